package cn.callalin.xiaomi.android.wz;

import cn.callalin.android.push.PushManager;

/**
 * Starts the activity named by a push's action, handing it the push protocol.
 */
public class PushActionHandler implements PushManager.ActionHandler {
    private final WeiZhangApplication application;

    public PushActionHandler(WeiZhangApplication application) {
        this.application = application;
    }

    @Override
    public void startAction(String action, String protocol) {
        application.startActionIntent(action, protocol);
    }
}
