/*
 * Shows a single drive list page on top of BaseDriveFragment. When content is created it shows the
 * error view if there is no network; otherwise loadContent clears the root and adds a top ad view
 * and a header. It then fetches list ads on a worker thread and appends a layout built from them
 * to the root on the main thread.
 */
package cn.callalin.android.sdk.advert.priv.drive;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.NetworkUtils;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;

import java.util.List;

/**
 * 展示试驾列表页面
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DriveListFragment extends BaseDriveFragment {
    private static final int TOP_AD_ID = 120;
    private static final int LIST_AD_ID = 231;

    @Override
    protected void onContentCreated(View rootView, Bundle savedInstanceState) {
        super.onContentCreated(rootView, savedInstanceState);
        // 常规初始化
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorView();
        } else {
            loadContent();
        }
    }

    @Override
    public void loadContent() {
        // Clearing first means a repeated loadContent call replaces the page instead of appending
        // a second copy.
        removeAllViews();
        addToRoot(createAdView(null, null, TOP_AD_ID), (LinearLayout.LayoutParams) null);

        addHeaderView(null, null);
        loadAdsInto(root, LIST_AD_ID);
    }

    /**
     * Runs loadAdItems off the main thread and adds a layout only while the host activity exists
     * and is not finishing. An empty result adds nothing. Any throwable is logged and
     * showErrorView is called directly from the worker thread.
     */
    protected void loadAdsInto(final ViewGroup container, final int adId) {
        cn.callalin.android.core.config.CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<AdItemHandler> adItems = loadAdItems(adId);
                    final Activity activity = getHostActivity();
                    if (activity != null && !activity.isFinishing()) {
                        if (!CollectionUtils.isEmpty(adItems)) {
                            MainThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    LinearLayout adLayout = createAdLayout(activity, adItems);
                                    container.addView(adLayout);
                                }
                            });
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.d("e", e);
                    showErrorView();
                }
            }
        });
    }

    @Override
    public String getStatName() {
        // pageName is inherited from BaseDriveFragment.
        return pageName;
    }

}
