package cn.callalin.android.common.activity;

import android.os.Message;

/** Loads the start address off the main thread's creation path. */
class LoadPageThread extends Thread {
    private final MyWebView activity;

    LoadPageThread(MyWebView activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = activity.handler.obtainMessage(MyWebViewHandler.MSG_LOAD_URL, activity.url);
        activity.handler.sendMessage(msg);
    }
}
