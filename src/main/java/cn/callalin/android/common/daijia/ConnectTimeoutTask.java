package cn.callalin.android.common.daijia;

import java.util.TimerTask;

/** Gives up waiting for the network after the timeout. */
class ConnectTimeoutTask extends TimerTask {
    private final DaiJiaMain main;

    ConnectTimeoutTask(DaiJiaMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (main.connectivityReceiver != null) {
                    main.unregisterReceiver(main.connectivityReceiver);
                    main.connectivityReceiver = null;
                    main.showPrompt("file:///android_asset/daijia/prompt.html", "网络连接超时！");
                }
            }
        });
    }
}
