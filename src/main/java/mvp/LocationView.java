package mvp;

import cn.callalin.android.ui.framework.mvp.MvpView;

import com.baidu.mapapi.model.LatLng;

/**
 * A view that shows a picked map position and its address.
 */
public interface LocationView extends MvpView {
    void setLocation(LatLng latLng, String address);
}
