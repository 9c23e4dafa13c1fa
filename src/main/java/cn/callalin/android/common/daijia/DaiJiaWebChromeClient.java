package cn.callalin.android.common.daijia;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the load progress in the dialog. */
class DaiJiaWebChromeClient extends WebChromeClient {
    private final DaiJiaMain main;

    DaiJiaWebChromeClient(DaiJiaMain main) {
        this.main = main;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 100) {
            if (main.progressDialog.isShowing()) {
                main.progressDialog.dismiss();
            }
        } else if (main.progressDialog.isShowing()) {
            main.progressDialog.setMessage("页面加载中，请稍候..." + newProgress + "%");
        }
    }
}
