package cn.callalin.android.sdk.advert.ad;

import ad.debug.DebugSettings;
import advert.support.AdOptionsCopier;
import cn.callalin.android.core.utils.StringUtils;

import java.util.Map;

/**
 * Plain settings of one ad slot: id, server interfaces, sizes, look of the dots and the pager,
 * and the request tags. AdOptions adds the objects (filters, factories, listeners).
 */
public class AdOption {
    /**
     * Ad data path on the ad host, used when a slot does not name its own interface.
     */
    public static final String DEFAULT_INTERFACE_AD = "/api/open/v3/advert-sdk/get.htm";
    public static final String DEFAULT_INTERFACE_RESOURCE = "/api/open/v3/advert-sdk/resource.htm";

    private static final int TAG_MAX_COUNT = 10;
    private static final int TAG_KEY_MAX_LENGTH = 32;
    private static final int TAG_VALUE_MAX_LENGTH = 128;

    private int adId = -1;
    private int defaultImageId;
    private String interfaceDomain;
    private String interfaceAd;
    private String interfaceOfflineTrack;
    private String interfaceResource;
    private int adItemScrollDurationMs = AdOptions.DEFAULT_SCROLL_DURATION;
    private int adDotSizeInDp;
    private boolean cdFlag;
    private boolean vFlag;
    private int adDotNormalColor;
    private int adDotSelectedColor;
    private boolean adDotGone;
    private float maxAspectRatioDif;
    private float aspectRatio;
    private AdOptions.Style style = AdOptions.Style.UNKNOWN;
    private boolean enableStartUpBottom;
    private boolean gifOneShoot;
    private float imageTextThreshold;
    private boolean dmc;
    private boolean d;
    private boolean cd;
    private boolean rebuildWhenCache;
    private int width;
    private int height;
    private long pageShowDurationMs;
    private boolean clearMemoryCacheBeforeLoad;
    private boolean gone;
    private boolean repeatIfFailed;
    private boolean enableBlurBackground;
    private boolean oddStatus;
    private Map<String, String> tags;

    /**
     * Copies this slot's settings into the given options.
     */
    public void copy(AdOptions options) {
        AdOptionsCopier.copyOption(this, options);
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getDefaultImageId() {
        return defaultImageId;
    }

    public void setDefaultImageId(int defaultImageId) {
        this.defaultImageId = defaultImageId;
    }

    /**
     * The slot's own domain, else the debug domain set in the egg panel, else the ad host that
     * DomainManager resolved.
     */
    public String getInterfaceDomain() {
        if (StringUtils.isNotEmpty(interfaceDomain)) {
            return interfaceDomain;
        }
        String debugDomain = DebugSettings.getInstance().getDebugDomain();
        if (StringUtils.isNotEmpty(debugDomain)) {
            return debugDomain;
        }
        return DomainManager.getDomain2();
    }

    public void setInterfaceDomain(String interfaceDomain) {
        this.interfaceDomain = interfaceDomain;
    }

    public String getInterfaceAd() {
        return StringUtils.isEmpty(interfaceAd) ? DEFAULT_INTERFACE_AD : interfaceAd;
    }

    public void setInterfaceAd(String interfaceAd) {
        this.interfaceAd = interfaceAd;
    }

    public String getInterfaceOfflineTrack() {
        return interfaceOfflineTrack;
    }

    public void setInterfaceOfflineTrack(String interfaceOfflineTrack) {
        this.interfaceOfflineTrack = interfaceOfflineTrack;
    }

    public String getInterfaceResource() {
        return StringUtils.isEmpty(interfaceResource) ? DEFAULT_INTERFACE_RESOURCE : interfaceResource;
    }

    public void setInterfaceResource(String interfaceResource) {
        this.interfaceResource = interfaceResource;
    }

    public int getAdItemScrollDurationMs() {
        return adItemScrollDurationMs;
    }

    public void setAdItemScrollDurationMs(int adItemScrollDurationMs) {
        this.adItemScrollDurationMs = adItemScrollDurationMs;
    }

    public int getAdDotSizeInDp() {
        return adDotSizeInDp;
    }

    public void setAdDotSizeInDp(int adDotSizeInDp) {
        this.adDotSizeInDp = adDotSizeInDp;
    }

    public void sCd(boolean value) {
        this.cdFlag = value;
    }

    public boolean iCd() {
        return cdFlag;
    }

    public void sv(boolean value) {
        this.vFlag = value;
    }

    public boolean isv() {
        return vFlag;
    }

    public int getAdDotNormalColor() {
        return adDotNormalColor;
    }

    public void setAdDotNormalColor(int adDotNormalColor) {
        this.adDotNormalColor = adDotNormalColor;
    }

    public int getAdDotSelectedColor() {
        return adDotSelectedColor;
    }

    public void setAdDotSelectedColor(int adDotSelectedColor) {
        this.adDotSelectedColor = adDotSelectedColor;
    }

    public boolean isAdDotGone() {
        return adDotGone;
    }

    public void setAdDotGone(boolean adDotGone) {
        this.adDotGone = adDotGone;
    }

    public float getMaxAspectRatioDif() {
        return maxAspectRatioDif;
    }

    public void setMaxAspectRatioDif(float maxAspectRatioDif) {
        this.maxAspectRatioDif = maxAspectRatioDif;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public AdOptions.Style getStyle() {
        return style;
    }

    public void setStyle(AdOptions.Style style) {
        this.style = style;
    }

    public boolean isEnableStartUpBottom() {
        return enableStartUpBottom;
    }

    public void setEnableStartUpBottom(boolean enableStartUpBottom) {
        this.enableStartUpBottom = enableStartUpBottom;
    }

    public boolean isGifOneShoot() {
        return gifOneShoot;
    }

    public boolean isGifOneShot() {
        return gifOneShoot;
    }

    public void setGifOneShoot(boolean gifOneShoot) {
        this.gifOneShoot = gifOneShoot;
    }

    public float getImageTextThreshold() {
        return imageTextThreshold;
    }

    public void setImageTextThreshold(float imageTextThreshold) {
        this.imageTextThreshold = imageTextThreshold;
    }

    public boolean isDmc() {
        return dmc;
    }

    public void setDmc(boolean dmc) {
        this.dmc = dmc;
    }

    public boolean isD() {
        return d;
    }

    public void setD(boolean d) {
        this.d = d;
    }

    public boolean isCd() {
        return cd;
    }

    public void setCd(boolean cd) {
        this.cd = cd;
    }

    public boolean isRebuildWhenCache() {
        return rebuildWhenCache;
    }

    public void setRebuildWhenCache(boolean rebuildWhenCache) {
        this.rebuildWhenCache = rebuildWhenCache;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getPageShowDurationMs() {
        return pageShowDurationMs;
    }

    public void setPageShowDurationMs(long pageShowDurationMs) {
        this.pageShowDurationMs = pageShowDurationMs;
    }

    public boolean isClearMemoryCacheBeforeLoad() {
        return clearMemoryCacheBeforeLoad;
    }

    public void setClearMemoryCacheBeforeLoad(boolean clearMemoryCacheBeforeLoad) {
        this.clearMemoryCacheBeforeLoad = clearMemoryCacheBeforeLoad;
    }

    public boolean isGone() {
        return gone;
    }

    public void setGone(boolean gone) {
        this.gone = gone;
    }

    public boolean isRepeatIfFailed() {
        return repeatIfFailed;
    }

    public void setRepeatIfFailed(boolean repeatIfFailed) {
        this.repeatIfFailed = repeatIfFailed;
    }

    public boolean isEnableBlurBackground() {
        return enableBlurBackground;
    }

    public void setEnableBlurBackground(boolean enableBlurBackground) {
        this.enableBlurBackground = enableBlurBackground;
    }

    public boolean isOddStatus() {
        return oddStatus;
    }

    public Map<String, String> getTags() {
        return tags;
    }

    public void setTags(Map<String, String> tags) {
        this.tags = tags;
    }

    public int getTagMaxCount() {
        return TAG_MAX_COUNT;
    }

    public int getTagKeyMaxLength() {
        return TAG_KEY_MAX_LENGTH;
    }

    public int getTagValueMaxLength() {
        return TAG_VALUE_MAX_LENGTH;
    }
}
