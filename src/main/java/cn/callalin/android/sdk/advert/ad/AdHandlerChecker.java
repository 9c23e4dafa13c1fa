/*
 * Abstract check that decides whether an AdItemHandler is accepted.
 */
package cn.callalin.android.sdk.advert.ad;

public abstract class AdHandlerChecker {
    protected abstract boolean shouldAccept(AdItemHandler handler, boolean do_not_use);
}
