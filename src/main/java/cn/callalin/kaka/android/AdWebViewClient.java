package cn.callalin.kaka.android;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The splash ad page's client: "callalin:" bridge URLs go to {@link Login#handleBridgeUri}, other
 * links load in place; page state drives the progress bar and the toolbar buttons.
 */
final class AdWebViewClient extends WebViewClient {

    static final String BRIDGE_SCHEME = "callalin";

    private final Login login;

    AdWebViewClient(Login login) {
        this.login = login;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (BRIDGE_SCHEME.equals(uri.getScheme())) {
            Login.handleBridgeUri(login, uri);
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        login.progressBar.setVisibility(View.VISIBLE);
        Login.updateToolbarButtons(login, true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        login.progressBar.setVisibility(View.GONE);
        Login.updateToolbarButtons(login, false);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        login.progressBar.setVisibility(View.GONE);
        Login.updateToolbarButtons(login, false);
    }
}
