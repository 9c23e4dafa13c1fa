package cn.callalin.kaka.android.map;

import com.baidu.mapapi.GeoPoint;

/** A place found near the map centre, with its distance from the search centre in metres. */
public class PoiInfo {

    public String name;
    public String address;
    public String phoneNum;
    public GeoPoint pt;
    public float distance;
}
