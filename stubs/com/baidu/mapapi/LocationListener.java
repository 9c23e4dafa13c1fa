package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): told of location fixes.
 */
public interface LocationListener {

    void onLocationChanged(android.location.Location location);
}
