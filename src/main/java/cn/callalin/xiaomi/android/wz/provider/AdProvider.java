/*
 * Builds ad views for the home screen and fetches raw ad items through the shared AdManager. Each
 * create method makes an AdView, registers a fallback view provider and starts loading with built
 * options. It then replaces the container's children with the AdView and returns it; the
 * AdLoadListener hears only a successful load. The banner variant mixes in a weather page fed by
 * WeatherCache, while ids 89 and 90 share one generic path with a placeholder image.
 */
package cn.callalin.xiaomi.android.wz.provider;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback2;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.home.banner.BannerWeatherView;
import manager.WeatherCache;

import java.util.List;

public class AdProvider {

    public enum AdType {
        HOME_BANNER,
        HOME_AD89,
        HOME_AD90
    }

    public interface AdLoadListener {
        void onAdsReady();
    }

    /**
     * Prefetches the items for adId with the memory cache cleared first; any Throwable from the
     * fetch is swallowed, so callers must handle a null list.
     */
    public static List<AdItemHandler> loadAdItems(int adId) {
        AdOptions.Builder builder = new AdOptions.Builder(adId)
                .clearMemoryCacheBeforeLoad(true);
        List<AdItemHandler> hanlers = null;
        try {
            hanlers = AdManager.getInstance().prefetchAd(builder.build()).getHandlers();
        } catch (Throwable e) {
            // Failures leave the result null
        }
        return hanlers;
    }

    public static AdView createBannerAd(final ViewGroup container, final AdLoadListener listener) {
        AdView adView = new AdView(container.getContext());
        adView.setForeverLoop(true);
        // Called before the weather page's provider is registered and before any of its views are
        // built.
        WeatherCache.getInstance().prepare();
        adView.addViewInfo(new AdView.ViewProvider() {

            // Per-provider flag: only the first createView call asks WeatherCache to update, and
            // later calls only bind and show what the cache holds.
            private boolean updated = false;

            @Override
            public View createView() {
                BannerWeatherView view = new BannerWeatherView(container.getContext());
                WeatherCache.getInstance().bindView(view);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Cached weather wins; otherwise a city with no weather is shown; if neither is
                // cached, the view is returned with neither set.
                if (WeatherCache.getInstance().getWeather() != null) {
                    view.setWeather(WeatherCache.getInstance().getWeather());
                } else if (WeatherCache.getInstance().getNoWeatherCity() != null) {
                    // The city's weather didn't come: the page says so, as the pages already there.
                    view.setNoWeather(WeatherCache.getInstance().getNoWeatherCity());
                }
                if (!updated) {
                    updated = true;
                    WeatherCache.getInstance().update();
                }
                return view;
            }
        }, 10000, -2, true);
        // Banner ads use id 75, a 2:1 aspect ratio and 5000 ms per page; the indicator dot colors
        // come from app resources.
        AdOptions.Builder builder = new AdOptions.Builder(75);
        builder.aspectRatio(2f);
        builder.pageShowDurationMs(5000L);
        Resources res = CallalinConfig.getContext().getResources();
        builder.adDotNormalColor(res.getColor(R.color.wz__special_home_banner_dot_color));
        builder.adDotSelectedColor(res.getColor(R.color.wz__special_home_banner_dot_select_color));
        // Only a successful load notifies the listener; dismiss, error and leave-app events are
        // ignored, so on error onAdsReady never fires.
        AdManager.getInstance().loadAd(adView, builder.build(), new AdLoadCallback2() {
            @Override
            public void onAdLoaded(java.util.List<AdItemHandler> adItemHandlers) {
                if (listener != null) {
                    listener.onAdsReady();
                }
            }

            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onReceiveError(Throwable throwable) {
            }

            @Override
            public void onLeaveApp() {
            }
        });
        // Any previous content is removed, so the container holds exactly this AdView.
        container.removeAllViews();
        container.addView(adView);
        return adView;
    }

    /**
     * Shared path for the numbered home slots: the placeholder image provider is registered as the
     * default view, and, unlike the banner, the memory cache is cleared before each load.
     */
    private static AdView createAd(final ViewGroup container, final AdLoadListener listener, int adId) {
        AdView adView = new AdView(container.getContext());
        adView.addViewInfoDefault(new AdView.ViewProvider() {
            @Override
            public View createView() {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(R.drawable.wz__ic_home_ad_nonet_car);
                return imageView;
            }
        }, -3, true);
        AdOptions.Builder builder = new AdOptions.Builder(adId);
        builder.clearMemoryCacheBeforeLoad(true);
        AdManager.getInstance().loadAd(adView, builder.build(), new AdLoadCallback2() {
            @Override
            public void onAdLoaded(java.util.List<AdItemHandler> adItemHandlers) {
                if (listener != null) {
                    listener.onAdsReady();
                }
            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onReceiveError(Throwable throwable) {

            }

            @Override
            public void onLeaveApp() {

            }
        });
        container.removeAllViews();
        container.addView(adView);
        return adView;
    }

    /**
     * Slot 89 goes through the shared path; createHomeAd90 does the same with 90.
     */
    public static AdView createHomeAd89(final ViewGroup container, final AdLoadListener listener) {
        return createAd(container, listener, 89);
    }

    public static AdView createHomeAd90(final ViewGroup container, final AdLoadListener listener) {
        return createAd(container, listener, 90);
    }
}
