/*
 * Lets library code ask whether an object is ready to be shown.
 */
package cn.callalin.android.sdk.advert.ad;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ReadyCheck {
    boolean isReadyToShow();
}
