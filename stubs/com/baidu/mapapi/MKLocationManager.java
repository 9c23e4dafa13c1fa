package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): hands the device's last known position (GPS, then network) to the listeners, or the default map centre (Beijing, Tiananmen) when the device has none.
 */
public class MKLocationManager {

    static final double DEFAULT_LAT = 39.908;
    static final double DEFAULT_LON = 116.397;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LocationListener> listeners = new ArrayList<LocationListener>();

    MKLocationManager(Context context) {
        this.context = context;
    }

    public Location getLocationInfo() {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                }
            }
        } catch (SecurityException e) {
            // no permission: the default position is used
        }
        if (best == null) {
            best = new Location("default");
            best.setLatitude(DEFAULT_LAT);
            best.setLongitude(DEFAULT_LON);
            best.setTime(System.currentTimeMillis());
        }
        return best;
    }

    public void requestLocationUpdates(final LocationListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean still;
                synchronized (listeners) {
                    still = listeners.contains(listener);
                }
                if (still) {
                    listener.onLocationChanged(getLocationInfo());
                }
            }
        });
    }

    public void removeUpdates(LocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
