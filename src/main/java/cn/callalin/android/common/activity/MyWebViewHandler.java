package cn.callalin.android.common.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Main-thread side of the in-app browser: loads addresses handed over by its threads. */
class MyWebViewHandler extends Handler {
    static final int MSG_LOAD_URL = 1;
    static final int MSG_TOGGLE_TOOLBAR = 2;

    private final MyWebView activity;

    MyWebViewHandler(MyWebView activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_LOAD_URL:
                activity.loadUrl((String) msg.obj);
                break;
            case MSG_TOGGLE_TOOLBAR:
                activity.toggleToolBar();
                break;
            default:
                break;
        }
    }
}
