package cn.callalin.kaka.android.map;

import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The kaka app's map engine and its one search: keeps the current place results (page by page)
 * for the map, list and detail screens, and hands search answers to the registered screens.
 */
public class MapManager extends BMapManager {

    private static MapManager current;
    private static MKSearch search;
    private static final List<PoiSearchCallback> callbacks = new ArrayList<PoiSearchCallback>();
    private static final List<MapSearchListener> searchListeners = new ArrayList<MapSearchListener>();
    private static MKPoiResult poiResults;
    private static final List<PoiInfo> pois = new ArrayList<PoiInfo>();
    private static GeoPoint searchCenter;

    public MapManager(Context context) {
        super(context);
        current = this;
    }

    /** Sets up the search (once) and forgets earlier results. */
    public static synchronized void init() {
        if (search == null) {
            search = new MKSearch();
            search.init(current, new Listener());
        }
        poiResults = null;
        pois.clear();
    }

    public static synchronized void release() {
        poiResults = null;
        pois.clear();
    }

    public static synchronized MKSearch getSearch() {
        if (search == null) {
            init();
        }
        return search;
    }

    /** Starts a place search around the centre; 0 when it was accepted. */
    public static int searchPoi(GeoPoint center, int radius, String keyword) {
        searchCenter = center;
        return getSearch().poiSearchNearBy(keyword, center, radius);
    }

    /** Asks for another page of the last place search; false when there is none. */
    public static boolean gotoPage(int page) {
        return getSearch().goToPoiPage(page);
    }

    /** The places of the current page (empty before a search found any). */
    public static List getPoiResults() {
        return pois;
    }

    public static List getPois() {
        return pois;
    }

    public static int getPageCount() {
        return poiResults == null ? 0 : poiResults.getNumPages();
    }

    public static int getCurrentPage() {
        return poiResults == null ? 0 : poiResults.getPageIndex();
    }

    public static void addCallback(PoiSearchCallback callback) {
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public static void removeCallback(PoiSearchCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    public static void addSearchListener(MapSearchListener listener) {
        synchronized (searchListeners) {
            if (!searchListeners.contains(listener)) {
                searchListeners.add(listener);
            }
        }
    }

    public static void removeSearchListener(MapSearchListener listener) {
        synchronized (searchListeners) {
            searchListeners.remove(listener);
        }
    }

    static void setResults(MKPoiResult result) {
        poiResults = result;
        pois.clear();
        if (result != null) {
            for (MKPoiInfo i : result.getAllPoi()) {
                PoiInfo p = new PoiInfo();
                p.name = i.name;
                p.address = i.address;
                p.phoneNum = i.phoneNum;
                p.pt = i.pt;
                p.distance = searchCenter == null ? 0f : (float) GeoPoint.distance(searchCenter, i.pt);
                pois.add(p);
            }
        }
    }

    private static List<MapSearchListener> listeners() {
        synchronized (searchListeners) {
            return new ArrayList<MapSearchListener>(searchListeners);
        }
    }

    /** Dispatches the search service's answers. */
    static final class Listener implements MKSearchListener {

        @Override
        public void onGetPoiResult(MKPoiResult result, int type, int error) {
            if (error == 0) {
                setResults(result);
            }
            List<PoiSearchCallback> copy;
            synchronized (callbacks) {
                copy = new ArrayList<PoiSearchCallback>(callbacks);
            }
            for (PoiSearchCallback c : copy) {
                c.onGetPoiResult(result, error);
            }
        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
            for (MapSearchListener l : listeners()) {
                l.onGetDrivingRouteResult(result, error);
            }
        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
            for (MapSearchListener l : listeners()) {
                l.onGetTransitRouteResult(result, error);
            }
        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
            for (MapSearchListener l : listeners()) {
                l.onGetWalkingRouteResult(result, error);
            }
        }
    }
}
