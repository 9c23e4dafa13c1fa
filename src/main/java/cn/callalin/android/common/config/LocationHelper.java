package cn.callalin.android.common.config;


import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import cn.callalin.android.common.util.NetUtils;

/**
 * Device position for the legacy screens. start() keeps fixes coming while a screen is open so
 * that later lookups find a fresh one; getLocation waits at most the given time for a fix
 * (see {@link LocationUtils}).
 */
public final class LocationHelper {

    private static final long MIN_TIME_MILLIS = 60 * 1000L;
    private static final float MIN_DISTANCE_METERS = 100f;

    private static LocationListener updates;

    private LocationHelper() {
    }

    /** Starts location updates from every enabled provider; nothing without permission. */
    public static synchronized void start() {
        Context context = NetUtils.appContext();
        if (updates != null || context == null) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, MIN_TIME_MILLIS, MIN_DISTANCE_METERS, listener,
                        Looper.getMainLooper());
            }
            updates = listener;
        } catch (SecurityException e) {
            // no location permission: lookups fall back to the last known fix
        }
    }

    public static synchronized void stop() {
        Context context = NetUtils.appContext();
        if (updates == null || context == null) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(updates);
        }
        updates = null;
    }

    /**
     * The freshest known fix, or a new one waited for up to timeoutMillis (worker threads only);
     * null when none is had.
     */
    public static Location getLocation(long timeoutMillis) {
        return LocationUtils.getLocation(timeoutMillis);
    }

    public static Location requestLocation(long timeoutMillis) {
        return LocationUtils.getLocation(timeoutMillis);
    }
}
