package cn.callalin.android.sdk.advert.ad;

import android.view.View;

/**
 * Options of the startup (splash) slot: adds the bottom logo area under the ad and the longest
 * time the splash waits for ad data.
 */
public class AdOptionsStartupImpl extends AdOptions {
    private int defaultBottomImageId;
    private View bottomView;
    private int maxDataLoadingTimeMs;
    private int bottomViewMaxHeightInDp;

    public int getDefaultBottomImageId() {
        return defaultBottomImageId;
    }

    public void setDefaultBottomImageId(int defaultBottomImageId) {
        this.defaultBottomImageId = defaultBottomImageId;
    }

    public View getBottomView() {
        return bottomView;
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    public int getMaxDataLoadingTimeMs() {
        return maxDataLoadingTimeMs;
    }

    public void setMaxDataLoadingTimeMs(int maxDataLoadingTimeMs) {
        this.maxDataLoadingTimeMs = maxDataLoadingTimeMs;
    }

    public int getBottomViewMaxHeightInDp() {
        return bottomViewMaxHeightInDp;
    }

    public void setBottomViewMaxHeightInDp(int bottomViewMaxHeightInDp) {
        this.bottomViewMaxHeightInDp = bottomViewMaxHeightInDp;
    }
}
