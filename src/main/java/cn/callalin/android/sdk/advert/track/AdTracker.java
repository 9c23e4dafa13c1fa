package cn.callalin.android.sdk.advert.track;

import ad.debug.AdLogger;
import advert.support.AdExecutor;
import app.ad.inspect.TouchRecord;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

/**
 * Sends the track requests of one user-visible event (view, click, play) of an item, off the main
 * thread, through advert.tracking.AdTracker.
 */
public class AdTracker {
    private static final AdTracker INSTANCE = new AdTracker();

    private AdTracker() {
    }

    public static AdTracker getInstance() {
        return INSTANCE;
    }

    public void track(final Ad ad, final AdItem adItem, final McTrackType type, final long adCreateTime,
                      final AdOptions adOptions, final TouchRecord touchRecord) {
        if (adItem == null || type == null) {
            return;
        }
        AdLogger.logAdItem(adItem, "track " + type.getType() + ",options:" + (adOptions == null ? -1 : adOptions.getAdId()));
        AdExecutor.runSafely(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case View:
                        advert.tracking.AdTracker.trackView(adItem);
                        break;
                    case Click:
                        advert.tracking.AdTracker.trackOs(OsTrackType.click, adItem, adCreateTime, touchRecord);
                        break;
                    case Play:
                        advert.tracking.AdTracker.trackVideoPlay(ad, adItem, adCreateTime);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
