package cn.callalin.android.core.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.webview.core.WebViewOwner;
import cn.callalin.android.core.webview.core.CallalinWebView;
import webhost.WebHost;

/**
 * An in-app web page: shows the {@link HtmlExtra} given in the arguments under
 * "__core__extra_html__" in a {@link CallalinWebView}. Links the app routes open their screen;
 * the page title becomes the screen title unless the extra names one.
 */
public class HtmlWebFragment extends Fragment implements WebViewOwner {

    public static final String EXTRA_HTML = "__core__extra_html__";

    private CallalinWebView webView;
    private HtmlExtra extra;
    private DownloadListener downloadListener;
    private final List<WebHost.HostCallback> callbacks = new ArrayList<>();
    private final List<WebHost.IndexedCallback> indexedCallbacks = new ArrayList<>();
    private final List<Integer> callbackIndexes = new ArrayList<>();

    /** Arguments showing the extra. */
    public static Bundle createArguments(HtmlExtra extra) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_HTML, extra);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            extra = (HtmlExtra) getArguments().getSerializable(EXTRA_HTML);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        webView = new CallalinWebView(inflater.getContext());
        webView.setWebViewController(this);
        if (downloadListener != null) {
            webView.setDownloadListener(downloadListener);
        }
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    /** Shows the extra's title and loads its URL. */
    protected void initView(View view, Bundle savedInstanceState) {
        if (extra == null || extra.getUrl() == null) {
            closePage();
            return;
        }
        if (extra.getTitle() != null && !extra.getTitle().isEmpty() && getActivity() != null) {
            getActivity().setTitle(extra.getTitle());
        }
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            webView.loadUrl(extra.getUrl());
        }
    }

    public CallalinWebView getWebView() {
        return webView;
    }

    public HtmlExtra getHtmlExtra() {
        return extra;
    }

    public void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
        if (webView != null) {
            webView.setDownloadListener(listener);
        }
    }

    /** Finishes the screen holding the page. */
    public void closePage() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Back goes back in the page's history first, then closes the page. */
    public void handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            closePage();
        }
    }

    public void addCallback(WebHost.HostCallback callback) {
        callbacks.add(callback);
    }

    public void addIndexedCallback(WebHost.IndexedCallback callback, int index) {
        indexedCallbacks.add(callback);
        callbackIndexes.add(index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (WebHost.HostCallback c : callbacks) {
            c.onActivityResult(requestCode, resultCode, data);
        }
        for (int i = 0; i < indexedCallbacks.size(); i++) {
            indexedCallbacks.get(i).onActivityResult(callbackIndexes.get(i), requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    // ---- page events ----

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        valueCallback.onReceiveValue(null);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onReceivedTitle(String title) {
        boolean ownTitle = extra != null && extra.getTitle() != null && !extra.getTitle().isEmpty();
        if (!ownTitle && title != null && getActivity() != null && !URLUtil.isNetworkUrl(title)) {
            getActivity().setTitle(title);
        }
    }

    /** Routed links open their screen; other links stay in the page. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return ActivityRouter.openUrl(url, false);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        return false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
