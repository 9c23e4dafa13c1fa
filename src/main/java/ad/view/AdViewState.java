/*
 * Mutable holder for one ad view's runtime state: its inner id, shown and request flags, last load
 * result, options, context, layout params and measured size. AdViewSnapshot.fromState reads every
 * field here except the two flags and the layout params, so those three exist only on the state.
 */
package ad.view;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.view.ViewGroup;

import cn.callalin.android.sdk.advert.ad.AdLoader2;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public class AdViewState {

    private int adViewInnerId;
    /**
     * Both flags default to false and change only through their setters.
     */
    private boolean shown;
    private boolean requestNotIntercept;

    /**
     * This is null until it is set; getAd checks for that and then returns null instead of reading
     * the ad.
     */
    private AdLoader2.AdLoadResult requestResult;

    private AdOptions adOptions;
    private Context context;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Sizes default to 0 until set, and snapshots copy whatever values are present when they are
     * taken.
     */
    private int measuredWidth;
    private int measuredHeight;

    public Ad getAd() {
        return requestResult == null ? null : requestResult.getAd();
    }

    public AdLoader2.AdLoadResult getRequestResult() {
        return requestResult;
    }

    public void setRequestResult(AdLoader2.AdLoadResult requestResult) {
        this.requestResult = requestResult;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isRequestNotIntercept() {
        return requestNotIntercept;
    }

    public void setRequestNotIntercept(boolean requestNotIntercept) {
        this.requestNotIntercept = requestNotIntercept;
    }

    public int getAdViewInnerId() {
        return adViewInnerId;
    }

    public void setAdViewInnerId(int adViewInnerId) {
        this.adViewInnerId = adViewInnerId;
    }

    public AdOptions getAdOptions() {
        return adOptions;
    }

    public void setAdOptions(AdOptions adOptions) {
        this.adOptions = adOptions;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public void setMeasuredWidth(int measuredWidth) {
        this.measuredWidth = measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public void setMeasuredHeight(int measuredHeight) {
        this.measuredHeight = measuredHeight;
    }
}
