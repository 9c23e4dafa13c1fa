package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): an end of a route: a name and/or a point.
 */
public class MKPlanNode {

    public String name;
    public GeoPoint pt;
}
