package cn.callalin.kaka.android.ui;

import android.view.View;
import android.widget.Toast;

/** Loads a page on the UI thread; with an error message, hides the progress and says why. */
final class LoadUrlTask implements Runnable {

    private final DaiJiaPanel panel;
    private final String url;
    private final String error;

    LoadUrlTask(DaiJiaPanel panel, String url, String error) {
        this.panel = panel;
        this.url = url;
        this.error = error;
    }

    @Override
    public void run() {
        if (error != null) {
            panel.progress.setVisibility(View.GONE);
            Toast.makeText(panel.getContext(), error, Toast.LENGTH_SHORT).show();
        }
        panel.webView.loadUrl(url);
    }
}
