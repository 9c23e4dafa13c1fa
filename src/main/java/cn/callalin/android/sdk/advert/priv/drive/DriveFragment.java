/*
 * Builds a two-tab ad page: each tab has a top image ad in a shared container and its own list of
 * flow ads in a view switcher, and both tabs share a looping text ad. onViewCreated finds the
 * views, wires tab clicks to selectNewTab and selectHotTab, then highlights the tab named by the
 * cached config. Showing a tab loads its top ad and list only while its TabState still holds no
 * result, so a failed load is retried on the next show. beginLoading and endLoading share an
 * atomic counter that disables the tab bar until every pending load has finished.
 */
package cn.callalin.android.sdk.advert.priv.drive;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.config.BaseStatFragment;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback2;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.ad.bbx.DriveParams;
import cn.callalin.android.sdk.advert.bean.Ad;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import advert.support.AdConfigCache;

/**
 * 试驾广告页面
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DriveFragment extends BaseStatFragment {

    private DriveTabView tabView;
    private DriveParams driveParams;
    private ViewSwitcher adSwitcher;

    private View rootView;
    private View topErrorView;

    private AdView textAdView;
    private View textAdLayout;
    /**
     * Set true only on a successful load, so loadTextAd runs once per fragment; an error leaves it
     * false and the next showTab retries.
     */
    private boolean textAdLoaded;

    /**
     * Starts from AdConfigCache and is updated by each tab selection; refreshTabs reads it to
     * choose which tab to highlight.
     */
    private boolean hotTabSelected;
    /**
     * Number of loads started and not yet ended; it is changed from the worker thread in
     * loadTabAds as well as the main thread, hence atomic.
     */
    private AtomicInteger loadingCount = new AtomicInteger();

    /**
     * Arguments are (flowAdId, imageAdId, tabIndex); tabIndex is the view switcher child index.
     */
    private TabState newTab = new TabState(229, 119, 0);
    private TabState hotTab = new TabState(230, 264, 1);

    /**
     * A default DriveParams means getStatName has a value even if setDriveParams is never called.
     */
    public DriveFragment() {
        this.driveParams = new DriveParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.adsdk__ad_drive_fragment_dirve, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 常规初始化
        rootView = view;
        // findViews must run before initTabs, which uses tabView, and the listener is installed
        // before refreshTabs highlights a tab.
        findViews();
        initTabs();
        refreshTabs();
    }

    private void findViews() {
        adSwitcher = (ViewSwitcher) rootView.findViewById(R.id.switcher);
        tabView = (DriveTabView) rootView.findViewById(R.id.tabView);
        topErrorView = rootView.findViewById(R.id.topErrorView);
        textAdView = (AdView) rootView.findViewById(R.id.adTextView);
        textAdLayout = rootView.findViewById(R.id.textAdLayout);
    }

    private void initTabs() {
        newTab.container = (ViewGroup) rootView.findViewById(R.id.containerNew);
        hotTab.container = (ViewGroup) rootView.findViewById(R.id.containerHot);
        newTab.errorView = rootView.findViewById(R.id.errorViewNew);
        hotTab.errorView = rootView.findViewById(R.id.errorViewHot);

        hotTabSelected = AdConfigCache.isTestdriveTabHot();
        tabView.setListener(new DriveTabView.TabSwitchListener() {
            @Override
            public void onNewTabClick() {
                selectNewTab();
            }

            @Override
            public void onHotTabClick() {
                selectHotTab();
            }
        });
    }

    private void selectNewTab() {
        // The tab bar is disabled while any load is pending, so a click during loading does
        // nothing.
        if (tabView.isEnabled()) {
            adSwitcher.setDisplayedChild(newTab.tabIndex);
            hotTabSelected = false;
            showTab(newTab);
        }
    }

    private void selectHotTab() {
        if (tabView.isEnabled()) {
            adSwitcher.setDisplayedChild(hotTab.tabIndex);
            hotTabSelected = true;
            showTab(hotTab);
        }
    }

    /**
     * The text ad uses id 117 and is shared by both tabs; its layout stays hidden until the first
     * successful load.
     */
    private void loadTextAd() {
        if (textAdLoaded) {
            return;
        }
        beginLoading();

        AdOptions adOptions = new AdOptions.Builder(117)
                .style(AdOptions.Style.TEXT).build();

        textAdView.setForeverLoop(true);
        AdManager.getInstance().loadAd(textAdView, adOptions, new AdLoadCallback2() {
            @Override
            public void onAdLoaded(List<AdItemHandler> adItemHandlers) {
                textAdLoaded = true;
                textAdLayout.setVisibility(View.VISIBLE);
                endLoading();
            }

            @Override
            public void onReceiveError(Throwable e) {
                textAdLoaded = false;
                endLoading();
            }

            @Override
            public void onLeaveApp() {

            }

            @Override
            public void onAdDismiss() {

            }

        });
    }

    private void refreshTabs() {
        if (!hotTabSelected) {
            tabView.highlightNewTab();
        } else {
            tabView.highlightHotTab();
        }
    }

    private void showTab(final TabState tab) {
        // loadTextAd is called on every show but returns early once the text ad has loaded.
        loadTextAd();
        // TopAd
        final ViewGroup adContainer = (ViewGroup) rootView.findViewById(R.id.topAdContainer);
        // The top container is shared between tabs, so the other tab's AdView is removed before
        // this tab's own AdView is attached.
        adContainer.removeAllViews();
        if (tab.topAd == null) {
            tab.topAd = new AdView(rootView.getContext());
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        adContainer.addView(tab.topAd, params);
        // topAdData stays null after a failed load, so this check makes the next show of the tab
        // retry it.
        if (tab.topAdData == null) {
            loadTopAd(tab);
        }
        // Bottom
        if (tab.adItems == null) {
            loadTabAds(tab);
        }
        adSwitcher.setDisplayedChild(tab.tabIndex);
        // Tapping the tab's error view reruns refreshTabs to highlight the current tab again.
        tab.errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshTabs();
            }
        });
    }

    /**
     * Prefetches the tab's flow ads on a worker thread, then builds the layout on the main thread.
     * The finally block calls endLoading whether or not the prefetch throws. If the fragment has
     * no activity by then, nothing is added, but tab.adItems is still cached.
     */
    private void loadTabAds(final TabState tab) {
        beginLoading();
        cn.callalin.android.core.config.CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdOptions adOptions = new AdOptions.Builder(tab.flowAdId).build();
                    // Stored before posting, so later shows of this tab skip loadTabAds; if
                    // prefetchAd throws, adItems stays null and is fetched again next time.
                    tab.adItems = AdManager.getInstance().prefetchAd(adOptions).getHandlers();
                    MainThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null) {
                                LinearLayout adLayout = buildAdLayout(activity, tab.adItems);
                                tab.container.addView(adLayout);
                                tab.container.setVisibility(View.VISIBLE);
                                tab.errorView.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Throwable e) {
                    LogUtils.d("e", e);
                    MainThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            tab.container.setVisibility(View.GONE);
                            tab.errorView.setVisibility(View.VISIBLE);
                        }
                    });
                } finally {
                    endLoading();
                }
            }
        });
    }

    /**
     * Loads the tab's image ad into its own top AdView. On success the first handler's ad is
     * cached in topAdData and the view fades in. On error the shared top error view is shown
     * instead.
     */
    private void loadTopAd(final TabState tab) {
        AdOptions options = new AdOptions.Builder(tab.imageAdId)
                .style(AdOptions.Style.IMAGE)
                .build();
        beginLoading();
        AdManager.getInstance().loadAd(tab.topAd, options, new AdLoadCallback2() {
            @Override
            public void onAdLoaded(List<AdItemHandler> adItemHandlers) {
                topErrorView.setVisibility(View.GONE);
                tab.topAdData = adItemHandlers.get(0).getSingleAdItemAd();
                tab.topAd.setVisibility(View.VISIBLE);
                // 动画效果
                Animation anim = AnimationUtils.loadAnimation(tab.topAd.getContext(), R.anim.adsdk__ad_drive_fade_in);
                tab.topAd.startAnimation(anim);
                endLoading();
            }

            @Override
            public void onReceiveError(Throwable e) {
                topErrorView.setVisibility(View.VISIBLE);
                tab.topAd.setVisibility(View.GONE);
                endLoading();
            }

            @Override
            public void onLeaveApp() {

            }

            @Override
            public void onAdDismiss() {
                // Dismissal hides the ad and the error view but does not touch the loading
                // counter.
                topErrorView.setVisibility(View.GONE);
                tab.topAd.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Stacks one FLOW_BBX AdView per handler, keyed by that handler's ad id, and puts a LineView
     * between neighbours. For example, with 3 items displayCount reaches 1 and 2 (both below 3),
     * so two lines are added and the result is ad, line, ad, line, ad.
     */
    @NonNull
    protected LinearLayout buildAdLayout(@NonNull Activity activity, @NonNull List<AdItemHandler> adItems) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setBackgroundResource(R.color.adsdk__ad_drive_white);

        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        layout.setOrientation(LinearLayout.VERTICAL);
        int displayCount = 0;
        for (AdItemHandler handler : adItems) {
            Ad ad = handler.getSingleAdItemAd();
            AdView adView = new AdView(activity);
            AdOptions options = new AdOptions.Builder(ad.getId())
                    .style(AdOptions.Style.FLOW_BBX).build();
            AdManager.getInstance().loadAdWithAd(adView, ad, options, null);
            layout.addView(adView);

            displayCount++;
            if (displayCount < adItems.size()) {
                // 显示分隔线
                LineView lineView = new LineView(activity);
                layout.addView(lineView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
            }
        }

        // 设置淡入效果
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.adsdk__ad_drive_fade_in);
        layout.startAnimation(anim);
        return layout;
    }

    @Override
    public String getStatName() {
        return driveParams.getTitle();
    }

    /**
     * A null argument is replaced with a default DriveParams, so driveParams is never null.
     */
    public void setDriveParams(DriveParams driveParams) {
        this.driveParams = driveParams;
        if (this.driveParams == null) {
            this.driveParams = new DriveParams();
        }
    }

    /**
     * The counter changes at once on the calling thread, while the view change is posted to the
     * main thread.
     */
    private void beginLoading() {
        loadingCount.incrementAndGet();
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                tabView.setEnabled(false);
            }
        });
    }

    /**
     * The posted runnable uses the count captured here, so the bar is re-enabled only when this
     * call took it to zero. For example, two loads begin (count 2); the first end leaves 1 and the
     * bar stays disabled; the second end leaves 0 and enables it.
     */
    private void endLoading() {
        loadingCount.decrementAndGet();

        final int count = loadingCount.get();
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                tabView.setEnabled(count == 0);
            }
        });
    }

    /**
     * Per-tab ad ids, views and cached load results; a null adItems or topAdData means that part
     * has not loaded successfully yet.
     */
    private static class TabState {
        int flowAdId;
        int imageAdId;
        int tabIndex;
        ViewGroup container;
        List<AdItemHandler> adItems;
        View errorView;
        AdView topAd;
        Ad topAdData;

        TabState(int flowAdId, int imageAdId, int tabIndex) {
            this.flowAdId = flowAdId;
            this.tabIndex = tabIndex;
            this.imageAdId = imageAdId;
        }
    }
}
