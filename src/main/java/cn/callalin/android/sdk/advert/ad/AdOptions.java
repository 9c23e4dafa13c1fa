/*
 * Holds the display and loading settings for one ad slot, plus the Builder that fills them in. The
 * Builder constructor first passes the ad id through DebugSettings. It then creates either a
 * startup options subclass or a plain AdOptions, and every chained call writes straight into that
 * one instance. Values declared here are stored as plain fields, except the UI config. Setting the
 * UI config can also post a UiConfigEvent on the default EventCenter, so views that are already
 * built can pick up the new config. Style tags each layout kind with two flags that callers read
 * through its getters.
 */
package cn.callalin.android.sdk.advert.ad;

import android.support.annotation.DrawableRes;
import android.support.annotation.RestrictTo;
import android.view.View;
import android.view.animation.Animation;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.event.EventCenter;
import cn.callalin.android.sdk.advert.event.target.UiConfigEvent;
import ad.debug.DebugSettings;
import advert.support.AdOptionsCopier;

import java.util.HashMap;
import java.util.List;

/**
 * Adds animation, UI config, filters, a close interceptor and an item view factory on top of the
 * setters inherited from AdOption, which the Builder also calls (width, height, tags, style and
 * more).
 */
public class AdOptions extends AdOption {

    /**
     * Restricted to the library; outside code gets an instance through Builder.build().
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public AdOptions() {
    }

    @Deprecated
    @Override
    public void copy(AdOptions options) {
        // All copying is done by AdOptionsCopier, which receives this instance and the given
        // options.
        AdOptionsCopier.copyOptions(this, options);
    }

    /**
     * Of the constants, only GRID sets both flags to true; every other style, UNKNOWN included,
     * has both false.
     */
    public enum Style {
        FLOAT_IMAGE(false, false),
        TEXT(false, false),
        STARTUP(false, false),
        DIALOG(false, false),
        FLOW(false, false),
        FLOW_NEW(false, false),
        FLOW_NEW_2(false, false),
        FLOW_BBX(false, false),
        IMAGE(false, false),
        IMAGE_TEXT(false, false),
        GRID(true, true),
        FLOW_VIDEO(false, false),
        BANNER_VIDEO(false, false),
        DIALOG_IMAGE_TEXT(false, false),
        UNKNOWN(false, false);

        Style(boolean flatView, boolean dynamicLayout) {
            this.flatView = flatView;
            this.dynamicLayout = dynamicLayout;
        }

        private boolean flatView;
        private boolean dynamicLayout;

        public boolean isFlatView() {
            return flatView;
        }

        public boolean isDynamicLayout() {
            return dynamicLayout;
        }
    }

    /**
     * The setters write into the options object held here, and build() hands back that same object
     * rather than a copy. Builder calls made after build() therefore still change the returned
     * options.
     */
    public static class Builder {

        private AdOptions options;
        /**
         * Stays -1 only until the constructor runs. After that it holds the possibly replaced id,
         * which the startup-only setters below check.
         */
        private int adId = -1;

        public Builder(int adId) {
            // The replacement happens before anything else, so the startup check, setAdId and
            // later startup-only setters all see the replaced id, not the one passed in.
            adId = DebugSettings.getInstance().replaceOriginId(adId);
            this.adId = adId;
            // Startup ids get the subclass that can hold the bottom view settings, plus the
            // STARTUP style and a default background. Later style() or defaultImageId() calls
            // simply overwrite these two values.
            if (Ad.isStartUp(adId)) {
                options = new AdOptionsStartupImpl();
                style(Style.STARTUP);
                defaultImageId(R.drawable.adsdk__ad_start_up_default_bg);
            } else {
                options = new AdOptions();
            }
            this.options.setAdId(adId);
        }

        public Builder width(int width) {
            options.setWidth(width);
            return this;
        }

        public Builder height(int height) {
            options.setHeight(height);
            return this;
        }

        /**
         * An empty key is ignored. The tag map is created on first use. An empty value removes the
         * key instead of storing it, so putTag("a", "1") followed by putTag("a", "") leaves no "a"
         * entry.
         */
        public Builder putTag(String key, String value) {
            if (StringUtils.isEmpty(key)) {
                return this;
            }
            if (options.getTags() == null) {
                options.setTags(new HashMap<>());
            }
            if (StringUtils.isEmpty(value)) {
                options.getTags().remove(key);
            } else {
                options.getTags().put(key, value);
            }
            return this;
        }

        public Builder adItemCustomFactory(AdItemViewFactory factory) {
            options.setAdItemCustomFactory(factory);
            return this;
        }

        public Builder clearMemoryCacheBeforeLoad(boolean clear) {
            options.setClearMemoryCacheBeforeLoad(clear);
            return this;
        }

        public Builder enableStartUpBottom(boolean enable) {
            options.setEnableStartUpBottom(enable);
            return this;
        }

        public Builder adFilter(AdFilter adFilter) {
            options.setAdFilter(adFilter);
            return this;
        }

        public Builder imageTextThreshold(float threshold) {
            options.setImageTextThreshold(threshold);
            return this;
        }

        public Builder adItemCloseInterceptor(AdHandlerChecker interceptor) {
            options.setAdItemCloseInterceptor(interceptor);
            return this;
        }

        public Builder pageShowDurationMs(long durationMs) {
            options.setPageShowDurationMs(durationMs);
            return this;
        }

        public Builder adItemFilter(AdItemFilter adItemFilter) {
            options.setAdItemFilter(adItemFilter);
            return this;
        }

        public Builder style(Style style) {
            options.setStyle(style);
            return this;
        }

        public Builder defaultImageId(@DrawableRes int defaultImageId) {
            options.setDefaultImageId(defaultImageId);
            return this;
        }

        public Builder animation(Animation animation) {
            options.setAnimation(animation);
            return this;
        }

        public Builder adDotNormalColor(int adDotNormalColor) {
            options.setAdDotNormalColor(adDotNormalColor);
            return this;
        }

        public Builder adDotSelectedColor(int adDotSelectedColor) {
            options.setAdDotSelectedColor(adDotSelectedColor);
            return this;
        }

        public Builder adDotGone() {
            options.setAdDotGone(true);
            return this;
        }

        public Builder adDotSizeInDp(int sizeInDp) {
            options.setAdDotSizeInDp(sizeInDp);
            return this;
        }

        /**
         * Same setter as viewGone().
         */
        public Builder gone(boolean gone) {
            options.setGone(gone);
            return this;
        }

        public Builder repeatIfFailed(boolean repeatIfFailed) {
            options.setRepeatIfFailed(repeatIfFailed);
            return this;
        }

        public Builder enableBlurBackground(boolean autoBlur) {
            options.setEnableBlurBackground(autoBlur);
            return this;
        }

        public Builder adItemScrollDurationMs(int duration) {
            options.setAdItemScrollDurationMs(duration);
            return this;
        }

        public Builder rebuildWhenCache(boolean b) {
            options.setRebuildWhenCache(b);
            return this;
        }

        /**
         * interfaceAd, adInterface and interfaceOfAd all write the same value, so the last call
         * wins.
         */
        public Builder interfaceAd(String interfaceAd) {
            options.setInterfaceAd(interfaceAd);
            return this;
        }

        public Builder adInterface(String interfaceAd) {
            options.setInterfaceAd(interfaceAd);
            return this;
        }

        public Builder gifOneShoot(boolean gifOneShoot) {
            options.setGifOneShoot(gifOneShoot);
            return this;
        }

        public Builder uiConfig(AdMarker uiConfig) {
            options.setUIConfig(uiConfig);
            return this;
        }

        public Builder interfaceOfAd(String interfaceAd) {
            options.setInterfaceAd(interfaceAd);
            return this;
        }

        public Builder interfaceResource(String interfaceResource) {
            options.setInterfaceResource(interfaceResource);
            return this;
        }

        public Builder interfaceDomain(String interfaceDomain) {
            options.setInterfaceDomain(interfaceDomain);
            return this;
        }

        public Builder viewGone(boolean gone) {
            options.setGone(gone);
            return this;
        }

        /**
         * Flag values are passed through as they stand to setDmc, setD and setCd.
         */
        public Builder allowDmc(boolean allow) {
            options.setDmc(allow);
            return this;
        }

        public Builder allowD(boolean allow) {
            options.setD(allow);
            return this;
        }

        public Builder autoCreateDynamicLayout(boolean autoCreateDynamicLayout) {
            options.setCd(autoCreateDynamicLayout);
            return this;
        }

        public Builder maxAspectRatioDif(float maxAspectRatioDif) {
            options.setMaxAspectRatioDif(maxAspectRatioDif);
            return this;
        }

        public Builder aspectRatio(float aspectRatio) {
            options.setAspectRatio(aspectRatio);
            return this;
        }

        /**
         * Returns the live instance built up so far.
         */
        public AdOptions build() {
            return options;
        }

        /**
         * This and the deprecated methods below ignore their argument and return the builder
         * unchanged.
         */
        @Deprecated
        public Builder imageWidth(int imageWidth) {
            return this;
        }

        @Deprecated
        public Builder uiCacheEnabled(boolean uiCacheEnabled) {
            return this;
        }

        @Deprecated
        public Builder oneShoot(boolean oneShoot) {
            return this;
        }

        @Deprecated
        public Builder autoStop(boolean autoStop) {
            return this;
        }

        @Deprecated
        public Builder loadImageWhenViewCreated(boolean loadImageWhenViewCreated) {
            return this;
        }

        @Deprecated
        public Builder prepareView(boolean prepareView) {
            return this;
        }

        /**
         * Applied only when the ad id is a startup id; for other ids the value is dropped without
         * notice.
         */
        public Builder defaultBottomImageId(int defaultImageId) {
            if (Ad.isStartUp(adId)) {
                ((AdOptionsStartupImpl) options).setDefaultBottomImageId(defaultImageId);
            }
            return this;
        }

        public Builder bottomViewMaxHeightInDp(int maxHeightInDp) {
            if (Ad.isStartUp(adId)) {
                ((AdOptionsStartupImpl) options).setBottomViewMaxHeightInDp(maxHeightInDp);
            }
            return this;
        }

        /**
         * A null view throws immediately. There is no startup check here, so the cast needs the
         * builder to have been created with a startup id, which is the only case that creates
         * AdOptionsStartupImpl.
         */
        public Builder bottomView(View view) {
            if (view == null) {
                throw new RuntimeException("底部view不能为空");
            }
            ((AdOptionsStartupImpl) options).setBottomView(view);
            return this;
        }

        /**
         * Like the bottom image setters, this is dropped for non-startup ids.
         */
        public Builder maxDataLoadingTimeMs(int maxDataLoadingTimeMs) {
            if (Ad.isStartUp(adId)) {
                ((AdOptionsStartupImpl) options).setMaxDataLoadingTimeMs(maxDataLoadingTimeMs);
            }
            return this;
        }
    }

    /**
     * 广告过滤器
     */
    public interface AdFilter {
        /**
         * @return 是否展示该广告
         */
        boolean filter(Ad ad) throws Exception;
    }

    /**
     * 广告图过滤器
     */
    public interface AdItemFilter {
        /**
         * @return 是否展示该图
         */
        boolean filter(AdItem item) throws Exception;
    }

    /**
     * AdFilter组合器
     */
    public static abstract class AdFilterGroup {
        /**
         * Implementations decide how added filters are stored and returned; no default storage is
         * given here.
         */
        public abstract void addFilter(AdFilter filter);

        public abstract List<AdFilter> getFilters();
    }

    /**
     * Same shape as AdFilterGroup, but for item-level filters.
     */
    public static abstract class AdItemFilterGroup {
        public abstract void addFilter(AdItemFilter filter);

        public abstract List<AdItemFilter> getFilters();
    }


    /**
     * Switch animation between ad units; null unless set through the Builder or the setter.
     */
    private Animation animation;

    /**
     * Custom UI config. It changes only through setUIConfig, which never stores null.
     */
    private AdMarker uiConfig;

    /**
     * 广告单元切换动画
     */
    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public Animation getAnimation() {
        return animation;
    }

    private AdFilter adFilter;

    private AdItemFilter adItemFilter;

    /**
     * Checker that the ad item close handling consults; stored as given.
     */
    private AdHandlerChecker adItemCloseInterceptor;

    public AdHandlerChecker getAdItemCloseInterceptor() {
        return adItemCloseInterceptor;
    }

    public void setAdItemCloseInterceptor(AdHandlerChecker adItemCloseInterceptor) {
        this.adItemCloseInterceptor = adItemCloseInterceptor;
    }

    private AdItemViewFactory adItemCustomFactory;

    public AdItemViewFactory getAdItemCustomFactory() {
        return adItemCustomFactory;
    }

    public void setAdItemCustomFactory(AdItemViewFactory adItemCustomFactory) {
        this.adItemCustomFactory = adItemCustomFactory;
    }

    public AdMarker getUIConfig() {
        return uiConfig;
    }

    /**
     * 自定义UI配置
     */
    public void setUIConfig(AdMarker uiConfig) {
        // The one-argument form always notifies views.
        setUIConfig(uiConfig, true);
    }

    /**
     * A null config is ignored, so the previous config is kept and no event is posted. With
     * notifyViews false the config is stored silently, and views learn of it only when they read
     * it later.
     */
    public void setUIConfig(AdMarker uiConfig, boolean notifyViews) {
        if (uiConfig != null) {
            this.uiConfig = uiConfig;
            if (notifyViews) {
                EventCenter.getDefaultManager().post(new UiConfigEvent(uiConfig));
            }
        }
    }

    public AdFilter getAdFilter() {
        return adFilter;
    }

    public void setAdFilter(AdFilter adFilter) {
        this.adFilter = adFilter;
    }

    public AdItemFilter getAdItemFilter() {
        return adItemFilter;
    }

    public void setAdItemFilter(AdItemFilter adItemFilter) {
        this.adItemFilter = adItemFilter;
    }

    /**
     * Milliseconds. AdViewPager reports this value when its host has no options.
     */
    public static final int DEFAULT_SCROLL_DURATION = 250;
}
