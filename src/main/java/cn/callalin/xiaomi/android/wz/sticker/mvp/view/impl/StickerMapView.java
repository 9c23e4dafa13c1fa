/*
 * Custom FrameLayout that embeds a Baidu MapView filling the frame and exposes it through
 * IStickerMapView. Construction creates the map, turns off rotation gestures and zoom controls,
 * sets zoom 16 and registers itself for map and marker clicks. A marker tap is sorted by the keys
 * in the marker's extra Bundle and opens one info window lifted above the marker after centering
 * on it; a tap on empty map hides it. The host must forward onResume, onPause and onDestroy to the
 * embedded map.
 */
package cn.callalin.xiaomi.android.wz.sticker.mvp.view.impl;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.xiaomi.android.wz.sticker.model.StickerModel;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import stickermap.InfoWindowViewFactory;

import stickerview.IStickerMapView;

public class StickerMapView extends FrameLayout implements BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, IStickerMapView {

    /**
     * Bundle keys telling what a marker carries: a Serializable StickerModel, a Parcelable PoiInfo
     * or a plain geo text; onMarkerClick checks them in that order.
     */
    public static final String EXTRA_KEY_STICK = "marker_extra_stick";
    public static final String EXTRA_KEY_PARKING = "marker_extra_parking";
    public static final String EXTRA_KEY_GEO = "marker_extra_geo";

    /**
     * Ten density-independent pixels converted to pixels once at class load, subtracted from the
     * marker height when lifting an info window anchor.
     */
    private static final int INFO_WINDOW_OFFSET = DimenUtils.dip2px(10);

    private MapView mapView;
    private BaiduMap baiduMap;

    /**
     * Marker height from InfoWindowViewFactory, read once in initView and used to lift info window
     * anchors above the marker's position.
     */
    private int anchorHeight;

    public StickerMapView(Context context) {
        super(context);
        initView();
    }

    public StickerMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickerMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public View getView() {
        return this;
    }

    private void initView() {
        mapView = new MapView(getContext());

        setupMap();

        anchorHeight = InfoWindowViewFactory.getMarkerHeight();
    }

    private void setupMap(){
        {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(mapView, layoutParams);
        }

        // Every overlay, status and info window call later goes through this BaiduMap controller,
        // so it is fetched right after the MapView is added.
        baiduMap = mapView.getMap();
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mapView.showZoomControls(false);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        {
            MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(16f);
            baiduMap.setMapStatus(update);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        baiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    /**
     * Returns false, leaving the tap unhandled, when the marker, its Bundle or its position is
     * missing or no known key is set; a marker carrying several keys takes the first match of
     * sticker, parking, geo.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker == null) {
            return false;
        }
        Bundle extra = marker.getExtraInfo();
        if (extra == null || marker.getPosition() == null) {
            return false;
        }
        if (extra.getSerializable(EXTRA_KEY_STICK) != null) {
            return showStickerInfoWindow(extra, marker);
        }
        if (extra.getParcelable(EXTRA_KEY_PARKING) != null) {
            return showParkingInfoWindow(extra, marker);
        }
        if (extra.getString(EXTRA_KEY_GEO) != null) {
            // the geo info window is shown and the click is reported as handled
            return showGeoInfoWindow(extra.getString(EXTRA_KEY_GEO), marker);
        }
        return false;
    }

    @Override
    public void addOverlay(OverlayOptions overlayOptions) {
        baiduMap.addOverlay(overlayOptions);
    }

    @Override
    public void clear() {
        baiduMap.clear();
    }

    @Override
    public void setMapCenter(LatLng latLng) {
        if (latLng != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }
    }

    @Override
    public void hideInfoWindow() {
        baiduMap.hideInfoWindow();
    }

    private boolean showGeoInfoWindow(String text, Marker marker) {
        // The map is asked to center on the marker before the marker's screen position is
        // projected.
        centerMap(marker.getPosition());
        Point point = baiduMap.getProjection().toScreenLocation(marker.getPosition());
        // Lifts the anchor by marker height minus the offset and nudges it 10 px right; with a 90
        // px marker and a 30 px offset it moves 60 px up, then the shifted screen point is turned
        // back into a LatLng.
        point.y -= anchorHeight - INFO_WINDOW_OFFSET;
        point.x += 10;
        LatLng anchorPoint = baiduMap.getProjection().fromScreenLocation(point);
        BitmapDescriptor layout = BitmapDescriptorFactory.fromView(InfoWindowViewFactory.createGeoInfoView(getContext(), text));
        // The anchor already carries the vertical shift, so the InfoWindow gets a y offset of 0
        // and no click listener.
        InfoWindow infoWindow = new InfoWindow(layout, anchorPoint, 0, null);
        baiduMap.showInfoWindow(infoWindow);
        return true;
    }

    private void centerMap(LatLng latLng) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    private boolean showStickerInfoWindow(Bundle extra, Marker marker) {
        StickerModel stick = (StickerModel)extra.getSerializable(EXTRA_KEY_STICK);
        if (stick == null) {
            return false;
        }

        centerMap(marker.getPosition());
        Point point = baiduMap.getProjection().toScreenLocation(marker.getPosition());
        point.y -= anchorHeight - INFO_WINDOW_OFFSET;
        point.x += 10;
        LatLng anchorPoint = baiduMap.getProjection().fromScreenLocation(point);
        BitmapDescriptor layout = BitmapDescriptorFactory.fromView(InfoWindowViewFactory.createStickerInfoView(getContext(), stick));
        InfoWindow infoWindow = new InfoWindow(layout, anchorPoint, 0, null);
        baiduMap.showInfoWindow(infoWindow);
        return true;
    }

    private boolean showParkingInfoWindow(Bundle extra, Marker marker) {
        PoiInfo parcelable = (PoiInfo) extra.getParcelable(EXTRA_KEY_PARKING);
        if (parcelable == null) {
            return false;
        }
        centerMap(marker.getPosition());
        Point point = baiduMap.getProjection().toScreenLocation(marker.getPosition());
        point.y -= anchorHeight - INFO_WINDOW_OFFSET;
        // Parking windows are nudged 3 px right instead of the 10 px used for sticker and geo
        // windows.
        point.x += 3;
        LatLng anchorPoint = baiduMap.getProjection().fromScreenLocation(point);
        BitmapDescriptor layout = BitmapDescriptorFactory.fromView(InfoWindowViewFactory.createParkingInfoView(getContext(), parcelable));
        InfoWindow infoWindow = new InfoWindow(layout, anchorPoint, 0, null);
        baiduMap.showInfoWindow(infoWindow);
        return true;
    }

    /**
     * MapView needs these lifecycle calls from the host activity or fragment; the view does not
     * call them itself.
     */
    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }

    /**
     * Forwards the listener to the BaiduMap so the caller hears of pan and zoom changes.
     */
    public void setOnMapStatusChangeListener(BaiduMap.OnMapStatusChangeListener listener) {
        baiduMap.setOnMapStatusChangeListener(listener);
    }
}
