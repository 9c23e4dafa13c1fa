/*
 * Shows where a violation happened: a clickable map thumbnail, the address text, a danger rating
 * and a tip that appears at the top rating. bindData uses the model's coordinates directly, or,
 * when neither coordinate is positive, hides the map and asks the GeoCoder to turn the address
 * into coordinates. onGetGeoCodeResult then fills in the map and shows it. The GeoCoder is created
 * on inflate, destroyed on detach and rebuilt when needed. pendingOption carries an unanswered
 * lookup across a detach so that onAttachedToWindow can send it again.
 */
package cn.callalin.calmetec.details.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.callalin.android.core.utils.ActivityUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.ViewUtils;
import cn.callalin.android.ui.framework.mvp.MvpView;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.activities.MCMapActivity;
import cn.callalin.calmetec.details.mvp.mode.AddressModel;
import cn.callalin.calmetec.utils.CityUtils;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.views.LocationImageView;
import weizhang.nav.CityAreaMapper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class AddressView extends LinearLayout implements MvpView, OnGetGeoCoderResultListener {
    private static final String TAG = "AddressView";

    private LocationImageView mapImageView;
    private TextView addressNameView;

    private RatingBar dangerRatingBar;
    private TextView tipsView;

    private GeoCoder geoCoder;
    // A lookup not answered yet when the view was detached; it is sent again on attach.
    private GeoCodeOption pendingOption;

    public AddressView(Context context) {
        super(context);
    }

    public AddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static AddressView inflate(ViewGroup parent) {
        return (AddressView) ViewUtils.inflate(parent, R.layout.calmetec__weizhang_details_address);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views must be looked up before bindData runs, because it reads them; the GeoCoder is
        // also ready from this point.
        initView();
        initGeoCoder();
    }

    private void initGeoCoder() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resends only when a detach destroyed the coder while a lookup was still waiting; a
        // lookup started while detached has already rebuilt the coder in geocodeAddress.
        if (geoCoder == null && pendingOption != null) {
            initGeoCoder();
            geoCoder.geocode(pendingOption);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the coder while off screen; pendingOption is left set so the lookup can be
        // repeated on the next attach.
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
    }

    private void initView() {
        mapImageView = (LocationImageView) findViewById(R.id.address_map_image);
        addressNameView = (TextView) findViewById(R.id.address_name);
        dangerRatingBar = (RatingBar) findViewById(R.id.address_danger_start);
        tipsView = (TextView) findViewById(R.id.address_danger_tips);
    }

    @Override
    public View getView() {
        return this;
    }

    private void setMapVisible(boolean visible) {
        mapImageView.setVisibility(visible ? VISIBLE : GONE);
    }

    private void openMapActivity(double lon, double lat, String data) {
        Activity activity = ActivityUtils.findActivity(this);
        // Without a live host Activity the map screen cannot be started, so the click does
        // nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, MCMapActivity.class);
        intent.putExtra("longitude", lon);
        intent.putExtra("latitude", lat);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    public void bindData(@NonNull final AddressModel model) {
        // Drops any lookup from an earlier bind so that a later attach does not replay it.
        pendingOption = null;
        LogUtils.d(TAG, "initData longitude=" + model.getLongitude() + " latitude=" + model.getLatitude());
        // A location counts as present when either value is positive; for example (0, 0) falls
        // through to geocoding the address text.
        if (model.getLongitude() > 0 || model.getLatitude() > 0) {
            setMapLocation(model.getLongitude(), model.getLatitude(), model.getText());
            setMapVisible(true);
        } else {
            setMapVisible(false);
            geocodeAddress(model);
        }
        addressNameView.setText(model.getAddress());

        dangerRatingBar.setRating(model.getDanger());
        // The tip shows only at the maximum rating; for example, on a five-star bar danger 5 shows
        // it and danger 4 hides it.
        boolean defaultDanger = model.getDanger() == dangerRatingBar.getNumStars();
        tipsView.setVisibility(defaultDanger ? VISIBLE : GONE);
    }

    private void setMapLocation(final double lon, final double lat, final String text) {
        // The map image gets the point as "lon,lat" text, so 116.4 and 39.9 become "116.4,39.9";
        // the click handler keeps the same values for the full map screen.
        mapImageView.setMapView(lon + "," + lat);
        mapImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMapActivity(lon, lat, text);
                CalmetecUtils.ViolationDetail.clickMap();
            }
        });
    }

    private void geocodeAddress(@NonNull AddressModel type) {
        // With no address there is nothing to look up, so the map stays hidden.
        if (TextUtils.isEmpty(type.getAddress())) {
            return;
        }
        GeoCodeOption option = new GeoCodeOption()
                .city(resolveCityName(type.getWeizhangCity()))
                .address(type.getAddress());
        // A detach may have destroyed the coder, so it is rebuilt before use.
        if (geoCoder == null) {
            initGeoCoder();
        }
        // Recorded before sending, so a detach before the answer arrives leaves it for
        // onAttachedToWindow.
        pendingOption = option;
        geoCoder.geocode(option);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Any answer, even a failed one, ends the wait, so nothing is replayed later.
        pendingOption = null;
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        if (result.getLocation() == null) {
            return;
        }
        // Guards against a result that arrives before the views were looked up.
        if (mapImageView == null) {
            return;
        }
        try {
            setMapLocation(result.getLocation().longitude, result.getLocation().latitude, "");
            setMapVisible(true);
        } catch (Exception e) {
            LogUtils.d(TAG, "onGetGeoCodeResult exception=", e);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // 本View只考虑地址转换为经纬度，不反处理
    }

    /**
     * When the record has no city, the city name mapped from the current city code is given to the
     * lookup instead.
     */
    private String resolveCityName(String cityName) {
        return TextUtils.isEmpty(cityName) ? CityAreaMapper.toCityName(CityUtils.getCityCode()) : cityName;
    }
}
