/*
 * Message sent toward a host object, with an optional ad, item, text and error. Every shorter
 * constructor forwards to the five-argument one and fills each part it omits with null, so getters
 * for absent parts return null.
 */
package cn.callalin.android.sdk.advert.event.target;

import android.support.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class HostMessageEvent extends EventTargetBase {

    private Object host;
    private Ad ad;
    private AdItem item;
    private String msg;
    private Throwable error;

    public HostMessageEvent(Object host, Ad ad, AdItem item, String msg, Throwable error) {
        super(true);
        this.host = host;
        this.ad = ad;
        this.item = item;
        this.msg = msg;
        this.error = error;
    }

    public HostMessageEvent(Object host, Ad ad, AdItem item, String msg) {
        this(host, ad, item, msg, null);
    }

    /**
     * This overload and the AdItem one below both take three arguments whose middle types differ,
     * so a call passing a bare null in the middle does not compile; cast the null or use a longer
     * overload.
     */
    public HostMessageEvent(Object host, Ad ad, String msg) {
        this(host, ad, null, msg, null);
    }

    public HostMessageEvent(Object host, AdItem item, String msg) {
        this(host, null, item, msg, null);
    }

    /**
     * The same ambiguity arises between this and the four-argument String overload when the last
     * argument is a bare null.
     */
    public HostMessageEvent(Object host, Ad ad, AdItem item, Throwable error) {
        this(host, ad, item, null, error);
    }

    public HostMessageEvent(Object host, Ad ad, Throwable error) {
        this(host, ad, null, null, error);
    }

    public HostMessageEvent(Object host, AdItem item, Throwable error) {
        this(host, null, item, null, error);
    }

    public HostMessageEvent(Object host, String msg, Throwable error) {
        this(host, null, null, msg, error);
    }

    public HostMessageEvent(Object host, Throwable error) {
        this(host, null, null, null, error);
    }

    public HostMessageEvent(Object host, String msg) {
        this(host, null, null, msg, null);
    }

    public Throwable getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public AdItem getItem() {
        return item;
    }

    public Ad getAd() {
        return ad;
    }

    public Object getHost() {
        return host;
    }
}
