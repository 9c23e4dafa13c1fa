/*
 * Forwards event messages to CoreLogger.onEvent under the fixed category "core".
 */
package app.account;

import android.support.annotation.RestrictTo;

import cn.callalin.android.core.utils.CoreLogger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EventLogger {
    public static void onEvent(String message){
        CoreLogger.onEvent("core",message);
    }
}
