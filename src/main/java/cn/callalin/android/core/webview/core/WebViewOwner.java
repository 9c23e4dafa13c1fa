package cn.callalin.android.core.webview.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The screen that owns a {@link CallalinWebView} and is told of its page events.
 */
public interface WebViewOwner {

    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                              WebChromeClient.FileChooserParams fileChooserParams);

    void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onPageFinished(WebView webView, String url);

    void onReceivedTitle(String title);

    /** True when the owner handled the URL itself. */
    boolean shouldOverrideUrlLoading(WebView webView, String url);

    void onProgressChanged(WebView webView, int newProgress);

    /** True when the owner handled the error itself. */
    boolean onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error);
}
