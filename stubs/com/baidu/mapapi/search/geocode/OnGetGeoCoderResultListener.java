/*
 * Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), a keyed map service no
 * registry here serves: geocoding answers come from a small local list of places.
 */
package com.baidu.mapapi.search.geocode;

/** Hears a GeoCoder's answers. */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
