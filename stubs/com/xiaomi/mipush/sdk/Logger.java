/*
 * Stand-in for the Xiaomi MiPush SDK, which no registry serves. Only the members the app calls.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** The SDK's log switch. */
public final class Logger {
    static boolean fileLog;

    private Logger() {
    }

    public static void enablePushFileLog(Context context) {
        fileLog = true;
    }
}
