package presenter;

import cn.callalin.xiaomi.android.wz.map.mvp.model.BaiduModel;
import cn.callalin.xiaomi.android.wz.provider.LocationProvider;

import mvp.LocationView;

/**
 * Puts a map position on a location view; without a given position the user's stored location is
 * used.
 */
public class LocationPresenter {
    private final LocationView view;

    public LocationPresenter(LocationView view) {
        this.view = view;
    }

    public void bind(BaiduModel model) {
        if (model != null && model.getLatLng() != null) {
            view.setLocation(model.getLatLng(), model.getAddress());
        } else {
            view.setLocation(LocationProvider.getLocation(), LocationProvider.getLocationAddress());
        }
    }
}
