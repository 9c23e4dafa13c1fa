package cn.callalin.android.common.activity;

/**
 * Waits while the offline page is shown; once the page asked for it (/show) and its timeout has
 * passed, flips to the network page unless that one failed to load.
 */
class Html5LooperThread extends Thread {
    private final HTML5WebView activity;

    Html5LooperThread(HTML5WebView activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!activity.isFinishing() && !activity.startedAnimation) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            if (!activity.needLoop) {
                continue;
            }
            activity.needLoop = false;
            if (activity.timeOut > 0) {
                try {
                    Thread.sleep(activity.timeOut);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (!activity.bottomReceiveError && !activity.startedAnimation && activity.upWeb != null) {
                activity.startedAnimation = true;
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            activity.showBottomWebView();
                        }
                    }
                });
            }
        }
    }
}
