/*
 * Copies ad configuration from one AdOptions or AdOption object to another. copyOption transfers
 * the per-ad settings. copyOptions runs copyOption and then adds the filters, animation, UI config
 * and item hooks. cloneOptions builds a fresh object and repeats both sets of copies inline, plus
 * the startup-only fields when the source is an AdOptionsStartupImpl. Apart from tags, which are
 * put into a new HashMap, each value goes straight from a getter to the matching setter.
 */
package advert.support;

import android.support.annotation.RestrictTo;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.sdk.advert.ad.AdOption;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdOptionsStartupImpl;

import java.util.HashMap;

/**
 * 工具类：复制AdOptions
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdOptionsCopier {

    private AdOptionsCopier() {
    }

    @Deprecated
    public static void copyOptions(AdOptions src, AdOptions dest) {
        // A null on either side makes the call a no-op and leaves dest untouched.
        if (src == null || dest == null) {
            return;
        }
        // 复制AdOption属性
        copyOption(src, dest);
        // 复制AdOptions属性
        dest.setAdFilter(src.getAdFilter());
        dest.setAdItemFilter(src.getAdItemFilter());
        dest.setAnimation(src.getAnimation());
        dest.setUIConfig(src.getUIConfig());
        dest.setAdItemCustomFactory(src.getAdItemCustomFactory());
        // Only these six AdOptions-level fields are added; the startup-only fields of
        // AdOptionsStartupImpl are not copied here, unlike in cloneOptions.
        dest.setAdItemCloseInterceptor(src.getAdItemCloseInterceptor());
    }

    @Deprecated
    public static void copyOption(AdOption src, AdOption dest) {
        if (src == null || dest == null) {
            return;
        }
        dest.setAdId(src.getAdId());
        dest.setDefaultImageId(src.getDefaultImageId());
        dest.setInterfaceDomain(src.getInterfaceDomain());
        dest.setInterfaceAd(src.getInterfaceAd());
        dest.setInterfaceOfflineTrack(src.getInterfaceOfflineTrack());
        dest.setInterfaceResource(src.getInterfaceResource());
        dest.setAdItemScrollDurationMs(src.getAdItemScrollDurationMs());
        dest.setAdDotSizeInDp(src.getAdDotSizeInDp());
        dest.sCd(src.iCd());
        dest.sv(src.isv());
        dest.setAdDotNormalColor(src.getAdDotNormalColor());
        dest.setAdDotSelectedColor(src.getAdDotSelectedColor());
        dest.setAdDotGone(src.isAdDotGone());
        dest.setMaxAspectRatioDif(src.getMaxAspectRatioDif());
        dest.setAspectRatio(src.getAspectRatio());
        dest.setStyle(src.getStyle());
        dest.setEnableStartUpBottom(src.isEnableStartUpBottom());
        dest.setGifOneShoot(src.isGifOneShot());
        // The threshold comes from src itself, not from the value cached in AdConfigCache.
        dest.setImageTextThreshold(src.getImageTextThreshold());
        dest.setDmc(src.isDmc());
        dest.setCd(src.isCd());
        dest.setRebuildWhenCache(src.isRebuildWhenCache());
        dest.setWidth(src.getWidth());
        dest.setHeight(src.getHeight());
        dest.setPageShowDurationMs(src.getPageShowDurationMs());
        // A non-empty map is copied into a new HashMap, so later additions to src's map do not
        // change the map handed to dest. A null or empty map gives dest null rather than an empty
        // map.
        if (CollectionUtils.isNotEmpty(src.getTags())) {
            dest.setTags(new HashMap<>(src.getTags()));
        } else {
            dest.setTags(null);
        }
    }

    /**
     * Returns null for a null src. Otherwise the copy is a new instance of src's class with src's
     * ad id, and the remaining fields are set one by one.
     */
    public static AdOptions cloneOptions(AdOptions src) {
        if (src == null) {
            return null;
        }

        // The copy is of src's own class and takes src's ad id as it is, so the ad id is not set
        // again below.
        AdOptions dest = src instanceof AdOptionsStartupImpl ? new AdOptionsStartupImpl() : new AdOptions();
        dest.setAdId(src.getAdId());

        // The per-ad fields from here on mirror copyOption, which cloneOptions does not call, so a
        // field added there must also be added here for clones to carry it.
        dest.setDefaultImageId(src.getDefaultImageId());
        dest.setInterfaceDomain(src.getInterfaceDomain());
        dest.setInterfaceAd(src.getInterfaceAd());
        dest.setInterfaceOfflineTrack(src.getInterfaceOfflineTrack());
        dest.setInterfaceResource(src.getInterfaceResource());
        dest.setAdItemScrollDurationMs(src.getAdItemScrollDurationMs());
        dest.setAdDotSizeInDp(src.getAdDotSizeInDp());
        dest.sCd(src.iCd());
        dest.sv(src.isv());
        dest.setAdDotNormalColor(src.getAdDotNormalColor());
        dest.setAdDotSelectedColor(src.getAdDotSelectedColor());
        dest.setAdDotGone(src.isAdDotGone());
        dest.setMaxAspectRatioDif(src.getMaxAspectRatioDif());
        dest.setAspectRatio(src.getAspectRatio());
        dest.setStyle(src.getStyle());
        dest.setEnableStartUpBottom(src.isEnableStartUpBottom());
        dest.setGifOneShoot(src.isGifOneShoot());
        dest.setImageTextThreshold(src.getImageTextThreshold());
        dest.setDmc(src.isDmc());
        dest.setCd(src.isCd());
        dest.setRebuildWhenCache(src.isRebuildWhenCache());
        dest.setWidth(src.getWidth());
        dest.setHeight(src.getHeight());
        dest.setPageShowDurationMs(src.getPageShowDurationMs());

        // Then come the same AdOptions-level fields that copyOptions copies.
        dest.setAdFilter(src.getAdFilter());
        dest.setAdItemFilter(src.getAdItemFilter());
        dest.setAnimation(src.getAnimation());
        dest.setUIConfig(src.getUIConfig());
        dest.setAdItemCustomFactory(src.getAdItemCustomFactory());
        dest.setAdItemCloseInterceptor(src.getAdItemCloseInterceptor());

        if (CollectionUtils.isNotEmpty(src.getTags())) {
            dest.setTags(new HashMap<>(src.getTags()));
        } else {
            // This branch also covers a src whose tags are null.
            dest.setTags(null);
        }

        // Startup-only fields are copied only when src is an AdOptionsStartupImpl, and then dest
        // is one too.
        if (src instanceof AdOptionsStartupImpl) {
            ((AdOptionsStartupImpl) dest).setDefaultBottomImageId(((AdOptionsStartupImpl) src).getDefaultBottomImageId());
            ((AdOptionsStartupImpl) dest).setBottomView(((AdOptionsStartupImpl) src).getBottomView());
            ((AdOptionsStartupImpl) dest).setMaxDataLoadingTimeMs(((AdOptionsStartupImpl) src).getMaxDataLoadingTimeMs());
            ((AdOptionsStartupImpl) dest).setBottomViewMaxHeightInDp(((AdOptionsStartupImpl) src).getBottomViewMaxHeightInDp());
        }

        // Only AdOptionsStartupImpl is checked when dest is created. A src of any other AdOptions
        // subclass comes back as a plain AdOptions without that subclass's own settings, while a
        // subclass of AdOptionsStartupImpl comes back as an AdOptionsStartupImpl.
        return dest;
    }
}
