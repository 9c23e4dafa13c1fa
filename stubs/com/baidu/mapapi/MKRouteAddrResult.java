package com.baidu.mapapi;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): candidate places for route ends given only by name.
 */
public class MKRouteAddrResult {

    public ArrayList<MKPoiInfo> mStartPoiList;
    public ArrayList<MKPoiInfo> mEndPoiList;
}
