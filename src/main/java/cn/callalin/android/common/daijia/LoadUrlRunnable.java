package cn.callalin.android.common.daijia;

import android.widget.Toast;

/** Loads a page (the service page or the local prompt), with an optional notice. */
class LoadUrlRunnable implements Runnable {
    private final DaiJiaMain main;
    private final String url;
    private final String message;

    LoadUrlRunnable(DaiJiaMain main, String url, String message) {
        this.main = main;
        this.url = url;
        this.message = message;
    }

    @Override
    public void run() {
        if (message != null) {
            if (main.progressDialog.isShowing()) {
                main.progressDialog.dismiss();
            }
            Toast.makeText(main, message, Toast.LENGTH_SHORT).show();
        }
        main.pending = true;
        main.webView.loadUrl(url);
    }
}
