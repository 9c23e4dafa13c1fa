package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): the user's position on the map, kept from the location manager while enabled.
 */
public class MyLocationOverlay extends Overlay implements LocationListener {

    private final Context context;
    private final MapView mapView;
    private GeoPoint myLocation;
    private boolean enabled;

    public MyLocationOverlay(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    public boolean enableMyLocation() {
        enabled = true;
        Location l = new MKLocationManager(context).getLocationInfo();
        onLocationChanged(l);
        return true;
    }

    public void disableMyLocation() {
        enabled = false;
    }

    public GeoPoint getMyLocation() {
        return myLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (enabled && location != null) {
            myLocation = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
            mapView.postInvalidate();
        }
    }

    @Override
    public void draw(Canvas canvas, MapView view, boolean shadow) {
        if (myLocation != null) {
            Point p = view.getProjection().toPixels(myLocation, null);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0x5533B5E5);
            canvas.drawCircle(p.x, p.y, 24, paint);
            paint.setColor(0xFF0099CC);
            canvas.drawCircle(p.x, p.y, 8, paint);
        }
    }
}
