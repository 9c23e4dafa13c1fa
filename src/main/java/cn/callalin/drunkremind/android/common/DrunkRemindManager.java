package cn.callalin.drunkremind.android.common;

import android.content.Context;

/**
 * Start hook of the used-car module. Its screens take everything they need when they are opened,
 * so there is nothing to set up at start.
 */
public class DrunkRemindManager {
    private DrunkRemindManager() {
    }

    public static void init(Context context) {
    }
}
