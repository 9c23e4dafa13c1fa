/*
 * Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), a keyed map service no
 * registry here serves: geocoding answers come from a small local list of city centres; an
 * address is placed at the centre of the city it names (or of the option's city).
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    /** city name, latitude, longitude */
    private static final Object[][] CITIES = {
            {"北京", 39.9042, 116.4074}, {"上海", 31.2304, 121.4737}, {"天津", 39.3434, 117.3616},
            {"重庆", 29.5630, 106.5516}, {"广州", 23.1291, 113.2644}, {"深圳", 22.5431, 114.0579},
            {"杭州", 30.2741, 120.1551}, {"南京", 32.0603, 118.7969}, {"成都", 30.5728, 104.0668},
            {"武汉", 30.5928, 114.3055}, {"西安", 34.3416, 108.9398}, {"郑州", 34.7466, 113.6253},
            {"长沙", 28.2282, 112.9388}, {"济南", 36.6512, 117.1201}, {"沈阳", 41.8057, 123.4315},
            {"哈尔滨", 45.8038, 126.5349}, {"石家庄", 38.0428, 114.5149}, {"合肥", 31.8206, 117.2272},
            {"福州", 26.0745, 119.2965}, {"昆明", 24.8801, 102.8329}};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = locate(option);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Answers with the address of the nearest known city centre (within 200 km). */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = describe(option == null ? null : option.getLocation());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static ReverseGeoCodeResult describe(LatLng point) {
        if (point == null) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
        }
        Object[] nearest = null;
        double best = Double.MAX_VALUE;
        for (Object[] c : CITIES) {
            double dLat = Math.toRadians((Double) c[1] - point.latitude);
            double dLng = Math.toRadians((Double) c[2] - point.longitude);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(point.latitude))
                    * Math.cos(Math.toRadians((Double) c[1])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            double km = 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            if (km < best) {
                best = km;
                nearest = c;
            }
        }
        if (nearest == null || best > 200) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
        }
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.setLocation(point);
        result.setAddress(String.format(java.util.Locale.US, "%s市(%.5f, %.5f)", nearest[0], point.latitude, point.longitude));
        result.setBusinessCircle((String) nearest[0]);
        return result;
    }

    private static GeoCodeResult locate(GeoCodeOption option) {
        String address = option.getAddress() == null ? "" : option.getAddress();
        String city = option.getCity() == null ? "" : option.getCity();
        for (Object[] c : CITIES) {
            String name = (String) c[0];
            if (address.contains(name) || city.contains(name)) {
                GeoCodeResult result = new GeoCodeResult();
                result.setAddress(address);
                result.setLocation(new LatLng((Double) c[1], (Double) c[2]));
                return result;
            }
        }
        return new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
    }
}
