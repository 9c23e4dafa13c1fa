/*
 * Generic contract for objects that take their values from another instance.
 */
package cn.callalin.android.sdk.advert.ad;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface Copyable<T> {
    void copy(T other);
}
