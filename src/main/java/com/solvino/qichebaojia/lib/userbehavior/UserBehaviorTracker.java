package com.solvino.qichebaojia.lib.userbehavior;

import android.util.Log;

import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;
import com.solvino.qichebaojia.lib.order.OrderType;

import java.util.HashMap;
import java.util.Map;

/**
 * User-behaviour statistics of the car-price library. There is no statistics server here: each
 * event of an enabled page is written to the log with its page name, page id and properties.
 */
public final class UserBehaviorTracker {
    private static final String TAG = "UserBehavior";

    private UserBehaviorTracker() {
    }

    public static void trackEvent(StatProvider provider, String eventName, Map<String, Object> params) {
        if (provider != null && !provider.isStatEnabled()) {
            return;
        }
        Map<String, Object> all = new HashMap<>();
        if (provider != null && provider.getStatisticsKeyProperties() != null) {
            all.putAll(provider.getStatisticsKeyProperties());
        }
        if (params != null) {
            all.putAll(params);
        }
        String page = provider == null ? "" : provider.getStatName();
        String pageId = provider == null ? null : provider.getPageId();
        Log.i(TAG, page + (pageId == null ? "" : "(" + pageId + ")") + " " + eventName + " " + all);
    }

    public static void trackEvent(StatProvider provider, String eventName) {
        trackEvent(provider, eventName, (Map<String, Object>) null);
    }

    public static void onEvent(StatProvider provider, String eventName) {
        trackEvent(provider, eventName);
    }

    public static void logEvent(StatProvider provider, String eventName) {
        trackEvent(provider, eventName);
    }

    public static void track(StatProvider provider, String eventName) {
        trackEvent(provider, eventName);
    }

    public static void trackClick(StatProvider provider, String eventName) {
        trackEvent(provider, eventName);
    }

    public static void trackClick(StatProvider provider, String eventName, long id) {
        trackEvent(provider, eventName, id);
    }

    public static void trackOrder(StatProvider provider, OrderType orderType, long serialId, long carId,
                                  long dealerId, EntrancePageBase entrancePage) {
        logOrderEvent(provider, orderType, serialId, carId, dealerId, entrancePage);
    }

    public static void trackClick(StatProvider provider, String eventName, String section) {
        trackEventWithLabel(provider, eventName, section);
    }

    public static void track(StatProvider provider, String eventName, String section) {
        trackEventWithLabel(provider, eventName, section);
    }

    public static void trackSimpleEvent(StatProvider provider, String eventName) {
        trackEvent(provider, eventName);
    }

    public static void logEventWithParams(StatProvider provider, String eventName, Map<String, Object> params) {
        trackEvent(provider, eventName, params);
    }

    public static void trackEventWithLabel(StatProvider provider, String eventName, String label) {
        trackEvent(provider, eventName, label(label));
    }

    public static void onEventWithLabel(StatProvider provider, String eventName, String label) {
        trackEventWithLabel(provider, eventName, label);
    }

    public static void trackEventAtPosition(StatProvider provider, String eventName, String position) {
        Map<String, Object> p = new HashMap<>();
        p.put("position", position);
        trackEvent(provider, eventName, p);
    }

    public static void trackEventWithParams(StatProvider provider, String eventName, String label, Map<String, Object> params) {
        Map<String, Object> p = label(label);
        if (params != null) {
            p.putAll(params);
        }
        trackEvent(provider, eventName, p);
    }

    public static void trackEvent(StatProvider provider, String eventName, long id) {
        Map<String, Object> p = new HashMap<>();
        p.put("id", id);
        trackEvent(provider, eventName, p);
    }

    public static void trackBrandEvent(StatProvider provider, String eventName, long brandId) {
        Map<String, Object> p = new HashMap<>();
        p.put("brandId", brandId);
        trackEvent(provider, eventName, p);
    }

    public static void trackSerialClick(StatProvider provider, long serialId) {
        Map<String, Object> p = new HashMap<>();
        p.put("serialId", serialId);
        trackEvent(provider, "点击车系", p);
    }

    public static void logOrderEvent(StatProvider provider, OrderType orderType, long serialId, long carId,
                                     long dealerId, EntrancePageBase entrancePage) {
        trackOrder(provider, "订单", orderType, serialId, carId, dealerId, null, entrancePage);
    }

    public static void trackOrder(StatProvider provider, String eventName, OrderType orderType, long serialId,
                                  long carId, long dealerId, String label, EntrancePageBase entrancePage) {
        Map<String, Object> p = label(label);
        p.put("orderType", orderType == null ? null : orderType.name());
        p.put("serialId", serialId);
        p.put("carId", carId);
        p.put("dealerId", dealerId);
        p.put("entrancePage", entrancePage == null ? null : entrancePage.getId());
        trackEvent(provider, eventName, p);
    }

    private static Map<String, Object> label(String label) {
        Map<String, Object> p = new HashMap<>();
        if (label != null) {
            p.put("label", label);
        }
        return p;
    }
}
