/*
 * Reports four fixed push outcome events, success and failure for two uploads, each a single
 * CoreLogger.onEvent call in group core with a null third argument and 0L.
 */
package cn.callalin.android.push;

import cn.callalin.android.core.utils.CoreLogger;

class PushStatistics {

    private static final String GROUP = "core";

    static void reportJupiterSuccess() {
        CoreLogger.onEvent(GROUP, "PUSH上传JUPITER成功", null, 0L);
    }

    static void reportJupiterFailure() {
        CoreLogger.onEvent(GROUP, "PUSH上传JUPITER失败", null, 0L);
    }

    static void reportPushIdSuccess() {
        CoreLogger.onEvent(GROUP, "PUSH上传PUSHID成功", null, 0L);
    }

    static void reportPushIdFailure() {
        CoreLogger.onEvent(GROUP, "PUSH上传PUSHID失败", null, 0L);
    }

}
