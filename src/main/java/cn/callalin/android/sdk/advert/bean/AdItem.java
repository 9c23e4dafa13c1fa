/*
 * Holds one advertisement parsed from a JSON object, plus per-instance runtime state kept in the
 * inherited extra map instead of in fields. fill copies the scalar fields, builds the nested
 * condition, content, statistics and red-dot beans, and caches the source JSON so that
 * cloneInstance can rebuild an equivalent item later. Many accessors, such as title, image URL and
 * colours, read through to the content bean and return null or a default when it or its style is
 * absent. View, processing, display and similar flags live under fixed extra-map keys, and each
 * getter reads back the type its setter stored. getAllImagesAndSizeFromNet merges the main and
 * extra images into one list, can measure them by loading bitmaps, and caches that list in the
 * same map.
 */
package cn.callalin.android.sdk.advert.bean;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.RestrictTo;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.ad.AdItemShowType;
import cn.callalin.android.sdk.advert.exception.AdJsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import advert.support.AdUtils;
import advert.support.ImageLoader;

/**
 * Implements JsonData by returning itself from fill, so creating and parsing chain as new
 * AdItem().fill(json).
 */
public class AdItem extends ExtraMapBean implements JsonData<AdItem> {
    public static final String ADVERT_TYPE_TEXT = "text";
    public static final String ADVERT_TYPE_IMAGE = "image";
    public static final String ADVERT_TYPE_MULTI_IMAGE = "multiImage";
    /**
     * Extra-map key for the image list cached by getAllImagesAndSizeFromNet and replaced by
     * setImageSizes.
     */
    private static final String EXTRA_IMAGE_SIZE = "__s_of_imz__";

    /**
     * Shared by every instance; incrementAndGet gives the first item 1, the next 2, and so on.
     */
    private static final AtomicInteger ids = new AtomicInteger();

    private int advertId;
    private int resourceId;
    private double er;
    private String type;
    private String uniqKey;

    private long startTime;
    private String startTimeInfo;
    private long expiredTime;
    private String expiredTimeInfo;
    private AdItemCondition condition;

    private AdItemContent content;
    private List<AdItemOutsideStatistics> outsideStatistics;
    private int showDuration; // 广告展示时长，单位：秒
    private int displayOrder;

    private long adCreateTime;
    private long adShowTime;
    private RedDot redDot;

    private String extra; // Extra information.

    /**
     * The constructor stores an Integer under this key and the cast unboxes it; 0 comes back only
     * when the entry is missing, for example after clearExtraMap.
     */
    public int getAdItemUniqueId() {
        Object object = getExtraObject("__u_ad_item_id__");
        return object == null ? 0 : (int) object;
    }

    public AdItem() {
        // 为保证AdItem对象的唯一性，无论AdItem有多少份拷贝，其uniqueId永远不会相同.
        putExtraObject("__u_ad_item_id__", ids.incrementAndGet());
    }

    @Override
    public AdItem fill(JSONObject jsonObject) {
        // A null object leaves the item untouched. Missing numeric keys fall back to
        // Integer.MIN_VALUE (displayOrder to 0), so an absent value can be told apart from a real
        // zero; condition, content, outsideStatistics and redDot are replaced only when present,
        // so refilling an item keeps the old ones otherwise.
        if (jsonObject != null) {
            // Cached before parsing so cloneInstance can later rebuild a copy by calling fill on
            // the same object.
            cacheAdItemObj(jsonObject);
            this.advertId = jsonObject.optInt("advertId", Integer.MIN_VALUE);
            this.resourceId = jsonObject.optInt("resourceId", Integer.MIN_VALUE);
            // er is a double, so the int sentinel widens to -2147483648.0.
            this.er = jsonObject.optDouble("er", Integer.MIN_VALUE);
            this.type = jsonObject.optString("type", null);
            this.expiredTimeInfo = jsonObject.optString("expiredTimeInfo", null);
            this.expiredTime = jsonObject.optLong("expiredTime", Integer.MIN_VALUE);
            this.startTimeInfo = jsonObject.optString("startTimeInfo", null);
            this.uniqKey = jsonObject.optString("uniqKey", null);
            this.startTime = jsonObject.optLong("startTime", Integer.MIN_VALUE);

            JSONObject object = jsonObject.optJSONObject("condition");
            if (object != null) {
                this.condition = new AdItemCondition().fill(object);
            }

            object = jsonObject.optJSONObject("content");
            if (object != null) {
                this.content = new AdItemContent().fill(object);
            }

            JSONArray array = jsonObject.optJSONArray("outsideStatistics");
            // An empty or absent array leaves outsideStatistics as it was, which is null on a
            // fresh item rather than an empty list.
            if (array != null && array.length() != 0) {
                outsideStatistics = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        outsideStatistics.add(new AdItemOutsideStatistics().fill(array.getJSONObject(i)));
                    } catch (JSONException e) {
                        // A non-object entry makes getJSONObject throw; fill stops here with
                        // fields assigned so far left in place, and the JSONException becomes the
                        // cause.
                        throw new AdJsonParseException("Error throws when parsing outsideStatistics of " + getClass().getName(), e);
                    }
                }
            }

            this.showDuration = jsonObject.optInt("showDuration", Integer.MIN_VALUE);
            this.adCreateTime = jsonObject.optLong("adCreateTime", Integer.MIN_VALUE);
            this.adShowTime = jsonObject.optLong("adShowTime", Integer.MIN_VALUE);
            this.displayOrder = jsonObject.optInt("displayOrder", 0);
            // Called without a fallback, optString gives an empty string for an absent key, unlike
            // the null fallbacks above.
            this.extra = jsonObject.optString("extra");

            JSONObject redDotObject = jsonObject.optJSONObject("redDot");
            if (redDotObject != null) {
                redDot = new RedDot().fill(redDotObject);
            }
        }

        return this;
    }

    /**
     * True only when content, its media and a media type equal to "video" all exist; the
     * comparison is case-sensitive.
     */
    public boolean isVideo() {
        return getContent() != null && getContent().getMedia() != null &&
                "video".equals(getContent().getMedia().getType());
    }

    public String getUniqKey() {
        return uniqKey;
    }

    public void setUniqKey(String uniqKey) {
        this.uniqKey = uniqKey;
    }

    /**
     * 0 when no click time was stored; setLastClickTime stores a boxed Long, which is unboxed
     * here.
     */
    public long getLastClickTime() {
        Long extraObject = getExtraObject("__lct__");
        return extraObject == null ? 0L : Long.valueOf(extraObject);
    }

    public void setLastClickTime(long lastClickTime) {
        putExtraObject("__lct__", lastClickTime);
    }

    public long getLastViewTime() {
        Long extraObject = getExtraObject("__lvt__");
        return extraObject == null ? 0L : Long.valueOf(extraObject);
    }

    public void setLastViewTime(long lastViewTime) {
        putExtraObject("__lvt__", lastViewTime);
    }

    public RedDot getRedDot() {
        return redDot;
    }

    public void setRedDot(RedDot redDot) {
        this.redDot = redDot;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getLabel() {
        return content == null ? null : content.getLabel();
    }

    /**
     * Has no effect while content is null; setTitle and setDescription behave the same way.
     */
    public void setLabel(String label) {
        if (content != null) {
            content.setLabel(label);
        }
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public long getAdShowTime() {
        return adShowTime;
    }

    public void setAdShowTime(long adShowTime) {
        this.adShowTime = adShowTime;
    }

    public long getAdCreateTime() {
        return adCreateTime;
    }

    public void setAdCreateTime(long adCreateTime) {
        this.adCreateTime = adCreateTime;
    }

    /**
     * @deprecated This field has been cancelled。
     */
    @Deprecated
    public boolean isFetchDefaultAdvert() {
        // Always false; the matching setter discards its argument.
        return false;
    }

    /**
     * @deprecated This field has been cancelled。
     */
    @Deprecated
    public void setFetchDefaultAdvert(boolean fetchDefaultAdvert) {
        // Nothing need do.
    }

    public int getAdvertId() {
        return advertId;
    }

    public void setAdvertId(int advertId) {
        this.advertId = advertId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public double getEr() {
        return er;
    }

    public void setEr(double er) {
        this.er = er;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return content == null ? null : content.getTitle();
    }

    public void setTitle(String title) {
        if (content != null) {
            content.setTitle(title);
        }
    }

    /**
     * Backed by the content's subtitle, not by a field of its own.
     */
    public String getDescription() {
        return content == null ? null : content.getSubtitle();
    }

    public void setDescription(String description) {
        if (content != null) {
            content.setSubtitle(description);
        }
    }

    public String getExpiredTimeInfo() {
        return expiredTimeInfo;
    }

    public void setExpiredTimeInfo(String expiredTimeInfo) {
        this.expiredTimeInfo = expiredTimeInfo;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getStartTimeInfo() {
        return startTimeInfo;
    }

    public void setStartTimeInfo(String startTimeInfo) {
        this.startTimeInfo = startTimeInfo;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public AdItemCondition getCondition() {
        return condition;
    }

    public void setCondition(AdItemCondition condition) {
        this.condition = condition;
    }

    public AdItemContent getContent() {
        return content;
    }

    public void setContent(AdItemContent content) {
        this.content = content;
    }

    public List<AdItemOutsideStatistics> getOutsideStatistics() {
        return outsideStatistics;
    }

    public void setOutsideStatistics(List<AdItemOutsideStatistics> outsideStatistics) {
        this.outsideStatistics = outsideStatistics;
    }

    public int getShowDuration() {
        return showDuration;
    }

    public void setShowDuration(int showDuration) {
        this.showDuration = showDuration;
    }

    /**
     * A positive media duration overrides showDuration, and either value is taken as seconds and
     * scaled to milliseconds. For example, media duration 15 gives 15000, while media duration 0
     * with showDuration 5 gives 5000.
     */
    public int getShowDurationMs() {
        if (getContent() != null && getContent().getMedia() != null) {
            int duration = getContent().getMedia().getDuration();
            if (duration > 0) {
                return duration * 1000;
            }
        }
        return showDuration * 1000;
    }

    /**
     * @deprecated This field has been cancelled.
     */
    @Deprecated
    public int getWeight() {
        // Always 0; setWeight and setTrack discard their arguments and getTrack returns null.
        return 0;
    }

    /**
     * @deprecated This field has been cancelled.
     */
    @Deprecated
    public void setWeight(int weight) {
        // Nothing need do.
    }

    /**
     * @deprecated This field has been cancelled.
     */
    @Deprecated
    public String getTrack() {
        return null;
    }

    /**
     * @deprecated This field has been cancelled.
     */
    @Deprecated
    public void setTrack(String track) {
        // Nothing need do.
    }

    /**
     * Without a style color this returns getDefaultTextColor.
     */
    public int getTextColor() throws Exception {
        // An exception thrown by AdUtils.parseColor for a malformed style colour reaches the
        // caller.
        return getContent() != null && getContent().getStyle() != null &&
                getContent().getStyle().getColor() != null ? AdUtils.parseColor(getContent().getStyle().getColor()) :
                getDefaultTextColor();
    }

    /**
     * Opaque black, the value getTextColor returns when no style colour exists.
     */
    public int getDefaultTextColor() {
        return Color.parseColor("#FF000000");
    }

    /**
     * Falls back to Color.WHITE when content, style or background colour is missing; parse
     * failures propagate as in getTextColor.
     */
    public int getBackgroundColor() throws Exception {
        return getContent() != null && getContent().getStyle() != null &&
                getContent().getStyle().getBackgroundColor() != null ?
                AdUtils.parseColor(getContent().getStyle().getBackgroundColor()) : Color.WHITE;
    }

    /**
     * Opaque white, the same value getBackgroundColor falls back to.
     */
    public int getDefaultBackgroundColor() {
        return Color.parseColor("#FFFFFFFF");
    }

    /**
     * -1 signals that no style is available; otherwise the style's font size is returned
     * unchanged.
     */
    public double getTextSize() {
        return getContent() != null && getContent().getStyle() != null ?
                getContent().getStyle().getFontSize() : -1;
    }

    public String getImageUrl() {
        return getContent() == null ? null : getContent().getImage();
    }

    /**
     * @deprecated This interface is has no difference with getImageUrl(), thus unnecessary and deprecated.
     */
    @Deprecated
    public String getImageUrl(boolean fetchSize) {
        // Ignores fetchSize and never measures images.
        return getImageUrl();
    }

    public String getIconUrl() {
        return getContent() == null ? null : getContent().getIcon();
    }

    /**
     * Never loads bitmaps, but still returns the cached list when every entry in it already has a
     * positive width and height.
     */
    public List<AdItemImages> getAllImages() {
        return getAllImagesAndSizeFromNet(false);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public List<AdItemImages> getAllImagesAndSizeFromNet(boolean fetchSize) {
        if (isExportMode())
            return null;

        List<AdItemImages> allImages = getExtraObject(EXTRA_IMAGE_SIZE);
        // Example: a cached list of 640x320 and 0x0 sets this flag, so both entries are listed
        // again and, with fetchSize true, measured again; an image parsed without a width key
        // (stored as Integer.MIN_VALUE) also triggers this.
        boolean needListAgain = false;
        if (allImages != null) {
            for (AdItemImages image : allImages) {
                if (image.getWidth() <= 0 || image.getHeight() <= 0) {
                    needListAgain = true;
                    break;
                }
            }
        }

        if (!needListAgain && !CollectionUtils.isEmpty(allImages))
            return allImages;

        // When content is null, the empty list is returned without being cached.
        allImages = new ArrayList<>();
        if (getContent() == null) {
            return allImages;
        }

        if (StringUtils.isNotEmpty(getContent().getImage())) {
            AdItemImages images = new AdItemImages();
            // The main image gets a size only from a loaded bitmap, so without fetchSize it stays
            // 0x0 and the next call rebuilds the list.
            if (fetchSize) {
                // 如果fetchSize为false，则不使用ImageLoader加载图片
                Bitmap localBitmap = null;
                try {
                    localBitmap = ImageLoader.loadBitmap(getAdId(), getAdvertId(), getImageUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (localBitmap != null) {
                    images.setHeight(localBitmap.getHeight());
                    images.setWidth(localBitmap.getWidth());
                }
            }
            images.setImage(getImageUrl());
            allImages.add(images);
        }

        if (!CollectionUtils.isEmpty(getContent().getImages())) {
            Bitmap localBitmap;
            for (AdItemImages image : getContent().getImages()) {
                if (StringUtils.isNotEmpty(image.getImage())) {
                    if (fetchSize) {
                        // 如果fetchSize为false，则不使用ImageLoader加载图片
                        localBitmap = null;
                        try {
                            localBitmap = ImageLoader.loadBitmap(getAdId(), getAdvertId(), image.getImage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Zero-sized bitmaps are skipped, so the entry keeps its parsed size;
                        // these writes change the content's own image objects.
                        if (localBitmap != null && localBitmap.getWidth() != 0 && localBitmap.getHeight() != 0) {
                            image.setWidth(localBitmap.getWidth());
                            image.setHeight(localBitmap.getHeight());
                        }
                    }

                    allImages.add(image);
                }
            }
        }

        // An empty result is cached too, but the isEmpty check above makes the next call rebuild
        // it.
        putExtraObject(EXTRA_IMAGE_SIZE, allImages);
        return allImages;
    }

    /**
     * Case-insensitive; a null type gives false, as in isMultiImage.
     */
    public boolean isImageAd() {
        return ADVERT_TYPE_IMAGE.equalsIgnoreCase(getType());
    }

    public boolean isMultiImage() {
        return ADVERT_TYPE_MULTI_IMAGE.equalsIgnoreCase(getType());
    }

    public void setImageDownloadTime(long timeMillis) {
        putExtraObject("_id_t_", timeMillis);
    }

    /**
     * setImageDownloadTime stores a boxed Long; 0 when never set.
     */
    public long getImageDownloadTime() {
        Long value = getExtraObject("_id_t_");
        return value == null ? 0L : value;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setAdId(int adId) {
        putExtraObject("__adid__", adId);
    }

    /**
     * 0 until setAdId runs; this id is passed to ImageLoader together with the advert id.
     */
    public int getAdId() {
        Integer adId = getExtraObject("__adid__");
        return adId == null ? 0 : adId;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void markViewed() {
        // Sets both signals that wasViewed checks.
        putExtraObject("__v__", true);
        setLastViewTime(System.currentTimeMillis());
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void markNotViewed() {
        // Clears both signals; clearing only the flag would leave a stored view time still
        // counting as viewed.
        putExtraObject("__v__", false);
        setLastViewTime(0L);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean wasViewed() {
        Boolean viewed = getExtraObject("__v__");
        // True if the flag is set or a view time above 0 exists, so calling setLastViewTime alone
        // also counts as viewed.
        return (viewed != null && viewed) || getLastViewTime() > 0L;
    }

    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void atv() {
        putExtraObject("__atv__", true);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean iatv() {
        Boolean tracked = getExtraObject("__atv__");
        // False until atv has stored true.
        return tracked != null && tracked;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean hasFetchDefault() {
        Boolean fetchDefault = getExtraObject("__d_s_f__");
        return fetchDefault != null && fetchDefault;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void putFetchDefault(boolean fetchDefault) {
        putExtraObject("__d_s_f__", fetchDefault);
    }


    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean shouldShow() {
        Boolean shouldShow = getExtraObject("_s__s__s_");
        // Defaults to true when never set, unlike the other flags here, which default to false.
        return shouldShow == null || shouldShow;
    }

    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setShouldShow(boolean shouldShow) {
        putExtraObject("_s__s__s_", shouldShow);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setCacheViewCount(boolean cacheViewCount) {
        putExtraObject("__c_v_c__", cacheViewCount);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean isCacheViewCount() {
        Boolean cacheViewCount = getExtraObject("__c_v_c__");
        return cacheViewCount != null && cacheViewCount;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setProcessed(boolean processed) {
        putExtraObject("__pss__", processed);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean hadProcessed() {
        Boolean processed = getExtraObject("__pss__");
        return processed != null && processed;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setEC(boolean externalClick) {
        putExtraObject("__ec_fk__", externalClick);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean isEC() {
        Boolean externalClick = getExtraObject("__ec_fk__");
        return externalClick != null && externalClick;
    }

    private void cacheAdItemObj(JSONObject object) {
        // Stores this JSONObject reference itself, so later changes to the object show up in
        // clones made afterwards.
        putExtraObject("__c_a_i_o__", object);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public AdItemShowType getShowType() {
        // Null until setShowType is called.
        return getExtraObject("__a_i_s_t__");
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setShowType(AdItemShowType showType) {
        putExtraObject("__a_i_s_t__", showType);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public AdItem cloneInstance() {
        // Refilling from the cached JSON gives the clone a fresh unique id, new nested beans, and
        // field values from the JSON rather than from later setter calls; if fill never received
        // JSON, every field keeps its default. Afterwards the ad id, viewed, fetch-default,
        // view-count, processed, external-click and show-type state are copied; click time, image
        // download time, adJson, export mode and the cached image list are not.
        final AdItem newItem = new AdItem().fill(getExtraObject("__c_a_i_o__"));
        newItem.setAdId(getAdId());
        // markViewed stamps the clone with the current time, not the original's view time.
        if (wasViewed())
            newItem.markViewed();
        else
            newItem.markNotViewed();
        if (hasFetchDefault())
            newItem.putFetchDefault(true);
        else
            newItem.putFetchDefault(false);
        newItem.setCacheViewCount(isCacheViewCount());
        newItem.setProcessed(hadProcessed());
        newItem.setEC(isEC());
        newItem.setShowType(getShowType());
        return newItem;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setAdJson(String adJson) {
        putExtraObject("__cajsss__", adJson);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public String getAdJson() {
        // Null when never set.
        return (String) getExtraObject("__cajsss__");
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setExportMode(boolean exportMode) {
        putExtraObject("__emm__", exportMode);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    private boolean isExportMode() {
        // False when never set.
        Object object = getExtraObject("__emm__");
        return object != null && (boolean) object;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setImageSizes(List<AdItemImages> imageSizes) {
        // A non-empty list whose entries all have positive sizes is then returned unchanged by
        // getAllImagesAndSizeFromNet.
        putExtraObject(EXTRA_IMAGE_SIZE, imageSizes);
    }
}
