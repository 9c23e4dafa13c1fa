package stickerpage;

import android.os.Bundle;
import android.view.View;

import base.BaseFragment;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.sdk.weizhang.utils.HostUtils;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.provider.LocationProvider;
import cn.callalin.xiaomi.android.wz.sticker.model.StickerModel;
import cn.callalin.xiaomi.android.wz.sticker.mvp.model.MapModel;
import cn.callalin.xiaomi.android.wz.sticker.mvp.view.impl.StickerMapView;

import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

import stickermap.LocationHolder;

/**
 * 防贴条 page: the user's position and the ticket spots reported around it. Spots come from
 * GET /api/open/sticker/list.htm?latitude=..&longitude=.. on the violation host (data: list of
 * {latitude, longitude, address, count, lastTime}).
 */
public class AntiStickFragment extends BaseFragment {
    private static final String TAG = "AntiStickFragment";

    private StickerMapView mapView;
    private MapModel model;

    @Override
    protected int getLayoutResId() {
        return R.layout.wz__fragment_anti_stick;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        mapView = (StickerMapView) contentView.findViewById(R.id.wz__sticker_map_view);
        LatLng location = LocationProvider.getLocation();
        String address = LocationProvider.getLocationAddress();
        model = new MapModel(MapModel.FlagType.OWN, new LocationHolder(location, address));
        showOwnLocation();
        loadStickers(location);
    }

    private void showOwnLocation() {
        LocationHolder holder = model.getLocationHolder();
        Bundle extra = new Bundle();
        extra.putString(StickerMapView.EXTRA_KEY_GEO, holder.getAddress());
        mapView.setMapCenter(holder.getLatLng());
        mapView.addOverlay(new OverlayOptions().position(holder.getLatLng()).extraInfo(extra));
    }

    private void loadStickers(final LatLng location) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                List<StickerModel> sticks = null;
                try {
                    sticks = new StickerApi().list(location);
                } catch (Exception e) {
                    LogUtils.d(TAG, e);
                }
                final List<StickerModel> loaded = sticks;
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        showStickers(loaded);
                    }
                });
            }
        });
    }

    private void showStickers(List<StickerModel> sticks) {
        if (sticks == null || getView() == null) {
            return;
        }
        model.setSticks(sticks);
        model.setType(MapModel.FlagType.STICK);
        for (StickerModel stick : sticks) {
            Bundle extra = new Bundle();
            extra.putSerializable(StickerMapView.EXTRA_KEY_STICK, stick);
            mapView.addOverlay(new OverlayOptions()
                    .position(new LatLng(stick.getLatitude(), stick.getLongitude()))
                    .extraInfo(extra));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public String getStatName() {
        return "防贴条";
    }

    private static class StickerApi extends BaseApi {
        @Override
        protected String getApiHost() {
            return HostUtils.getHost();
        }

        @Override
        protected String getSignKey() {
            return "YOUR_SIGN_KEY";
        }

        List<StickerModel> list(LatLng location) throws Exception {
            return httpGet("/api/open/sticker/list.htm?latitude=" + location.latitude + "&longitude=" + location.longitude)
                    .getDataArray(StickerModel.class);
        }
    }
}
