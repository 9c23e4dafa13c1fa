package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): told the answers of an MKSearch (error 0 = found, 4 = ends need choosing, 100 = nothing found).
 */
public interface MKSearchListener {

    void onGetPoiResult(MKPoiResult result, int type, int error);

    void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);

    void onGetTransitRouteResult(MKTransitRouteResult result, int error);

    void onGetWalkingRouteResult(MKWalkingRouteResult result, int error);
}
