package cn.callalin.kaka.android.map;

import android.location.Location;

import cn.callalin.kaka.android.data.MyApplication;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;

/** Map helpers of the kaka screens: conversions, distances, the user's position and city. */
public class GeoUtils {

    public static GeoPoint toGeoPoint(Location location) {
        return new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
    }

    public static double distance(GeoPoint a, GeoPoint b) {
        return GeoPoint.distance(a, b);
    }

    /** "850米" below a kilometre, else "3.2公里". */
    public static String formatDistance(float meters) {
        if (meters < 1000) {
            return Math.round(meters) + "米";
        }
        return String.format("%.1f公里", meters / 1000f);
    }

    /** "我的位置" at the device's current position. */
    public static MKPlanNode getMyLocationNode() {
        MKPlanNode node = new MKPlanNode();
        node.name = "我的位置";
        Location l = MyApplication.getInstance().getMapManager().getLocationManager().getLocationInfo();
        node.pt = l == null ? null : toGeoPoint(l);
        return node;
    }

    /** The city routes are searched in: the app's city. */
    public static String getCityName() {
        String city = MyApplication.getInstance().getCityManager().getCityName();
        return city == null || city.length() == 0 ? "北京" : city;
    }

    public static String getErrorMessage(int error) {
        switch (error) {
            case 100:
                return "未找到相关结果！";
            case 2:
                return "网络连接错误，请稍侯重试！";
            default:
                return "搜索出错（" + error + "），请稍侯重试！";
        }
    }
}
