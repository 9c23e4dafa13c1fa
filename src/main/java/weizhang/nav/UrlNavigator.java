/*
 * Collects navigation URL constants and static helpers that open pages, either by handing a URL to
 * ActivityRouter.navigate or by calling SaturnProfileHelper directly. Several constants end in '='
 * or '?' and are completed by appending an id or query, which the helpers do with plain string
 * concatenation. The class holds no state, and its private constructor prevents instances.
 */
package weizhang.nav;

import android.app.Activity;
import android.os.Bundle;

import cn.callalin.android.saturn.sdk.model.BaseTopicData;
import cn.callalin.android.saturn.sdk.model.EditUserProfileConfig;
import cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig;

import cn.callalin.android.core.activity.ActivityRouter;
import saturn.SaturnProfileHelper;

public class UrlNavigator {

    private UrlNavigator() {
    }

    public static final String URL_ORDER_SUPPLEMENT = "http://wz.nav.vendor.example/my/order/supplement/view";

    public static final String URL_SATURN_HOME = "http://saturn.nav.vendor.example/activity/home";

    public static final String URL_SHARE_YAOHAO = "http://share.m.brand.example/activity.brand.example/weizhang-yaohao/user.html?shareProduct=weizhang&shareKey=weizhang-yaohao";
    public static final String URL_FAQ = "http://wz.nav.callalin.cn/faq/view";
    public static final String URL_AGREEMENT = "http://share.m.brand.example/m.activity.vendor.example/agreement-policy/fuwu-xieyi.html";
    public static final String URL_MESSAGE_CLEAN = "http://mercury.nav.vendor.example/message/clean";
    /**
     * Ends with '?' so callers can append query parameters directly.
     */
    public static final String URL_CAR_LIST = "http://esc.nav.vendor.example/car/list?";
    public static final String URL_RANKS = "http://wz.nav.vendor.example/ranks/view";
    public static final String URL_RISK_AREAS = "http://wz.nav.vendor.example/risk-areas/view";
    /**
     * This prefix, like URL_TOPIC_DETAIL, URL_USER_DETAIL and URL_TOPIC_PUBLISH, ends with '=' and
     * expects a value appended; the helpers below do this.
     */
    public static final String URL_CAR_SERIES = "http://saturn.nav.vendor.example/club/carSerial?carSerialID=";
    public static final String URL_TOPIC_DETAIL = "http://saturn.nav.vendor.example/topic/detail?topicId=";
    public static final String URL_HOME = "http://wz.nav.vendor.example/home/view";
    public static final String URL_GARAGE = "http://wz.nav.vendor.example/garage/view";
    public static final String URL_USER_DETAIL = "http://user.nav.vendor.example/user/detail?userId=";

    /**
     * 车主认证页面，Saturn提供
     */
    public static final String URL_OWNERS_CERT = "http://saturn.nav.vendor.example/owners-certification/view";
    public static final String URL_TOPIC_PUBLISH = "http://saturn.nav.vendor.example/topic/publish?topicType=";
    public static final String URL_DRIVER_LICENSE = "http://wz.nav.vendor.example/driverlicense/view";
    public static final String URL_WZ_LIST = "http://wz.nav.vendor.example/car/wz-list/view";
    public static final String URL_CAR_ADVERT = "http://busybox.nav.vendor.example/car-advert/open";
    public static final String URL_ADD_CAR = "http://wz.nav.vendor.example/add-car/view";
    public static final String URL_TICKET_PAY = "http://wz.nav.vendor.example/ticket-pay/view";
    public static final String URL_ORDER_LIST = "http://wz.nav.vendor.example/my/order/list/view";
    public static final String URL_VIOLATION_HANDLE = "http://wz.nav.vendor.example/violation-handle/list/view";
    /**
     * Equals URL_TOPIC_DETAIL with a fixed topic id already appended.
     */
    public static final String URL_TOPIC_FEATURED = "http://saturn.nav.vendor.example/topic/detail?topicId=18922233";
    /**
     * Both alternates hold the same string as URL_TICKET_PAY.
     */
    public static final String URL_TICKET_PAY_ALT = "http://wz.nav.vendor.example/ticket-pay/view";
    public static final String URL_TICKET_PAY_ALT2 = "http://wz.nav.vendor.example/ticket-pay/view";
    public static final String URL_COUPON_LIST = "http://wz.nav.vendor.example/my-coupon/list/view";
    public static final String URL_SELL_CAR = "http://esc.nav.vendor.example/sell_car";

    /**
     * Same key strings as WeiZhangListFragment.KEY_CAR_NO and KEY_CAR_TYPE.
     */
    public static final String KEY_CAR_NO = "car_no";
    public static final String KEY_CAR_TYPE = "car_type";

    /**
     * 打开车主认证页面，Saturn提供
     */
    public static void openCertification() {
        ActivityRouter.navigate(URL_OWNERS_CERT);
    }

    /**
     * 打开用户详情页面
     */
    public static void openUserProfile(String userId, String userName) {
        // Builds URL_USER_DETAIL + userId + '&nickName=' + userName with both values appended as
        // given; for userId '42' and userName 'u1' the URL ends in 'userId=42&nickName=u1'.
        ActivityRouter.navigate(UrlNavigator.URL_USER_DETAIL
                + userId
                + "&nickName="
                + userName);
    }

    public static void openUserProfileEditor(Activity activity, ShowUserProfileConfig showConfig, EditUserProfileConfig editConfig) {
        // Bypasses the router and passes the activity and both configs to SaturnProfileHelper.
        SaturnProfileHelper.showUserProfile(activity, showConfig, editConfig);
    }

    /**
     * 打开车系详情页面，Saturn提供
     */
    public static void openCarSeries(String carSeriesId) {
        // Delegates with autoSubscribe set to 0.
        openCarSeriesWithSubscribe(carSeriesId, 0);
    }

    public static void openCarSeriesWithSubscribe(String carSeriesId, int autoSubscribe) {
        // For id '123' and autoSubscribe 1, the URL ends in 'carSerialID=123&isAutoSubscribe=1'.
        ActivityRouter.navigate(UrlNavigator.URL_CAR_SERIES
                + carSeriesId
                + "&isAutoSubscribe="
                + autoSubscribe);
    }

    public static void openSaturnTopic(long topicId) {
        // Opens the topic through SaturnProfileHelper, unlike openTopicDetail, which routes
        // URL_TOPIC_DETAIL with the id appended.
        SaturnProfileHelper.openTopic(topicId);
    }

    /**
     * 打开话题详情页
     */
    public static void openTopicDetail(long topicId) {
        ActivityRouter.navigate(URL_TOPIC_DETAIL
                + topicId);
    }

    /**
     * 打开话题发布页，Saturn提供
     */
    public static void openTopicPublish(long topicType) {
        // Topic type 105, which WeiZhangListFragment's float button passes, gives a URL ending in
        // 'topicType=105'.
        ActivityRouter.navigate(URL_TOPIC_PUBLISH
                + topicType);
    }

    public static void openTopicData(BaseTopicData topicData) {
        // Passes an empty string as the first argument along with the topic data.
        SaturnProfileHelper.showTopic("", topicData);
    }

    /**
     * Produces the car_no/car_type bundle layout that WeiZhangListFragment.initArguments reads.
     */
    public static Bundle buildCarBundle(String carNo, String carType) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CAR_NO, carNo);
        bundle.putString(KEY_CAR_TYPE, carType);
        return bundle;
    }
}
