/*
 * Loads one floating ad for the attached view, but only when remote config allows adverts; when it
 * does not, nothing is requested and the view gets no callback. On success the first non-null
 * handler is shown. On a load error the view is told to refresh its floating ad instead.
 */
package app.zendatix;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;

import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.utils.MaicheRemoteConfig;

import java.util.List;

public class ZendaTixAdPresenter extends BasePresenter<adview.FloatAdView> {

    private static final String TAG = "ZendaTixPresenter";

    public ZendaTixAdPresenter(adview.FloatAdView view) {
        attachView(view);
    }

    public void loadFloatingAd() {
        LogUtils.e(TAG, "获取车型库页悬浮广告");
        if (MaicheRemoteConfig.getInstance().showAdvert()) {
            AdOptions adOptions = new AdOptions.Builder(258).build();
            AdManager.getInstance().loadAdWithCallback(adOptions, new AdLoadCallback() {
                @Override
                public void onAdLoaded(List<AdItemHandler> adItemHandlers) {
                    // An empty result, or one holding only null entries, leaves the view
                    // untouched, and no error callback fires in that case.
                    if (CollectionUtils.isNotEmpty(adItemHandlers)) {
                        AdItemHandler adItemHandler = null;
                        // Only the first non-null handler is shown; any later ones are ignored.
                        for (AdItemHandler handler : adItemHandlers) {
                            if (handler != null) {
                                adItemHandler = handler;
                                break;
                            }
                        }
                        if (adItemHandler != null) {
                            LogUtils.e(TAG, "获取到车型库页悬浮广告");
                            getView().showFloatAd(adItemHandler);
                        }
                    }
                }

                @Override
                public void onReceiveError(Throwable error) {
                    LogUtils.e(TAG, "没有获取到车型库页悬浮广告");
                    // The view is told to refresh rather than show, since no handler is available
                    // on error.
                    getView().refreshFloatAd();
                }
            });
        }
    }
}
