/*
 * Hosts a rotating ad inside a RelativeLayout: it loads an ad result, builds a pager renderer for
 * it through a factory, rotates the pages and adds an optional page indicator. Two state machines
 * drive it. The life state goes INITIAL, LIVING, PAUSED, DESTROYED and follows construction,
 * visibility, attach and close requests. The data state goes NOT_LOADED, LOADING, LOAD_SUC or
 * LOAD_FAIL and follows load and the loader callbacks. Each life change runs one hook of a
 * listener installed at construction, and close and leave-app events are matched by a per-view
 * inner id. Views added by the host are kept in a pending list and re-added on every renderer
 * rebuild.
 */
package cn.callalin.android.sdk.advert.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.RestrictTo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ad.debug.AdLogger;
import ad.debug.DebugSettings;
import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;
import cn.callalin.android.sdk.advert.event.EventCenter;
import cn.callalin.android.sdk.advert.event.NotEventCallback;
import cn.callalin.android.sdk.advert.event.target.AdEventBase;
import cn.callalin.android.sdk.advert.event.target.AdHandlersEvent;
import cn.callalin.android.sdk.advert.event.target.AdViewEvent;
import cn.callalin.android.sdk.advert.event.target.EventAdCloseRequest;
import cn.callalin.android.sdk.advert.priv.data.AdViewManager;
import cn.callalin.android.sdk.advert.view.indicator.BannerAdIndicator;
import cn.callalin.android.sdk.advert.view.indicator.DefaultBannerAdIndicator;
import cn.callalin.android.ui.framework.mvp.MvpView;
import startup.dismiss.AdDismissNotifier;
import ad.view.AdViewState;
import advert.support.AdErrorReporter;
import advert.support.AdStatistics;
import advert.support.AdUtils;
import advert.support.DurationTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Listens to its own keys to catch the back key, answers the ready check through isReadyToShow,
 * and serves as the MVP view by returning itself from getView.
 */
public class AdView extends RelativeLayout implements View.OnKeyListener, ReadyCheck, MvpView {
    public static final String TAG = "adsdk";

    private static final String ID_PREFIX = "adView";

    /**
     * These copy RelativeLayout's LayoutParams values (-1 and -2) and are also used in
     * addRendererViews to compare child layout sizes.
     */
    public static final int MATCH_PARENT = LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
    public static final int UNKNOWN_SIZE = -3;

    /**
     * Per-page show time used by addViewInfoDefault, so each page added that way stays for 2000
     * ms.
     */
    public static final int DEFAULT_SHOW_DURATION_MS = 2000;

    /**
     * Stays -1 until the create hook assigns a value from IdGenerator. Because every constructor
     * runs create, a constructed view already holds its id, which tags every event it posts and
     * every AdItemHandler it builds.
     */
    private int adViewInnerId = -1;

    /**
     * create moves INITIAL to LIVING once; pause and resume swap LIVING and PAUSED; closeWithType
     * moves PAUSED to DESTROYED, and no method leaves DESTROYED.
     */
    private enum AdLifeState {
        INITIAL,
        LIVING,
        PAUSED,
        DESTROYED
    }

    private AdLifeState lifeState = AdLifeState.INITIAL;

    /**
     * Only NOT_LOADED lets tryStartLoad begin. Once a load has started, succeeded or failed, later
     * load calls on this view do nothing.
     */
    private enum AdDataState {
        NOT_LOADED,
        LOADING,
        LOAD_SUC,
        LOAD_FAIL
    }

    /**
     * Two listeners of this type are fed from the rotator: the host's pageListener and the
     * indicator listener that tracks currentIndex.
     */
    public interface PageChangeListener {
        void onPageChanged(int position);
    }

    /**
     * A new controller replaces this one on every startRotator call. Page callbacks from a
     * replaced controller are dropped by the identity check in the listener.
     */
    private AutoLoopController adRotator;

    private AdViewListener adViewListener;
    /**
     * The fully qualified name is needed because the nested AdView.AdViewListener interface
     * shadows this same-named type inside the class.
     */
    private cn.callalin.android.sdk.advert.ad.AdViewListener lifeCycleListener;
    /**
     * Filled by the overridden setOnKeyListener and called from onKey after the back-key check, so
     * the host still receives key events.
     */
    private View.OnKeyListener userKeyListener;
    private PageChangeListener pageListener;
    private PageChangeListener indicatorPageListener;

    private AdDataState dataState = AdDataState.NOT_LOADED;

    private AdOptions adOptions;
    /**
     * Null until onLoadSuccess accepts a result. Indicator setup, getCurrentItem, getIdString and
     * the back-key check all read it, and the close hook releases it.
     */
    private AdLoader2.AdLoadResult requestResult;

    /**
     * Replaced by every rebuildRenderer. It is cast to ViewGroup in addRendererViews, so the
     * factory must return a ViewGroup.
     */
    private AdPagerView adRenderer;

    /**
     * Both flags are read only by rebuildRenderer, so their setters take effect at the next
     * rebuild.
     */
    private boolean requestNotIntercept = true;
    private boolean foreverLoop;
    /**
     * Gates postAttachEvent, so the attach event is posted only while the view is in a window.
     */
    private boolean attachedToWindow;

    private BannerAdIndicator bannerAdIndicator;
    private View indicatorView;

    /**
     * The page the indicator last reported. getCurrentItem reads it, rebuilds reset it to 0, and
     * setupIndicator clamps it to the page count.
     */
    private int currentIndex;
    /**
     * Host-added pages. They are kept here so that addPendingViews can add them again to each new
     * renderer.
     */
    private List<ViewInfo> pendingViewInfos = new ArrayList<>();

    /**
     * Restarted by every tryStartLoad call, successful or not, and read by the load callbacks to
     * log elapsed time.
     */
    private DurationTimer loadLogger;

    public AdView(Context context) {
        super(context);
        // Each constructor ends in create, so the life listener is installed and the view is
        // LIVING before the caller gets it.
        create();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        create();
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        create();
    }

    private AdLifeState getAdViewState() {
        return this.lifeState;
    }

    /**
     * The four hooks run as lifecycle steps: onAdShow from create, onAdClick from resume,
     * onAdExpose from pause, and onAdClose from closeWithType.
     */
    private void setupLifeCycle() {
        setLifeCycleListener(new cn.callalin.android.sdk.advert.ad.AdViewListener() {
            @Override
            public void onAdShow(AdView adView) {
                adViewInnerId = IdGenerator.nextId();
                AdLogger.logWithId(adOptions == null ? 0 : adOptions.getAdId(), "lifecycle:" + getIdString() + "~~~~~onCreate~~~~~~~", new AdLogType[]{AdLogType.DEBUG});
                // A default indicator is installed at creation; setBannerAdIndicator replaces it
                // and rebuilds.
                bannerAdIndicator = new DefaultBannerAdIndicator();
                // This view is registered for three event types here and unregistered from the
                // same three in the close hook.
                EventCenter.getDefaultManager().register(AdHandlersEvent.class, AdView.this);
                EventCenter.getDefaultManager().register(EventAdCloseRequest.class, AdView.this);
                EventCenter.getDefaultManager().register(AdViewEvent.class, AdView.this);
                // setOnKeyListener is overridden below to store a host's listener, so the view's
                // own key listener is set on the super class.
                setFocusableInTouchMode(true);
                AdView.super.setOnKeyListener(AdView.this);
            }

            @Override
            public void onAdClick(AdView adView) {
                AdLogger.logWithId(adOptions == null ? 0 : adOptions.getAdId(), "lifecycle:" + getIdString() + "~~~~~onResume~~~~~", new AdLogType[]{AdLogType.DEBUG});
                // Passing false keeps currentIndex, so the indicator resumes on the same page. A
                // new rotator is built over the existing renderer, and nothing happens when no
                // renderer exists yet.
                startRotator(adRenderer, false);
            }

            @Override
            public void onAdExpose(AdView adView) {
                AdLogger.logWithId(adOptions == null ? 0 : adOptions.getAdId(), "lifecycle:" + getIdString() + "~~~~~onPause~~~~~", new AdLogType[]{AdLogType.DEBUG});
                if (adRotator != null) {
                    // The rotator is only paused here; the next resume stops it and starts a fresh
                    // one.
                    adRotator.pause();
                }
            }

            @Override
            public void onAdClose(AdView adView, EventAdCloseRequest.CloseType closeType) {
                AdLogger.logWithId(adOptions == null ? 0 : adOptions.getAdId(), "lifecycle:" + getIdString() + "~~~~~onDestroy~~~~~", new AdLogType[]{AdLogType.DEBUG});
                // dataState goes back to NOT_LOADED, but lifeState stays DESTROYED, so load()
                // refuses any later load on this view.
                dataState = AdDataState.NOT_LOADED;
                EventCenter.getDefaultManager().unregisterListener(AdHandlersEvent.class, AdView.this);
                EventCenter.getDefaultManager().unregisterListener(EventAdCloseRequest.class, AdView.this);
                EventCenter.getDefaultManager().unregisterListener(AdViewEvent.class, AdView.this);
                if (DebugSettings.getInstance().isDebugEnable()) {
                    EventCenter.getDefaultManager().dump();
                }
                // Teardown order: release the rotator, notify the host listener with the close
                // type while it is still referenced, clear pending pages, release the renderer,
                // then drop every reference.
                if (adRotator != null) {
                    adRotator.release();
                    adRotator = null;
                }
                if (adViewListener != null) {
                    adViewListener.onClose(closeType);
                }
                if (pendingViewInfos != null) {
                    pendingViewInfos.clear();
                }
                if (adRenderer != null) {
                    adRenderer.release();
                    adRenderer = null;
                }
                adViewListener = null;
                lifeCycleListener = null;
                userKeyListener = null;
                adOptions = null;
                pageListener = null;
                indicatorPageListener = null;
                bannerAdIndicator = null;
                loadLogger = null;
                if (requestResult != null) {
                    requestResult.release();
                    requestResult = null;
                }
                // The child views stay attached until this runnable runs one second later on the
                // view's message queue.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeAllViews();
                    }
                }, 1000L);
            }
        });
    }

    private void create() {
        AdManager.getInstance();
        // The INITIAL guard makes create effective once, even though every constructor calls it.
        if (lifeState == AdLifeState.INITIAL) {
            setupLifeCycle();
            lifeState = AdLifeState.LIVING;
            if (lifeCycleListener != null) {
                lifeCycleListener.onAdShow(this);
            }
        }
    }

    /**
     * Acts only from PAUSED, so repeated VISIBLE or attach calls on a LIVING view, or any call
     * after destroy, do nothing.
     */
    public synchronized void resume() {
        if (this.lifeState == AdLifeState.PAUSED) {
            this.lifeState = AdLifeState.LIVING;
            if (this.lifeCycleListener != null) {
                this.lifeCycleListener.onAdClick(this);
            }
        }
    }

    /**
     * Acts only from LIVING, so a second pause or a pause after destroy does nothing.
     */
    public synchronized void pause() {
        if (this.lifeState == AdLifeState.LIVING) {
            this.lifeState = AdLifeState.PAUSED;
            if (this.lifeCycleListener != null) {
                this.lifeCycleListener.onAdExpose(this);
            }
        }
    }

    public synchronized void destroy() {
        closeWithType(EventAdCloseRequest.CloseType.INVOKE_DESTROY);
    }

    /**
     * A LIVING view is paused first so that the pause hook runs, then PAUSED becomes DESTROYED and
     * the close hook runs. A second close finds DESTROYED and returns without work; Java's
     * reentrant monitor allows the nested synchronized pause call.
     */
    synchronized void closeWithType(EventAdCloseRequest.CloseType closeType) {
        if (this.lifeState == AdLifeState.LIVING) {
            pause();
        }
        if (this.lifeState == AdLifeState.PAUSED) {
            this.lifeState = AdLifeState.DESTROYED;
            if (this.lifeCycleListener != null) {
                this.lifeCycleListener.onAdClose(this, closeType);
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        handleVisibility(visibility);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        handleVisibility(visibility);
    }

    /**
     * Window and view visibility both route here: VISIBLE resumes and INVISIBLE or GONE pauses;
     * any other value is ignored.
     */
    private void handleVisibility(int visibility) {
        if (visibility == VISIBLE) {
            resume();
        } else if (visibility == INVISIBLE || visibility == GONE) {
            pause();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag must be set before postAttachEvent, which posts only when it is true.
        attachedToWindow = true;
        postAttachEvent();
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        // Detaching pauses rotation but does not destroy; a later attach resumes it.
        pause();
    }

    private void postAttachEvent() {
        if (attachedToWindow) {
            EventCenter.getDefaultManager().post(new AdViewEvent(adViewInnerId));
        }
    }

    @NotEventCallback
    private boolean isSameAdView(AdEventBase adEventBase) {
        // Returns false for null. Events from another AdView carry a different inner id and fail
        // this check.
        return adEventBase != null && adEventBase.getAdViewInnerId() == adViewInnerId;
    }

    public int getAdViewInnerId() {
        return adViewInnerId;
    }

    /**
     * Stops any running rotator, sets up the indicator (resetting the page to 0 when needIndicator
     * is true), posts the attach event, then starts a new controller bound to this view's id and
     * renderer.
     */
    private void startRotator(AdPagerView adRenderer, boolean needIndicator) {
        if (adRenderer != null) {
            if (this.adRotator != null) {
                this.adRotator.stop();
            }
            setupIndicator(needIndicator);
            postAttachEvent();
            adRotator = new AutoLoopController(adViewInnerId, adRenderer);
            adRotator.setPageListener(new AutoLoopController.LoopPageListener() {
                @Override
                public void onPageChanged(AutoLoopController adRotator, int index) {
                    // Events from an older, replaced controller fail this identity check and reach
                    // neither listener.
                    if (adRotator == AdView.this.adRotator) {
                        if (pageListener != null) {
                            pageListener.onPageChanged(index);
                        }
                        if (indicatorPageListener != null) {
                            indicatorPageListener.onPageChanged(index);
                        }
                    }
                }
            });
            adRotator.start();
        }
    }

    /**
     * Does nothing when no current item can be resolved.
     */
    public void fireCurrentItemClick() {
        AdItemHandler currentItem = getCurrentItem();
        if (currentItem != null) {
            currentItem.fireClickStatistic();
        }
    }

    /**
     * Needs a loaded ad with a non-empty item list and options. It then indexes the renderer's
     * page list with currentIndex and wraps that page's item in a new AdItemHandler; pages without
     * an AdItemInfo, such as host-added ones, yield null.
     */
    public AdItemHandler getCurrentItem() {
        if ((requestResult == null || requestResult.ad == null) || adOptions == null || CollectionUtils.isEmpty(requestResult.ad.getList())) {
            return null;
        }
        List<ViewInfo> infos = getViewInfoList();
        if (CollectionUtils.isNotEmpty(infos)) {
            int currentIndex = getCurrentItemIndex();
            // Guards against a stale index after the page list has shrunk.
            if (currentIndex >= 0 && currentIndex < infos.size()) {
                ViewInfo info = infos.get(currentIndex);
                AdItemInfo adItemInfo = info.getAdItemInfo();
                if (!(adItemInfo == null || adItemInfo.getAdItem() == null)) {
                    return new AdItemHandler(adViewInnerId, requestResult.ad, adItemInfo.getAdItem(), adOptions);
                }
            }
        }
        return null;
    }

    public void setBannerAdIndicator(BannerAdIndicator indicator) {
        this.bannerAdIndicator = indicator;
        // Rebuilding recreates the renderer and rotator so the new indicator is set up and bound.
        rebuildRenderer();
    }

    private void setupIndicator(boolean indexReset) {
        if (indexReset) {
            this.currentIndex = 0;
        }
        // Skipped when there is no loaded ad, when the options hide the dots, or when no indicator
        // is set.
        if (!((requestResult == null || requestResult.ad == null) || (adOptions != null && adOptions.isAdDotGone()) || this.bannerAdIndicator == null)) {
            int count = this.adRenderer.getViewInfoList().size();
            // A single page gets no indicator and no indicator page listener.
            if (count > 1) {
                // A previously added indicator view is removed before the new one is added, so at
                // most one is attached.
                if (this.indicatorView != null) {
                    removeView(this.indicatorView);
                }
                this.bannerAdIndicator.setup(getContext(), this.adOptions, count);
                // Follows the rotator's pages: it stores the index for getCurrentItem and binds
                // that page's item info, or null when the page list is empty.
                indicatorPageListener = new PageChangeListener() {
                    @Override
                    public void onPageChanged(int index) {
                        AdView.this.currentIndex = index;
                        if (CollectionUtils.isNotEmpty(AdView.this.getViewInfoList())) {
                            if (index >= AdView.this.getViewInfoList().size()) {
                                throw new RuntimeException("不可能！！！");
                            }
                            AdView.this.bannerAdIndicator.bindItem(index, AdView.this.getViewInfoList().get(index).getAdItemInfo());
                        } else {
                            AdView.this.bannerAdIndicator.bindItem(index, null);
                        }
                    }
                };
                this.indicatorView = this.bannerAdIndicator.getView();
                if (this.indicatorView != null) {
                    this.indicatorView.setId(R.id.adsdk__ad_view_indicator);
                    LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                    // Only the vertical rule depends on location; the left and right rules below
                    // are added for every location, so the indicator spans the container's width.
                    if (this.bannerAdIndicator.getLocation() == BannerAdIndicator.Location.BELOW_AD_VIEW) {
                        layoutParams.addRule(BELOW, R.id.adsdk__ad_view_container);
                    } else if (this.bannerAdIndicator.getLocation() == BannerAdIndicator.Location.ALIGN_AD_VIEW_BOTTOM_RIGHT) {
                        layoutParams.addRule(ALIGN_BOTTOM, R.id.adsdk__ad_view_container);
                    } else if (this.bannerAdIndicator.getLocation() == BannerAdIndicator.Location.ALIGN_AD_VIEW_BOTTOM_CENTER) {
                        layoutParams.addRule(ALIGN_BOTTOM, R.id.adsdk__ad_view_container);
                        // CENTER_HORIZONTAL takes no anchor; any non-zero value turns it on.
                        layoutParams.addRule(CENTER_HORIZONTAL, R.id.adsdk__ad_view_container);
                        this.bannerAdIndicator.setGravity(Gravity.CENTER);
                    } else if (this.bannerAdIndicator.getLocation() == BannerAdIndicator.Location.ALIGN_AD_VIEW_TOP) {
                        layoutParams.addRule(ALIGN_TOP, R.id.adsdk__ad_view_container);
                    }
                    layoutParams.addRule(ALIGN_RIGHT, R.id.adsdk__ad_view_container);
                    layoutParams.addRule(ALIGN_LEFT, R.id.adsdk__ad_view_container);
                    addView(this.indicatorView, layoutParams);
                }
                // Clamps the kept index to the page count: with currentIndex 4 and three pages it
                // becomes 2 before binding.
                List<ViewInfo> infos = getViewInfoList();
                if (CollectionUtils.isNotEmpty(infos)) {
                    if (this.currentIndex >= infos.size()) {
                        this.currentIndex = infos.size() - 1;
                    }
                    this.bannerAdIndicator.bindItem(this.currentIndex, getViewInfoList().get(this.currentIndex).getAdItemInfo());
                } else {
                    this.bannerAdIndicator.bindItem(0, null);
                }
                // When the ad style's slide type is "scroll" the indicator is made INVISIBLE,
                // which keeps its space in the layout.
                if (this.indicatorView != null && !(this.requestResult.ad.getStyle() == null || this.requestResult.ad.getStyle().getSlideType() == null || !this.requestResult.ad.getStyle().getSlideType().equals("scroll"))) {
                    this.indicatorView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private int getCurrentItemIndex() {
        return this.currentIndex;
    }

    private List<ViewInfo> getViewInfoList() {
        if (adRenderer != null) {
            return adRenderer.getViewInfoList();
        }
        return null;
    }

    /**
     * Posts a close request for this view's ad with no item and autoClose false; onKey is its only
     * caller, sending BACK_KEY with the close flag off.
     */
    private void sendCloseRequest(EventAdCloseRequest.CloseType closeType, boolean closeFlag) {
        EventCenter.getDefaultManager().post(new EventAdCloseRequest(this.adViewInnerId, this.requestResult == null ? null : this.requestResult.ad, null, closeType, closeFlag, false));
    }

    /**
     * For ad id 15 and inner id 4 this gives "adView:15[4]". With no ad, or an id of
     * Integer.MIN_VALUE, the id part becomes -1, as in "adView:-1[4]".
     */
    public String getIdString() {
        return "adView:" + ((requestResult == null || requestResult.ad == null || requestResult.ad.getId() == Integer.MIN_VALUE) ? -1 : requestResult.ad.getId()) + "[" + getAdViewInnerId() + "]";
    }

    private void onCloseRequest(EventAdCloseRequest event) {
        AdLogger.log("收到关闭");
        // Requests for another view, or arriving after destroy, are ignored.
        if (isSameAdView(event) && lifeState != AdLifeState.DESTROYED) {
            AdItem adItem = event.getAdItem();
            // The returned value is used as the first-close flag for the interceptor and for the
            // click-close branch.
            boolean isFirstClose = AdManager.getInstance().markAdItemClosed(adItem);
            AdItemHandler adItemHandler = new AdItemHandler(event.getAdViewInnerId(), event.getAd(), event.getAdItem(), adOptions);
            // The interceptor is consulted only for automatic closes; when it accepts, the request
            // is dropped and the view stays.
            if (!event.isAutoClose() || adOptions.getAdItemCloseInterceptor() == null || !adOptions.getAdItemCloseInterceptor().shouldAccept(adItemHandler, isFirstClose)) {
                boolean closeAd = true;
                // For a click-close on an item, a set close flag on the first close posts an
                // AdHandlersEvent and keeps the view; otherwise the view closes. The close click
                // is recorded either way. A back-key request carries no item, so it skips this
                // block and closes.
                if (adItem != null && event.getCloseType() == EventAdCloseRequest.CloseType.CLICK_CLOSE) {
                    if (event.isCloseFlag() && isFirstClose) {
                        EventCenter.getDefaultManager().post(new AdHandlersEvent(adViewInnerId, event.getAd(), event.getAdItem(), adOptions));
                        closeAd = false;
                    } else {
                        closeAd = true;
                    }
                    AdStatistics.recordCloseClick(adItem.getAdId());
                }
                // The explicit pause is a no-op when already paused; closeWithType then destroys
                // the view with the request's close type before statistics and the dismiss notice
                // are sent.
                if (closeAd) {
                    pause();
                    closeWithType(event.getCloseType());
                    AdLogger.logAdItem(adItem, "request close by reason:" + event.getCloseType(), new AdLogType[]{AdLogType.DEBUG});
                    if (requestResult != null && requestResult.ad != null && requestResult.ad.isStartup()) {
                        AdStatistics.recordStartupEvent("开屏关闭" + event.getCloseType(), requestResult.ad.getId(), adItem != null ? adItem.getAdvertId() : 0);
                    }
                    AdDismissNotifier.getInstance().notifyAdDismiss(this, adItemHandler);
                }
            }
        }
    }

    /**
     * Returns false when no current item exists; otherwise returns the handler's result.
     */
    public boolean triggerCurrentErrorClick() {
        AdItemHandler handler = getCurrentItem();
        if (handler != null) {
            return handler.triggerErrorClick();
        }
        return false;
    }

    private void onLeaveAppEvent(AdHandlersEvent event) {
        // Only leave-app events carrying this view's inner id reach the host listener.
        if ((isSameAdView(event)) && (adViewListener != null)) {
            adViewListener.onLeaveApp();
        }
    }

    private void onViewAttachEvent(AdViewEvent event) {
    }

    void setAdViewListener(AdViewListener adViewListener) {
        this.adViewListener = adViewListener;
    }

    private void setLifeCycleListener(cn.callalin.android.sdk.advert.ad.AdViewListener listener) {
        this.lifeCycleListener = listener;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener l) {
        this.userKeyListener = l;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        if (shouldCloseOnBackKey(event)) {
            sendCloseRequest(EventAdCloseRequest.CloseType.BACK_KEY, false);
        }
        if (this.userKeyListener != null) {
            return this.userKeyListener.onKey(v, keyCode, event);
        }
        return result;
    }

    /**
     * Since pending pages are cleared first, the rebuilt renderer gets no host-added pages from
     * addPendingViews.
     */
    public void resetViewInfos() {
        this.pendingViewInfos.clear();
        rebuildRenderer();
    }

    /**
     * Adds each pending page not already in the renderer's list, passing true only for the last
     * one. With three new pages a, b and c, it calls addViewInfo(a, false), (b, false), (c, true).
     */
    private void addPendingViews(AdPagerView adRenderer) {
        if (!(adRenderer == null || adRenderer.getViewInfoList() == null)) {
            List<ViewInfo> pendingInfos = new ArrayList<>();
            for (ViewInfo viewInfo : this.pendingViewInfos) {
                // contains uses ViewInfo.equals, so a page matches by position and provider, not
                // by identity.
                if (!adRenderer.getViewInfoList().contains(viewInfo)) {
                    pendingInfos.add(viewInfo);
                }
            }
            int index = 0;
            for (ViewInfo pendingInfo : pendingInfos) {
                boolean isLast;
                AdPagerView adPager = adRenderer;
                int nextIndex = index + 1;
                if (index == pendingInfos.size() - 1) {
                    isLast = true;
                } else {
                    isLast = false;
                }
                adPager.addViewInfo(pendingInfo, isLast);
                index = nextIndex;
            }
        }
    }

    /**
     * True only when a loaded ad is closeable and the key is KEYCODE_BACK.
     */
    public boolean shouldCloseOnBackKey(KeyEvent event) {
        return (requestResult == null || requestResult.ad == null || !requestResult.ad.isCloseable() || event.getKeyCode() != KeyEvent.KEYCODE_BACK) ? false : true;
    }

    synchronized void load(AdOptions options, Random random) {
        // A destroyed view never loads. rebuildRenderer runs right away, so pending host pages can
        // render before any ad result arrives.
        if (this.lifeState != AdLifeState.DESTROYED && tryStartLoad(options, random)) {
            rebuildRenderer();
        }
    }

    /**
     * Stores the options and moves the state to LOADING only from NOT_LOADED; otherwise it returns
     * false and keeps the existing options.
     */
    synchronized boolean tryStartLoad(AdOptions options, Random random) {
        boolean result = false;
        this.loadLogger = new DurationTimer(options.getAdId(), 0).restart();
        if (this.dataState == AdDataState.NOT_LOADED) {
            this.dataState = AdDataState.LOADING;
            this.adOptions = options;
            result = true;
        }
        return result;
    }

    /**
     * Every rebuild releases the old renderer and snapshots this view's current layout, size,
     * options, id, result and flags into a fresh AdViewState for the factory.
     */
    private void rebuildRenderer() {
        if (adRenderer != null) {
            adRenderer.release();
        }
        AdViewState state = new AdViewState();
        state.setLayoutParams(getLayoutParams());
        // Before the first measure pass, both sizes are 0.
        state.setMeasuredWidth(getMeasuredWidth());
        state.setMeasuredHeight(getMeasuredHeight());
        state.setContext(getContext());
        state.setAdOptions(adOptions);
        state.setAdViewInnerId(adViewInnerId);
        state.setRequestResult(requestResult);
        state.setRequestNotIntercept(requestNotIntercept);
        state.setShown(foreverLoop);
        adRenderer = AdViewFactory.getInstance().createAdView(state);
        // Pending pages are added before the renderer's children are moved into this view and
        // before the rotator starts.
        addPendingViews(adRenderer);
        addRendererViews(adRenderer);
        // Passing true resets currentIndex to 0, so every rebuild starts the indicator on the
        // first page.
        startRotator(adRenderer, true);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void onLoadFail(Throwable err) {
        if (this.loadLogger != null) {
            this.loadLogger.logElapsed("Load fail");
        }
        if (err != null) {
            err.printStackTrace();
        }
        if (this.lifeState != AdLifeState.DESTROYED) {
            this.dataState = AdDataState.LOAD_FAIL;
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void onLoadSuccess(AdLoader2.AdLoadResult requestResult) {
        if (requestResult != null) {
            if (this.loadLogger != null) {
                this.loadLogger.logElapsed("Load suc");
            }
            // A result is applied when none is held yet, when it came from the network, or when
            // the options ask to rebuild on cache. A second cached result is ignored when
            // rebuild-on-cache is off.
            if (this.requestResult == null || requestResult.fromNet || this.adOptions.isRebuildWhenCache()) {
                DurationTimer logger = new DurationTimer(requestResult.ad.getId(), 0).restart();
                // Delivering the same result object again after a success does nothing.
                if (requestResult == this.requestResult && this.dataState == AdDataState.LOAD_SUC) {
                    return;
                }
                Context context = getContext();
                // When the view was destroyed before the result arrived but its Activity is still
                // valid, each item records a missed-show event and its image download time.
                if (((context != null && (context instanceof Activity)) && CollectionUtils.isNotEmpty(requestResult.ad.getList())) && this.lifeState == AdLifeState.DESTROYED && AdUtils.isActivityValid((Activity) context)) {
                    for (AdItem adItem : requestResult.ad.getList()) {
                        AdStatistics.recordStartupEvent("错过展示时机", requestResult.ad.getId(), adItem.getAdvertId());
                        AdStatistics.recordDownloadTime(requestResult.ad.getId(), adItem.getAdvertId(), adItem.getImageDownloadTime());
                    }
                }
                if (this.lifeState != AdLifeState.DESTROYED) {
                    // Missing options are reported and end the view, so no renderer is built
                    // without them.
                    if (this.adOptions == null) {
                        AdErrorReporter.report(null, new NullPointerException(getIdString() + AdOptions.class.getSimpleName() + " can not be null."));
                        closeWithType(EventAdCloseRequest.CloseType.INVOKE_DESTROY);
                        return;
                    }
                    this.requestResult = requestResult;
                    this.dataState = AdDataState.LOAD_SUC;
                    // The result and state are stored before the rebuild because rebuildRenderer
                    // copies the result into the render state.
                    rebuildRenderer();
                    // In touch mode no view gets the first focus: a closeable ad takes it so that
                    // its key listener hears the back key.
                    if (requestResult.ad.isCloseable()) {
                        requestFocus();
                    }
                    logger.logElapsed("Success method deal finish");
                }
            }
        }
    }

    /**
     * These synchronized wrappers serialize the loader's callbacks with load, pause, resume and
     * close on this view's monitor.
     */
    synchronized void handleLoadSuccess(AdLoader2.AdLoadResult requestResult) {
        onLoadSuccess(requestResult);
    }

    synchronized void handleLoadFail(Throwable err) {
        onLoadFail(err);
    }

    /**
     * All children are removed first, including any indicator; startRotator re-adds the indicator
     * afterwards.
     */
    private void addRendererViews(AdPagerView renderer) {
        removeAllViews();
        ViewGroup rendererViewGroup = (ViewGroup) renderer;
        boolean hasMatchParentItem = false;
        for (int i = 0; i < rendererViewGroup.getChildCount(); i++) {
            View view = rendererViewGroup.getChildAt(i);
            // If any child wants MATCH_PARENT width, the renderer itself is added with
            // MATCH_PARENT width; otherwise it wraps its content.
            if (view.getLayoutParams().width == MATCH_PARENT) {
                hasMatchParentItem = true;
            }
            if ((view instanceof ViewGroup) && view.getLayoutParams().height == MATCH_PARENT && view.getLayoutParams() != null) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // A ViewGroup child that wants MATCH_PARENT height gets this view's measured
                // height instead; for example, 300 px gives 300. A height of 0, as happens before
                // measuring, falls back to WRAP_CONTENT.
                params.height = getMeasuredHeight();
                if (params.height == 0) {
                    params.height = WRAP_CONTENT;
                }
                view.setLayoutParams(params);
            }
        }
        addView(rendererViewGroup, new LayoutParams(hasMatchParentItem ? MATCH_PARENT : WRAP_CONTENT, WRAP_CONTENT));
    }

    /**
     * Deprecated: the getter always returns null and the setter ignores its argument.
     */
    @Deprecated
    public AdContextHolder getAdContext() {
        return null;
    }

    @Deprecated
    public void setAdContext(AdContextHolder adContext) {
    }

    public AdOptions getAdOptions() {
        return adOptions;
    }

    public void setPageListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * A null provider is reported and ignored. Otherwise the page, with the given show time and no
     * AdItemInfo, is kept in the pending list and added to the current renderer at once.
     */
    public void addViewInfo(ViewProvider provider, int showDurationMs, int position, boolean animated) {
        if (provider == null) {
            AdErrorReporter.report(null, new NullPointerException(ViewProvider.class.getSimpleName() + " can not be null."));
            return;
        }
        ViewInfo info = new ViewInfo(provider, position, null);
        info.setShowDurationMs(showDurationMs);
        this.pendingViewInfos.add(info);
        if (this.adRenderer != null) {
            this.adRenderer.addViewInfo(info, animated);
            // After construction the life state is never INITIAL, so this rebuilds whenever
            // animated is true.
            if (this.lifeState != AdLifeState.INITIAL && animated) {
                rebuildRenderer();
            }
        }
    }

    public void addViewInfoDefault(ViewProvider provider, int position, boolean animated) {
        addViewInfo(provider, DEFAULT_SHOW_DURATION_MS, position, animated);
    }

    public static AdView newInstance(Context context) {
        return new AdView(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Deprecated
    public void setIndicatorMargin(int left, int top, int right, int bottom) {
        // Margins apply only when the current indicator is a DefaultBannerAdIndicator; any other
        // indicator ignores this call.
        if (this.bannerAdIndicator != null && (this.bannerAdIndicator instanceof DefaultBannerAdIndicator)) {
            ((DefaultBannerAdIndicator) this.bannerAdIndicator).setMargin(left, top, right, bottom);
        }
    }

    AdLoader2.AdLoadResult getRequestResult() {
        return requestResult;
    }

    /**
     * The cast is unchecked; a wrong T fails with ClassCastException where the caller assigns the
     * result.
     */
    public <T extends BannerAdIndicator> T getBannerAdIndicator() {
        return (T) bannerAdIndicator;
    }

    public AdLifeState getAdLifeState() {
        return lifeState;
    }

    /**
     * When the layout pass throws, the measured size falls back to the size parts of the two
     * specs. After measuring, a loaded ad is registered with its measured width and height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception err) {
            new RuntimeException("已经catch", err).printStackTrace();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
        if (requestResult != null && requestResult.getAd() != null) {
            AdViewManager.instance.registerWithSize(requestResult.ad, this, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * Carries an ad item with its title as text. The label is copied only when the item's content
     * is non-null.
     */
    public static class AdItemInfo {
        private AdItem adItem;
        private String label;
        private String text;

        public AdItemInfo() {
        }

        public AdItemInfo(AdItem adItem) {
            this.adItem = adItem;
            this.text = adItem.getTitle();
            if (adItem.getContent() != null) {
                this.label = adItem.getLabel();
            }
        }

        public AdItem getAdItem() {
            return adItem;
        }

        public void setAdItem(AdItem adItem) {
            this.adItem = adItem;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Supplies a host page view; ViewInfo.createView calls it for every view it builds.
     */
    public static abstract class ViewProvider {
        public abstract View createView();
    }

    /**
     * Describes one page: its provider, position, show time and optional ad item info. Equality
     * ignores everything but position and provider.
     */
    public static class ViewInfo {
        private View cachedView;
        private int showDurationMs = 0;
        private int position;
        private AdItemInfo adItemInfo;
        private ViewProvider viewProvider;

        public ViewInfo(ViewProvider viewProvider, int position) {
            this.viewProvider = viewProvider;
            this.position = position;
            this.adItemInfo = null;
        }

        public ViewInfo(ViewProvider viewProvider, int position, AdItemInfo adItemInfo) {
            this.viewProvider = viewProvider;
            this.position = position;
            this.adItemInfo = adItemInfo;
        }

        public AdItemInfo getAdItemInfo() {
            return adItemInfo;
        }

        public void setAdItemInfo(AdItemInfo adItemInfo) {
            this.adItemInfo = adItemInfo;
        }

        public int getShowDurationMs() {
            return showDurationMs;
        }

        public void setShowDurationMs(int showDurationMs) {
            this.showDurationMs = showDurationMs;
        }

        @Override
        public boolean equals(Object o) {
            // Two pages are equal when their positions match and their providers are equal or both
            // null.
            boolean same = false;
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ViewInfo viewInfo = (ViewInfo) o;
            if (this.position != viewInfo.position) {
                return false;
            }
            if (this.viewProvider != null) {
                same = this.viewProvider.equals(viewInfo.viewProvider);
            } else if (viewInfo.viewProvider == null) {
                same = true;
            }
            return same;
        }

        @Override
        public int hashCode() {
            int providerHash;
            // Position 2 with a null provider hashes to 62; otherwise the provider's hash is added
            // to that base.
            int base = this.position * 31;
            if (this.viewProvider != null) {
                providerHash = this.viewProvider.hashCode();
            } else {
                providerHash = 0;
            }
            return base + providerHash;
        }

        /**
         * Builds a new view from the provider on every call and keeps the latest one for
         * getCachedView.
         */
        public View createView() {
            this.cachedView = this.viewProvider.createView();
            return this.cachedView;
        }

        public View getCachedView() {
            return this.cachedView;
        }

        public int getPosition() {
            return this.position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * onClose is called from the close hook with the close type; onLeaveApp is called for
     * leave-app events that carry this view's id.
     */
    interface AdViewListener {
        void onClose(EventAdCloseRequest.CloseType closeType);

        void onLeaveApp();
    }

    /**
     * Returns true when the context is a finishing or destroyed Activity, or when the view is
     * DESTROYED; otherwise it returns false. An Application context with options set only adds a
     * debug log entry.
     */
    @Override
    public boolean isReadyToShow() {
        boolean result = true;
        Context context = getContext();
        if (context != null) {
            if ((context instanceof Activity)) {
                Activity act = (Activity) context;
                if (act.isFinishing() || act.isDestroyed()) {
                    return result;
                }
            }
            if ((context instanceof Application) && adOptions != null) {
                AdLogger.logWithId(adOptions.getAdId(), "广告位ID" + adOptions.getAdId() + "，使用了Application作为context，如果不主动释放，会有内存泄露。", new AdLogType[]{AdLogType.DEBUG});
            }
        }
        if (lifeState == AdLifeState.DESTROYED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Changes made here and in setForeverLoop take effect only at the next renderer rebuild.
     */
    public boolean isRequestNotIntercept() {
        return requestNotIntercept;
    }

    public void setRequestNotIntercept(boolean requestNotIntercept) {
        this.requestNotIntercept = requestNotIntercept;
    }

    public boolean isForeverLoop() {
        return foreverLoop;
    }

    public void setForeverLoop(boolean foreverLoop) {
        this.foreverLoop = foreverLoop;
    }
}
