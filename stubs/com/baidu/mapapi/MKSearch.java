package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK 1.x search service (not served by any registry). It answers from
 * a small built-in list of car-related places around central Beijing: nearby searches filter the
 * list by keyword and radius (nearest first, 10 a page); route searches resolve ends given by name
 * against the list and build a route from the straight-line distance (a detour factor per mode and
 * policy). Answers reach the listener on the main thread.
 */
public class MKSearch {

    public static final int EBUS_TIME_FIRST = 3;
    public static final int ECAR_TIME_FIRST = 0;
    public static final int ECAR_DIS_FIRST = 1;
    public static final int ECAR_FEE_FIRST = 2;

    static final int PAGE_SIZE = 10;
    static final int ERROR_OK = 0;
    static final int ERROR_ROUTE_ADDR = 4;
    static final int ERROR_RESULT_NOT_FOUND = 100;

    /** name, address, phone, latitude, longitude, kinds */
    static final Object[][] PLACES = {
            {"中国石化长安街加油站", "东城区东长安街甲1号", "010-65120001", 39.9075, 116.4120, "加油站"},
            {"中国石油建国门加油站", "东城区建国门内大街18号", "010-65120002", 39.9050, 116.4300, "加油站"},
            {"西单北大街加油站", "西城区西单北大街101号", "010-66020003", 39.9130, 116.3720, "加油站"},
            {"王府井地下停车场", "东城区王府井大街88号", "010-65120004", 39.9140, 116.4110, "停车场"},
            {"西单商场停车场", "西城区西单北大街120号", "010-66020005", 39.9120, 116.3740, "停车场"},
            {"前门大街公共停车场", "东城区前门东大街2号", "010-67020006", 39.8990, 116.3990, "停车场"},
            {"洁速洗车店", "东城区崇文门外大街5号", "010-67020007", 39.8990, 116.4180, "洗车店 汽车美容"},
            {"车之家洗车中心", "西城区宣武门外大街30号", "010-63020008", 39.8960, 116.3760, "洗车店"},
            {"京城丰田4S店", "朝阳区建国路66号", "010-85020009", 39.9080, 116.4600, "4S店 汽车维修"},
            {"华北大众4S店", "丰台区南三环西路18号", "010-63020010", 39.8600, 116.3500, "4S店 汽车维修"},
            {"快修汽车维修站", "东城区东四北大街25号", "010-64020011", 39.9300, 116.4170, "汽车维修 维修"},
            {"安达汽车修理厂", "西城区阜成门外大街8号", "010-68020012", 39.9230, 116.3480, "汽车维修 维修"},
            {"北京市公安局公安交通管理局", "西城区阜成路7号", "010-68398877", 39.9235, 116.3300, "交管局 车管所"},
            {"东城交通支队", "东城区东直门南大街9号", "010-64020013", 39.9400, 116.4340, "交管局"},
            {"靓车汽车美容会所", "朝阳区光华路12号", "010-65020014", 39.9140, 116.4550, "汽车美容 洗车店"},
            {"诚信汽车配件城", "丰台区马家堡东路100号", "010-67520015", 39.8580, 116.3800, "汽车配件 配件"},
            {"天坛汽配市场", "东城区天坛东路2号", "010-67020016", 39.8820, 116.4210, "汽车配件 配件"},
            {"天安门广场", "东城区长安街", "", 39.9030, 116.3977, "景点"},
            {"北京站", "东城区毛家湾胡同甲13号", "010-51019999", 39.9030, 116.4270, "车站"},
            {"北京西站", "丰台区莲花池东路118号", "010-51826273", 39.8950, 116.3220, "车站"}};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;
    private int transitPolicy = EBUS_TIME_FIRST;
    private int drivingPolicy = ECAR_TIME_FIRST;
    private List<MKPoiInfo> lastPois = new ArrayList<MKPoiInfo>();

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public int setTransitPolicy(int policy) {
        transitPolicy = policy;
        return 0;
    }

    public int setDrivingPolicy(int policy) {
        drivingPolicy = policy;
        return 0;
    }

    static MKPoiInfo info(Object[] p) {
        MKPoiInfo i = new MKPoiInfo();
        i.name = (String) p[0];
        i.address = (String) p[1];
        i.phoneNum = (String) p[2];
        i.city = "北京";
        i.pt = new GeoPoint((int) ((Double) p[3] * 1e6), (int) ((Double) p[4] * 1e6));
        return i;
    }

    static boolean matches(Object[] p, String keyword) {
        String name = (String) p[0];
        String kinds = (String) p[5];
        return name.contains(keyword) || keyword.contains(name) || kinds.contains(keyword)
                || containsAny(keyword, kinds.split(" "));
    }

    private static boolean containsAny(String text, String[] words) {
        for (String w : words) {
            if (w.length() > 0 && text.contains(w)) {
                return true;
            }
        }
        return false;
    }

    /** Places of the kind or name within the radius of the centre; answers page 0. */
    public int poiSearchNearBy(String keyword, final GeoPoint center, int radius) {
        if (keyword == null || center == null) {
            return -1;
        }
        List<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
        for (Object[] p : PLACES) {
            MKPoiInfo i = info(p);
            if (matches(p, keyword) && GeoPoint.distance(center, i.pt) <= radius) {
                found.add(i);
            }
        }
        Collections.sort(found, new Comparator<MKPoiInfo>() {
            @Override
            public int compare(MKPoiInfo a, MKPoiInfo b) {
                return Double.compare(GeoPoint.distance(center, a.pt), GeoPoint.distance(center, b.pt));
            }
        });
        lastPois = found;
        return goToPoiPage(0) ? 0 : -1;
    }

    /** Answers another page of the last nearby search. */
    public boolean goToPoiPage(final int page) {
        int pages = (lastPois.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        if (page < 0 || (pages > 0 && page >= pages)) {
            return false;
        }
        ArrayList<MKPoiInfo> pageItems = new ArrayList<MKPoiInfo>();
        for (int i = page * PAGE_SIZE; i < Math.min(lastPois.size(), (page + 1) * PAGE_SIZE); i++) {
            pageItems.add(lastPois.get(i));
        }
        final MKPoiResult result = new MKPoiResult(pageItems, page, pages, lastPois.size());
        final int error = lastPois.isEmpty() ? ERROR_RESULT_NOT_FOUND : ERROR_OK;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPoiResult(error == ERROR_OK ? result : null, 0, error);
            }
        });
        return true;
    }

    private void post(Runnable r) {
        if (listener != null) {
            handler.post(r);
        }
    }

    /** The candidate places for a node given by name (exact name first). */
    static ArrayList<MKPoiInfo> candidates(MKPlanNode node) {
        ArrayList<MKPoiInfo> list = new ArrayList<MKPoiInfo>();
        if (node.name == null || node.name.trim().length() == 0) {
            return list;
        }
        String name = node.name.trim();
        for (Object[] p : PLACES) {
            if (p[0].equals(name)) {
                list.clear();
                list.add(info(p));
                return list;
            }
            if (matches(p, name)) {
                list.add(info(p));
            }
        }
        return list;
    }

    /** Resolves both ends; null (with the address result filled) when a choice is needed. */
    private static boolean resolve(MKPlanNode start, MKPlanNode end, MKRouteAddrResult addr) {
        boolean ok = true;
        if (start.pt == null) {
            addr.mStartPoiList = candidates(start);
            if (addr.mStartPoiList.size() == 1 && addr.mStartPoiList.get(0).name.equals(start.name.trim())) {
                start.pt = addr.mStartPoiList.get(0).pt;
            } else {
                ok = false;
            }
        }
        if (end.pt == null) {
            addr.mEndPoiList = candidates(end);
            if (addr.mEndPoiList.size() == 1 && addr.mEndPoiList.get(0).name.equals(end.name.trim())) {
                end.pt = addr.mEndPoiList.get(0).pt;
            } else {
                ok = false;
            }
        }
        return ok;
    }

    static String direction(GeoPoint from, GeoPoint to) {
        double dLat = to.getLatitudeE6() - from.getLatitudeE6();
        double dLon = to.getLongitudeE6() - from.getLongitudeE6();
        String ns = dLat > 0 ? "北" : "南";
        String ew = dLon > 0 ? "东" : "西";
        if (Math.abs(dLat) > 2 * Math.abs(dLon)) {
            return "正" + ns;
        }
        if (Math.abs(dLon) > 2 * Math.abs(dLat)) {
            return "正" + ew;
        }
        return ew + ns;
    }

    static MKRoute buildRoute(MKPlanNode start, MKPlanNode end, double factor, int type, String verb) {
        int distance = (int) Math.round(GeoPoint.distance(start.pt, end.pt) * factor);
        MKRoute route = new MKRoute(start.pt, end.pt, distance, type);
        GeoPoint mid = new GeoPoint((start.pt.getLatitudeE6() + end.pt.getLatitudeE6()) / 2,
                (start.pt.getLongitudeE6() + end.pt.getLongitudeE6()) / 2);
        route.addStep(new MKStep(start.pt, "从" + nameOf(start) + "出发，向" + direction(start.pt, end.pt) + "方向"
                + verb + (distance / 2) + "米"));
        route.addStep(new MKStep(mid, "继续" + verb + (distance - distance / 2) + "米"));
        route.addStep(new MKStep(end.pt, "到达" + nameOf(end)));
        return route;
    }

    private static String nameOf(MKPlanNode node) {
        return node.name == null || node.name.length() == 0 ? "终点" : node.name;
    }

    private static double drivingFactor(int policy) {
        switch (policy) {
            case ECAR_DIS_FIRST:
                return 1.2;
            case ECAR_FEE_FIRST:
                return 1.45;
            default:
                return 1.3;
        }
    }

    public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        final MKDrivingRouteResult result = new MKDrivingRouteResult(start, end);
        MKRouteAddrResult addr = new MKRouteAddrResult();
        final int error;
        if (!resolve(start, end, addr)) {
            result.setAddrResult(addr);
            error = ERROR_ROUTE_ADDR;
        } else {
            MKRoutePlan plan = new MKRoutePlan();
            plan.addRoute(buildRoute(start, end, drivingFactor(drivingPolicy), MKRoute.ROUTE_TYPE_DRIVING, "行驶"));
            result.addPlan(plan);
            error = ERROR_OK;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(result, error);
            }
        });
        return 0;
    }

    public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        final MKWalkingRouteResult result = new MKWalkingRouteResult(start, end);
        MKRouteAddrResult addr = new MKRouteAddrResult();
        final int error;
        if (!resolve(start, end, addr)) {
            result.setAddrResult(addr);
            error = ERROR_ROUTE_ADDR;
        } else {
            MKRoutePlan plan = new MKRoutePlan();
            plan.addRoute(buildRoute(start, end, 1.1, MKRoute.ROUTE_TYPE_WALKING, "步行"));
            result.addPlan(plan);
            error = ERROR_OK;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetWalkingRouteResult(result, error);
            }
        });
        return 0;
    }

    /** A walk to a stop near the start, one bus line, and a walk from a stop near the end. */
    public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
        final MKTransitRouteResult result = new MKTransitRouteResult(start, end);
        MKRouteAddrResult addr = new MKRouteAddrResult();
        final int error;
        if (!resolve(start, end, addr)) {
            result.setAddrResult(addr);
            error = ERROR_ROUTE_ADDR;
        } else {
            double direct = GeoPoint.distance(start.pt, end.pt);
            int ride = (int) Math.round(direct * 1.25);
            MKPoiInfo on = new MKPoiInfo();
            on.name = nameOf(start) + "站";
            on.pt = start.pt;
            MKPoiInfo off = new MKPoiInfo();
            off.name = nameOf(end) + "站";
            off.pt = end.pt;
            int line = 1 + (int) (Math.abs((long) start.pt.getLatitudeE6() + end.pt.getLongitudeE6()) % 300);
            MKTransitRoutePlan plan = new MKTransitRoutePlan(
                    "步行至" + on.name + "，乘坐" + line + "路，在" + off.name + "下车");
            plan.addRoute(new MKRoute(start.pt, start.pt, 200, MKRoute.ROUTE_TYPE_WALKING));
            plan.addLine(new MKLine(line + "路", on, off, Math.max(1, ride / 800), ride));
            plan.addRoute(new MKRoute(end.pt, end.pt, 200, MKRoute.ROUTE_TYPE_WALKING));
            result.addPlan(plan);
            error = ERROR_OK;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTransitRouteResult(result, error);
            }
        });
        return 0;
    }
}
