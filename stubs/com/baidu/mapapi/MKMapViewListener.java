package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): told when the map stopped moving.
 */
public interface MKMapViewListener {

    void onMapMoveFinish();
}
