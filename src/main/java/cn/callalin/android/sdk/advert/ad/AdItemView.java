package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import ad.debug.AdLogger;
import advert.support.AdUtils;
import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.event.EventCenter;
import cn.callalin.android.sdk.advert.event.target.AdViewEvent;
import cn.callalin.android.sdk.advert.event.target.EventAdCloseRequest;

/**
 * The view of one page (one ad item) inside an AdView. AdViewBuilder creates it through its
 * Context constructor, adds the style's layout and calls setUpAdParams. The view statistic is
 * sent once, the first time the page is really visible on screen.
 */
public class AdItemView extends RelativeLayout implements Releasable {
    /**
     * Share of the slot's height that must be on screen for a view to count.
     */
    private static final float VISIBLE_PERCENT = 0.5f;
    private static final long VISIBLE_CHECK_DELAY_MS = 300L;

    private int adViewInnerId;
    private Ad ad;
    private AdItem adItem;
    private AdOptions adOptions;
    private AdItemHandler adItemHandler;
    private AdLoader2.AdLoadResult requestResult;
    private boolean viewFired;
    private boolean released;
    private boolean dispatchTaps;
    private float downX;
    private float downY;
    private cn.callalin.android.sdk.advert.priv.item.AbstractAdItemView itemViewPresenter;

    private final Runnable visibleCheck = new Runnable() {
        @Override
        public void run() {
            triggerView();
        }
    };

    public AdItemView(Context context) {
        super(context);
    }

    public AdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called by AdViewBuilder once the layout is in place.
     */
    public final void setUpAdParams(Context context, int adViewInnerId, Ad ad, AdItem adItem, AdOptions adOptions,
                                    AdLoader2.AdLoadResult requestResult) {
        this.adViewInnerId = adViewInnerId;
        this.requestResult = requestResult;
        setUpAdParams(context, ad, adItem, new AdItemHandler(adViewInnerId, ad, adItem, adOptions), adOptions);
    }

    /**
     * Binds the item to the views of the layout. Subclasses call super first.
     */
    public void setUpAdParams(Context context, Ad ad, AdItem adItem, AdItemHandler adItemHandler, AdOptions adOptions) {
        this.ad = ad;
        this.adItem = adItem;
        this.adItemHandler = adItemHandler;
        this.adOptions = adOptions;
        this.viewFired = false;
    }

    public int getAdViewInnerId() {
        return adViewInnerId;
    }

    public Ad getAd() {
        return ad;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public AdOptions getAdOptions() {
        return adOptions;
    }

    public AdItemHandler getAdItemHandler() {
        return adItemHandler;
    }

    public AdLoader2.AdLoadResult getRequestResult() {
        return requestResult;
    }

    /**
     * A user click on the ad: statistics and the ad's action, then the page may close.
     */
    protected void fireClickAd() {
        if (adItemHandler != null) {
            adItemHandler.fireClickStatistic();
        }
    }

    /**
     * Asks the AdView to close; {@code closeFlag} lets a first close click be intercepted.
     */
    public void fireClickClose(boolean closeFlag) {
        postClose(EventAdCloseRequest.CloseType.CLICK_CLOSE, closeFlag, false);
    }

    protected void postClose(EventAdCloseRequest.CloseType closeType, boolean closeFlag, boolean autoClose) {
        AdLogger.logAdItem(adItem, "item close request:" + closeType);
        EventCenter.getDefaultManager().post(new EventAdCloseRequest(adViewInnerId, ad, adItem, closeType, closeFlag, autoClose));
    }

    /**
     * Whether enough of the page is on screen and it is the AdView's current page.
     */
    public boolean isVisibleNow() {
        return AdUtils.isAdItemVisible((View) this, adItemHandler, VISIBLE_PERCENT);
    }

    /**
     * Sends the view statistic if the page is visible and has not sent it yet.
     */
    public void triggerView() {
        if (released || viewFired || adItemHandler == null) {
            return;
        }
        if (isVisibleNow()) {
            viewFired = true;
            adItemHandler.fireViewStatistic();
            onFireViewStatistic();
        }
    }

    /**
     * Called right after this page's view statistic was sent.
     */
    protected void onFireViewStatistic() {
    }

    private void scheduleVisibleCheck() {
        removeCallbacks(visibleCheck);
        postDelayed(visibleCheck, VISIBLE_CHECK_DELAY_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventCenter.getDefaultManager().register(AdViewEvent.class, this);
        scheduleVisibleCheck();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(visibleCheck);
        EventCenter.getDefaultManager().unregisterListener(AdViewEvent.class, this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            scheduleVisibleCheck();
        }
    }

    /**
     * Event callback: the AdView of this page was attached or started showing pages.
     */
    private void onAdViewEvent(AdViewEvent event) {
        if (event != null && event.getAdViewInnerId() == adViewInnerId) {
            scheduleVisibleCheck();
        }
    }

    /**
     * Binds this page's layout (its first child, or this view for dynamic layouts) through the
     * item view of the given style, sized like the pipeline sizes it: the screen width at most and
     * any height.
     */
    protected void bindItemViews(AdOptions.Style style) {
        View layout = getChildCount() > 0 ? getChildAt(0) : this;
        if (adOptions == null || requestResult == null) {
            return;
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (itemViewPresenter != null) {
            itemViewPresenter.release();
        }
        itemViewPresenter = cn.callalin.android.sdk.advert.priv.item.AdItemViewFactory.INSTANCE.createView(
                style, layout, ad, adItem, adOptions, widthSpec, heightSpec, requestResult);
        if (itemViewPresenter != null) {
            itemViewPresenter.display();
        }
        dispatchTaps = true;
    }

    /**
     * The item views give their close and cancel views empty click listeners; the page decides a
     * tap here: on the style's close view (or cancel) of a closeable ad it closes, elsewhere it
     * clicks the ad. A swipe taken over by the pager arrives as a cancel and is no tap.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        if (!dispatchTaps) {
            return handled;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                onTap((int) event.getX(), (int) event.getY());
            }
        }
        return true;
    }

    private void onTap(int x, int y) {
        AdViewBuilder.AdStyleConfig config = AdViewBuilder.getInstance().getStyleConfig(ad, adItem, adOptions);
        int closeId = config == null ? 0 : config.getPrimaryViewId();
        if (ad != null && ad.isCloseable() && (hits(closeId, x, y) || hits(R.id.cancel, x, y))) {
            fireClickClose(false);
        } else {
            fireClickAd();
        }
    }

    private boolean hits(int viewId, int x, int y) {
        View target = viewId == 0 ? null : findViewById(viewId);
        if (target == null || !target.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        target.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(target, rect);
        return rect.contains(x, y);
    }

    @Override
    public void release() {
        if (itemViewPresenter != null) {
            itemViewPresenter.release();
            itemViewPresenter = null;
        }
        released = true;
        removeCallbacks(visibleCheck);
        EventCenter.getDefaultManager().unregisterListener(AdViewEvent.class, this);
    }
}
