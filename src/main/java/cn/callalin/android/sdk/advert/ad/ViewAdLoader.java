/*
 * Loads ad data for an optional AdView, either on the calling thread with loadSync or in the
 * background with bindListener, which posts the outcome to the main thread for the view and the
 * callback. An optional interceptor runs before each load, may replace or reject the loaded
 * result, and is told of errors on the main thread. setAd presets an ad so loadSync skips the
 * network load and does not call onLoaded. reportedError is shared between loadSync and
 * bindListener so that each failure reaches onLoadError once.
 */
package cn.callalin.android.sdk.advert.ad;

import android.os.Debug;

import ad.debug.DebugSettings;
import ad.view.AdLayoutConfig;
import advert.support.AdExecutor;
import advert.support.DurationTimer;
import advert.tracking.ScreenInfo;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;
import cn.callalin.android.sdk.advert.event.target.EventAdCloseRequest;
import cn.callalin.android.sdk.advert.exception.AdListNotFoundException;

import java.util.List;

class ViewAdLoader implements AdLoader {
    private final AdView adView;

    private AdLoadInterceptor interceptor = null;
    private Ad ad;
    /**
     * Volatile because loadSync sets it on an executor thread while bindListener's catch compares
     * against it.
     */
    private volatile Throwable reportedError;

    ViewAdLoader(AdView adView) {
        this.adView = adView;
    }

    @Override
    public AdLoader2.AdLoadResult loadSync(AdLayoutConfig config) throws Throwable {
        if (config == null) {
            throw new NullPointerException("AdRequestConfig is null");
        }

        // 预先计算广告位的尺寸
        ScreenInfo.INSTANCE.measureAdSize(config.getAdOptions());
        // An exception from the before-load hook is thrown before the try block, so it is not
        // recorded in reportedError and bindListener reports it itself.
        beforeLoad(config);

        applyLayoutSize(adView, config);
        // A preset ad skips the interceptor's onLoaded and the id registration for preloading.
        if (ad != null) {
            AdLoader2.AdLoadResult data = new AdLoader2.AdLoadResult(ad.isFromNet(), ad);
            return AdPipeline.process(config, data);
        }
        boolean tracing = DebugSettings.getInstance().isLoggingActive();
        if (tracing) {
            Debug.startMethodTracing();
        }
        DurationTimer timer = new DurationTimer(config.getAdOptions().getAdId(), 0).restart();
        // Each loaded ad id is recorded for later image preloading.
        PreloadManager.getInstance().addAdId(config.getAdOptions().getAdId());
        int innerId = innerIdOf(adView);
        try {
            AdLoader2.AdLoadResult data = AdLoader2.loadDataSync(innerId, config);
            // Tracing is stopped right after the load and the flag is cleared, so the finally
            // block stops it only when the load itself threw.
            if (tracing) {
                tracing = false;
                Debug.stopMethodTracing();
            }
            if (interceptor != null) {
                data = interceptor.onLoaded(data, config);
            }
            // A hook that returns null turns the load into a failure.
            if (data == null) {
                DebugSettings.getInstance().addLog(config.getAdOptions().getAdId(), 0L, "(Sync)AdRequestResult is null after onLoaded listener is invoked.", AdLogType.DEBUG);
                throw new AdListNotFoundException("(Sync)after listener.onLoaded filter");
            }
            return data;
        } catch (Throwable throwable) {
            reportedError = throwable;
            notifyError(throwable, config);
            throw throwable;
        } finally {
            if (tracing) {
                Debug.stopMethodTracing();
            }
            timer.logElapsed("Total time for client");
        }
    }

    private void beforeLoad(AdLayoutConfig config) throws Throwable {
        if (interceptor != null) {
            interceptor.onBeforeLoad(config);
        }
    }

    /**
     * The view listener and adView.load run on the calling thread, and loadSync runs on
     * AdExecutor, so the callback can be null and still only the view is updated.
     */
    @Override
    public <T extends AdLoadCallback2> void bindListener(final AdLayoutConfig config, final T callback) {
        if (config == null) {
            throw new NullPointerException("AdRequestConfig is null");
        }
        if (adView != null) {
            adView.setAdViewListener(new AdView.AdViewListener() {
                @Override
                public void onClose(EventAdCloseRequest.CloseType closeType) {
                    if (callback != null) {
                        callback.onAdDismiss();
                    }
                    // An instanceof test is false for null, so a null callback gets no close
                    // event.
                    if (callback instanceof AdCloseListener) {
                        ((AdCloseListener) callback).onClose(closeType);
                    }
                }

                @Override
                public void onLeaveApp() {
                    if (callback != null) {
                        callback.onLeaveApp();
                    }
                }
            });
            adView.load(config.getAdOptions(), null);
        }

        AdExecutor.runSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    final AdLoader2.AdLoadResult result = loadSync(config);
                    MainThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            Ad ad = result.ad;
                            if (adView != null) {
                                adView.handleLoadSuccess(result);
                            }
                            if (callback != null) {
                                // Item handlers are created on the main thread using the view's
                                // inner id, or -1 when there is no view.
                                int innerId = innerIdOf(adView);
                                List<AdItemHandler> list = ad.createAdItemHandlers(innerId, config.getAdOptions());
                                callback.onAdLoaded(list);
                            }
                        }
                    });
                } catch (final Throwable throwable) {
                    MainThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adView != null) {
                                adView.handleLoadFail(throwable);
                            }
                            if (callback != null) {
                                callback.onReceiveError(throwable);
                            }
                        }
                    });
                    // Errors thrown inside loadSync's try were already reported there.
                    if (throwable != reportedError) {
                        notifyError(throwable, config);
                    }
                }
            }
        });
    }

    /**
     * 设置加载拦截器
     */
    ViewAdLoader setInterceptor(AdLoadInterceptor loadInterceptor) {
        this.interceptor = loadInterceptor;
        return this;
    }

    /**
     * Error hooks always run on the main thread, and anything they throw is printed rather than
     * passed on.
     */
    private void notifyError(final Throwable throwable, final AdLayoutConfig config) {
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (interceptor != null) {
                    try {
                        interceptor.onLoadError(throwable, config);
                    } catch (Throwable exp) {
                        exp.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * 在加载广告前，把广告位的宽高写入配置
     */
    private void applyLayoutSize(AdView adView, AdLayoutConfig adLayoutConfig) {
        if (adView == null) {
            return;
        }
        // Layout params take priority and may hold the MATCH_PARENT or WRAP_CONTENT constants; the
        // current pixel size is used only when no params are set.
        if (adView.getLayoutParams() != null) {
            adLayoutConfig.setLayoutWidth(adView.getLayoutParams().width);
            adLayoutConfig.setLayoutHeight(adView.getLayoutParams().height);
        } else {
            adLayoutConfig.setLayoutWidth(adView.getWidth());
            adLayoutConfig.setLayoutHeight(adView.getHeight());
        }
    }

    public ViewAdLoader setAd(Ad ad) {
        this.ad = ad;
        return this;
    }

    /**
     * Returns -1 when there is no view.
     */
    private static int innerIdOf(AdView adLayout) {
        return adLayout == null ? -1 : adLayout.getAdViewInnerId();
    }

    @Override
    public void release() {
        // Only the interceptor is dropped; later loads run without hooks, and the view is not
        // touched.
        this.interceptor = null;
    }
}
