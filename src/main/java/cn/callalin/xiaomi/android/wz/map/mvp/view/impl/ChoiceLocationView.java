/*
 * A map picker view in which the marker image stays fixed over the map while the user pans beneath
 * it. When a pan starts the marker lifts; when it ends the marker drops, and the map center
 * becomes the chosen point, which is reverse-geocoded into the address text. The latLng and
 * address fields are shared by that lookup, by setLocation, and by the confirm button, which
 * passes their current values to the registered OnLocationChangedListener. Child views are looked
 * up in onFinishInflate, so the layout must supply them as inflated children.
 */
package cn.callalin.xiaomi.android.wz.map.mvp.view.impl;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.xiaomi.android.wz.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import manager.AddressResolver;
import mvp.LocationView;

public class ChoiceLocationView extends FrameLayout implements LocationView {

    private BaiduMap baiduMap;
    private TextView addressText;
    private AddressResolver addressResolver;
    /**
     * Last chosen map center; set by setLocation or when a pan ends, and passed as-is on confirm.
     */
    private LatLng latLng;
    /**
     * Resolved text for latLng, or null while a lookup is pending or after it failed.
     */
    private String address;

    private View markerView;

    private OnLocationChangedListener locationListener;

    public ChoiceLocationView(Context context) {
        super(context);
    }

    public ChoiceLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
    }


    public void setOnLocationChangedListener(OnLocationChangedListener listener) {
        this.locationListener = listener;
    }

    private void initView() {
        addressResolver = AddressResolver.getInstance();
        MapView mapView = (MapView) findViewById(R.id.map_view);
        addressText = (TextView) findViewById(R.id.tv_location);
        markerView = findViewById(R.id.iv_marker);
        TextView confirmText = (TextView) findViewById(R.id.tv_confirm);

        baiduMap = mapView.getMap();
        // Rotation gestures are off, so user gestures only pan and zoom the map.
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mapView.showZoomControls(false);

        // Zoom to level 16 by default
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.zoomTo(16);
        baiduMap.setMapStatus(statusUpdate);

        confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reports whatever the fields hold at that moment, so tapping during a
                // lookup gives the new point with a null address.
                if (locationListener != null) {
                    locationListener.onLocationChanged(latLng, address);
                }
            }
        });

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
        // The one-argument start callback lifts the marker, and the finish callback drops it and
        // triggers the lookup; the two-argument start and the in-progress callbacks do nothing.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                animateMarkerUp();
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                animateMarkerDown();
                requestAddress(mapStatus);
            }
        });
    }

    /**
     * Animates the marker's bottom padding from 0 to 30 dp (converted to pixels) over 300 ms with
     * deceleration, which raises the marker image while the map is dragged.
     */
    private void animateMarkerUp() {
        ValueAnimator animator = ObjectAnimator.ofInt(
                new int[]{0, DimenUtils.dip2px(30)});
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int p = (int) animator.getAnimatedValue();
                markerView.setPadding(0, 0, 0, p);
            }
        });
        animator.start();
    }

    private void animateMarkerDown() {
        // Reverses the lift: padding goes from 30 dp back to 0 over 300 ms with acceleration, so
        // the marker settles onto the new center.
        ValueAnimator animator = ObjectAnimator.ofInt(
                new int[]{DimenUtils.dip2px(30), 0});
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int p = (int) animator.getAnimatedValue();
                markerView.setPadding(0, 0, 0, p);
            }
        });
        animator.start();
    }

    private void requestAddress(MapStatus mapStatus) {
        // A missing status or target leaves the previous point and address untouched.
        if (mapStatus == null || mapStatus.target == null) {
            return;
        }
        addressText.setText("正在查找位置...");
        // The old address is cleared before the new point is stored, so it is never paired with
        // the new latLng while the lookup is pending or if it fails.
        address = null;
        latLng = mapStatus.target;
        addressResolver.resolve(latLng, new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                setAddress(result);
            }
        });
    }

    private void setAddress(ReverseGeoCodeResult result) {
        // On a null result or any error code, the address field stays null and only a failure
        // message is shown.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            addressText.setText("获取位置失败");
        } else {
            address = result.getAddress();
            addressText.setText(result.getAddress());
        }
    }

    @Override
    public void setLocation(LatLng latLng, String address) {
        // A null point is ignored entirely; a null address keeps the previously stored address
        // field, while the text is still set from the argument.
        if (latLng != null) {
            this.latLng = latLng;
            if (address != null) {
                this.address = address;
            }
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            addressText.setText(address);
        }
    }

    /**
     * Receives the point and address when the confirm text is tapped; the address may be null.
     */
    public interface OnLocationChangedListener {
        void onLocationChanged(LatLng latLng, String address);
    }
}
