package cn.callalin.xiaomi.android.wz.map.mvp.model;

import com.baidu.mapapi.model.LatLng;

/**
 * A map position to show, with its address (either may be missing) and the kind of position.
 */
public class BaiduModel {
    private final LatLng latLng;
    private final String address;
    private final int type;

    public BaiduModel(LatLng latLng, String address, int type) {
        this.latLng = latLng;
        this.address = address;
        this.type = type;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getAddress() {
        return address;
    }

    public int getType() {
        return type;
    }
}
