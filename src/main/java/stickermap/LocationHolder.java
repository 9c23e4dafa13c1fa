package stickermap;

import com.baidu.mapapi.model.LatLng;

/**
 * The user's position on the sticker map and its address.
 */
public class LocationHolder {
    private final LatLng latLng;
    private final String address;

    public LocationHolder(LatLng latLng, String address) {
        this.latLng = latLng;
        this.address = address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getAddress() {
        return address;
    }
}
