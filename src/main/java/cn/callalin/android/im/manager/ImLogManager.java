/*
 * Records an analytics event under the message_box id with the caller's action and the app
 * context.
 */
package cn.callalin.android.im.manager;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.EventUtils;

public class ImLogManager {
    public static void doEvent(String action) {
        EventUtils.onEvent(CallalinConfig.getContext(), "message_box", action);
    }
}
