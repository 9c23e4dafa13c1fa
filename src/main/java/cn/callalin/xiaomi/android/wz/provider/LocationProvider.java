/*
 * Supplies the saved startup location and address, substituting fixed defaults when they are
 * missing.
 */
package cn.callalin.xiaomi.android.wz.provider;

import android.support.annotation.NonNull;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.xiaomi.android.wz.utils.StartupUtils;

import com.baidu.mapapi.model.LatLng;

public class LocationProvider {
    private static final String TAG = "LocationProvider";
    public static final LatLng DEFAULT_LOCATION = new LatLng(39.983578, 116.313468);

    @NonNull
    public static LatLng getLocation() {
        LatLng latLng = null;
        try {
            double latitude = Double.parseDouble(StartupUtils.getLatitude());
            double longitude = Double.parseDouble(StartupUtils.getLongitude());

            // A zero in either coordinate counts as unset, as does any parse failure such as a
            // null or non-numeric string; both fall back to DEFAULT_LOCATION.
            if (latitude != 0 && longitude != 0) {
                latLng = new LatLng(latitude, longitude);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
        return latLng != null ? latLng : DEFAULT_LOCATION;
    }

    @NonNull
    public static String getLocationAddress() {
        String address = StartupUtils.getAddress();
        // An empty address becomes a fixed placeholder text.
        return StringUtils.isEmpty(address) ? "位置未知" : address;
    }
}
