/*
 * A snapshot of an ad view's state: its options, measured size, inner id, context and load result.
 * fromState sets each of these from the getters of an AdViewState. fromStateWithEmptyAd starts
 * from that snapshot, then replaces the load result with one holding a fresh Ad that carries only
 * the option's ad id. It also replaces the options with the object returned by AdOptionsCopier.
 */
package ad.view;

import android.content.Context;
import android.support.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdLoader2;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

import advert.support.AdOptionsCopier;

/**
 * 广告View的快照
 */
@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public class AdViewSnapshot {

    private int adViewInnerId;
    private Context context;

    private AdOptions adOptions;
    private int measuredWidth;
    private int measuredHeight;

    private AdLoader2.AdLoadResult requestResult;

    /**
     * Only references are assigned, so the options, context and result objects stay shared with
     * the state.
     */
    public static AdViewSnapshot fromState(AdViewState state) {
        AdViewSnapshot snapshot = new AdViewSnapshot();
        snapshot.setAdOptions(state.getAdOptions());
        snapshot.setMeasuredHeight(state.getMeasuredHeight());
        snapshot.setMeasuredWidth(state.getMeasuredWidth());
        snapshot.setAdViewInnerId(state.getAdViewInnerId());
        snapshot.setContext(state.getContext());
        snapshot.setRequestResult(state.getRequestResult());
        return snapshot;
    }

    public static AdViewSnapshot fromStateWithEmptyAd(AdViewState state) {
        // The state's options must be non-null, because the ad id is read from them. The new
        // result is built with false and an Ad whose only set field is the id.
        AdViewSnapshot snapshot = fromState(state);
        Ad ad = new Ad();
        ad.setId(state.getAdOptions().getAdId());
        AdLoader2.AdLoadResult result = new AdLoader2.AdLoadResult(false, ad);

        // The snapshot takes the object returned by cloneOptions instead of the state's own
        // options instance.
        AdOptions options = AdOptionsCopier.cloneOptions(state.getAdOptions());

        snapshot.setAdOptions(options);
        snapshot.setRequestResult(result);
        return snapshot;
    }

    public Ad getAd() {
        // Returns null when no load result has been set.
        return requestResult == null ? null : requestResult.getAd();
    }

    public AdOptions getAdOptions() {
        return adOptions;
    }

    public void setAdOptions(AdOptions adOptions) {
        this.adOptions = adOptions;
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

    public int getAdViewInnerId() {
        return adViewInnerId;
    }

    public void setAdViewInnerId(int adViewInnerId) {
        this.adViewInnerId = adViewInnerId;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public AdLoader2.AdLoadResult getRequestResult() {
        return requestResult;
    }

    public void setRequestResult(AdLoader2.AdLoadResult requestResult) {
        this.requestResult = requestResult;
    }
}
