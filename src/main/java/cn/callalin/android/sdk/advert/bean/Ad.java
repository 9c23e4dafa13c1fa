/*
 * Holds one ad slot parsed from JSON: cache and check times, style, closeable flag, log type,
 * extra text and a list of AdItem entries. fill stores the raw JSON in the inherited extra-object
 * map before parsing, so cloneInstance can rebuild a copy from it; the from-net flag and the grid
 * temp list live in the same map. createAdItemHandlers turns each AdItem into an AdItemHandler,
 * and getDialogAdExtra parses the extra text only when asked.
 */
package cn.callalin.android.sdk.advert.bean;

import android.support.annotation.RestrictTo;

import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.db.entity.AdvertEntity;
import cn.callalin.android.sdk.advert.exception.AdJsonParseException;

import java.util.ArrayList;
import java.util.List;

import ad.view.AdListItem;

import advert.support.DurationTimer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告包装类
 */
public class Ad extends AdBase implements JsonData<Ad> {

    public static final int CACHE_VIEW_COUNT = 1;

    private int id;
    /**
     * 广告的缓存时长
     */
    private long cacheTime;

    private long checkTime;
    private AdStyle style;
    private boolean closeable;
    /**
     * 控制打点方式
     */
    private int showLogType;
    private List<AdItem> list;
    private String extra;

    public Ad() {
    }

    /**
     * A null entity or blank data yields an empty Ad; malformed JSON is rethrown as
     * AdJsonParseException.
     */
    public Ad(AdvertEntity advertEntity) {
        this();
        if (advertEntity == null || advertEntity.getAdvertData() == null || advertEntity.getAdvertData().trim().length() == 0) {
            return;
        }

        try {
            fill(new JSONObject(advertEntity.getAdvertData()));
        } catch (JSONException e) {
            throw new AdJsonParseException(e);
        }
    }

    @Override
    public Ad fill(JSONObject jsonObject) {
        // Caching happens before the null check, so fill(null) records null as the cached JSON.
        cacheJsonObject(jsonObject);

        if (jsonObject != null) {
            super.fill(jsonObject);

            // Missing times become Integer.MIN_VALUE widened to long, that is -2147483648.
            setCacheTime(jsonObject.optLong("cacheTime", Integer.MIN_VALUE));
            setCheckTime(jsonObject.optLong("checkTime", Integer.MIN_VALUE));
            // fill returns this whichever way the data part ends; with no data object the fields
            // set there keep their earlier values.
            if (fillDataPart(jsonObject.optJSONObject("data"))) return this;
        }
        return this;
    }

    private boolean fillDataPart(JSONObject dataObject) {
        if (dataObject == null) return true;
        // Defaults when keys are absent: showLogType 0, id Integer.MIN_VALUE, extra null,
        // closeable false.
        showLogType = dataObject.optInt("showLogType", 0);

        id = dataObject.optInt("id", Integer.MIN_VALUE);
        extra = dataObject.optString("extra", null);
        // The style arrives as a string holding JSON text rather than a nested object, so it is
        // parsed a second time; a malformed string throws AdJsonParseException.
        String styleStr = dataObject.optString("style", null);
        if (styleStr != null) {
            try {
                JSONObject styleObj = new JSONObject(styleStr);
                style = new AdStyle().fill(styleObj);
            } catch (JSONException e) {
                throw new AdJsonParseException("Error throws when parsing style of " + getClass().getName(), e);
            }
        }
        closeable = dataObject.optBoolean("closeable", false);

        JSONArray listArray = dataObject.optJSONArray("list");
        // An absent or empty array leaves list as it was, which is null on a new Ad.
        if (listArray != null && listArray.length() != 0) {
            list = new ArrayList<>();
            for (int i = 0; i < listArray.length(); ++i) {
                try {
                    JSONObject JSONObject = listArray.getJSONObject(i);
                    if (JSONObject != null) {
                        AdItem item = new AdItem().fill(JSONObject);
                        //store origin ad json object
                        item.setAdJson(dataObject.toString());
                        item.setAdId(id);
                        list.add(item);
                    }
                } catch (JSONException e) {
                    throw new AdJsonParseException("Error throws when parsing list of " + getClass().getName(), e);
                }
            }
        }
        return false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public AdStyle getStyle() {
        return style;
    }

    public void setStyle(AdStyle style) {
        this.style = style;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    /**
     * These deprecated accessors always report false or null, and their setters discard the value.
     */
    @Deprecated
    public boolean isOfflineStatistics() {
        return false;
    }

    @Deprecated
    public void setOfflineStatistics(boolean offlineStatistics) {
    }

    @Deprecated
    public boolean isCloseAfterClick() {
        return false;
    }

    @Deprecated
    public void setCloseAfterClick(boolean closeAfterClick) {
    }

    public int getShowLogType() {
        return showLogType;
    }

    public void setShowLogType(int showLogType) {
        this.showLogType = showLogType;
    }

    public List<AdItem> getList() {
        return list;
    }

    public void setList(List<AdItem> list) {
        this.list = list;
    }

    public boolean isStartup() {
        return isStartUp(getId());
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Deprecated
    public String getShow() {
        return null;
    }

    @Deprecated
    public void setShow(String show) {
    }

    @Deprecated
    public AdSize getSize() {
        return null;
    }

    @Deprecated
    public void setSize(AdSize size) {
    }

    /**
     * 解析对话框广告位的数据
     *
     * @return 对话框广告位数据
     */
    public AdItemDialogExtra getDialogAdExtra() {
        // extra must be a JSON object holding a notice object; an empty extra, a missing notice or
        // any parse failure gives null.
        if (StringUtils.isEmpty(extra)) {
            return null;
        }

        try {
            JSONObject root = new JSONObject(extra);
            JSONObject noticeMap = root.optJSONObject("notice");
            if (noticeMap != null) {
                return new AdItemDialogExtra().fill(noticeMap);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private void cacheJsonObject(JSONObject jsonObject) {
        // Stored under a fixed key in the extra-object map so getCacheJsonObject and cloneInstance
        // can read it back.
        putExtraObject("__cjb__", jsonObject);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public JSONObject getCacheJsonObject() {
        return (JSONObject) getExtraObject("__cjb__");
    }

    /**
     * The copy is a fresh parse of the cached JSON plus the from-net flag, so values changed
     * through this class's setters after parsing are not carried over.
     */
    public Ad cloneInstance() {
        Ad instance = new Ad();
        instance.fill(getCacheJsonObject());
        instance.setFromNet(isFromNet());
        return instance;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean isFromNet() {
        // An unset flag reads as false.
        Boolean fromNet = (Boolean) getExtraObject("__ifn__");
        return fromNet != null && fromNet;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setFromNet(boolean fromNet) {
        putExtraObject("__ifn__", fromNet);
    }

    public static boolean isStartUp(int adId) {
        return adId == 52;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public List<AdItemHandler> createAdItemHandlers(int fromType, AdOptions options) {
        // The time taken to build all handlers is logged against this ad's id.
        DurationTimer timer = new DurationTimer(getId(), 0).restart();
        List<AdItemHandler> handlers = new ArrayList<>();
        // A null item list gives an empty handler list; otherwise each item becomes one handler
        // sharing this Ad, fromType and options.
        if (getList() != null) {
            for (AdItem item : getList()) {
                handlers.add(new AdItemHandler(fromType, this, item, options));
            }
        }
        timer.logElapsed("createAdItemHandler");

        return handlers;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setGridTemp(List<AdListItem> listItems) {
        putExtraObject("__tgd__", listItems);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public List<AdListItem> getGridTemp() {
        return getExtraObject("__tgd__");
    }

}
