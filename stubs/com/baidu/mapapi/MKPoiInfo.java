package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): a place found by a search.
 */
public class MKPoiInfo {

    public String name;
    public String address;
    public String city;
    public String phoneNum;
    public String postCode;
    public GeoPoint pt;
    public int ePoiType;
}
