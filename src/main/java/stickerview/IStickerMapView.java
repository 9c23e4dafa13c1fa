package stickerview;

import android.view.View;

import cn.callalin.android.ui.framework.mvp.BaseView;

import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * The anti-sticker map as its page drives it.
 */
public interface IStickerMapView extends BaseView {
    View getView();

    void addOverlay(OverlayOptions overlayOptions);

    void clear();

    void setMapCenter(LatLng latLng);

    void hideInfoWindow();
}
