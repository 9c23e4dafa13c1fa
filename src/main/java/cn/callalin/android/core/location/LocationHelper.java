package cn.callalin.android.core.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.data.CityCodeMapper;
import cn.callalin.android.core.data.CityNameCodeMapping;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;

/**
 * Locates the device with the system LocationManager, resolves the city with the Geocoder and
 * keeps the last result (SharedPreferences "__core_location__").
 */
public final class LocationHelper {

    private static final String TAG = "LocationHelper";
    private static final String PREFS = "__core_location__";

    private LocationHelper() {
    }

    public static boolean isLocationServiceEnabled() {
        LocationManager lm = manager();
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** The last located position, or null. */
    public static LocationInfo getCachedLocation() {
        Context context = CallalinConfig.getContext();
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!sp.contains("lat")) {
            return null;
        }
        return new LocationInfo(Double.longBitsToDouble(sp.getLong("lat", 0)),
                Double.longBitsToDouble(sp.getLong("lng", 0)),
                sp.getString("cityName", null), sp.getString("cityCode", null), sp.getLong("time", 0));
    }

    /**
     * Locates now, waiting at most timeoutMillis; blocks, so never call it on the main thread.
     * Returns null when no position could be had (no permission, no provider, timeout).
     */
    @SuppressLint("MissingPermission")
    public static LocationInfo locate(long timeoutMillis) {
        final LocationManager lm = manager();
        if (lm == null) {
            return null;
        }
        Location location = null;
        try {
            final String provider = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            final Location[] result = new Location[1];
            final CountDownLatch latch = new CountDownLatch(1);
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location l) {
                    result[0] = l;
                    latch.countDown();
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                }
            };
            lm.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            try {
                latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
            } finally {
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        lm.removeUpdates(listener);
                    }
                });
            }
            location = result[0];
            if (location == null) {
                location = lm.getLastKnownLocation(provider);
            }
        } catch (SecurityException | IllegalArgumentException | InterruptedException e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            LogUtils.w(TAG, "locate failed", e);
        }
        if (location == null) {
            return null;
        }
        LocationInfo info = resolve(location);
        save(info);
        return info;
    }

    private static LocationInfo resolve(Location location) {
        String cityName = null;
        String cityCode = null;
        try {
            Geocoder geocoder = new Geocoder(CallalinConfig.getContext(), Locale.CHINA);
            List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address address = list.get(0);
                cityName = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "geocoder failed", e);
        }
        if (cityName != null) {
            String code = CityNameCodeMapping.getCityCode(cityName);
            cityCode = code.equals(cityName) ? null : CityCodeMapper.map(code);
        }
        return new LocationInfo(location.getLatitude(), location.getLongitude(), cityName, cityCode,
                System.currentTimeMillis());
    }

    private static void save(LocationInfo info) {
        CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong("lat", Double.doubleToLongBits(info.getLatitude()))
                .putLong("lng", Double.doubleToLongBits(info.getLongitude()))
                .putString("cityName", info.getCityName())
                .putString("cityCode", info.getCityCode())
                .putLong("time", info.getTime())
                .apply();
    }

    private static LocationManager manager() {
        Context context = CallalinConfig.getContext();
        return context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
