/*
 * Wraps a host object and a runtime exception in a HostMessageEvent and posts it on the default
 * EventCenter manager, as parseRgba does for bad colours.
 */
package advert.support;

import android.support.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.event.EventCenter;
import cn.callalin.android.sdk.advert.event.target.HostMessageEvent;

/**
 * 不应当再使用。
 */
@Deprecated
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdErrorReporter {

    public static void report(Object host, RuntimeException e) {
        HostMessageEvent messageEvent = new HostMessageEvent(host, e);
        EventCenter.getDefaultManager().post(messageEvent);
    }

}
