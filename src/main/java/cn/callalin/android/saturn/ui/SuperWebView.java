package cn.callalin.android.saturn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.android.core.protocol.data.ProtocolData;

/**
 * The web view of HTML topics: images tapped in the page open the viewer, load errors are
 * reported, and the page's text can be read for sharing.
 */
public class SuperWebView extends WebView {
    public interface OnImageClickListener {
        void onImageClick(String[] imgArr, String url);
    }

    public interface OnWebViewReceivedErrorListener {
        void onReceivedError();
    }

    private OnImageClickListener imageClickListener;
    private OnWebViewReceivedErrorListener errorListener;
    private ProtocolData protocolData;
    private volatile String innerText;

    public SuperWebView(Context context) {
        this(context, null);
    }

    public SuperWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "saturn");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');var a=[];"
                        + "for(var i=0;i<imgs.length;i++){a.push(imgs[i].src);(function(src){imgs[i].onclick=function(){"
                        + "saturn.onImageClick(a.join('\\n'),src);};})(imgs[i].src);}"
                        + "saturn.onText(document.body?document.body.innerText:'');})()");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (errorListener != null && request.isForMainFrame()) {
                    errorListener.onReceivedError();
                }
            }
        });
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setOnWebViewReceivedErrorListener(OnWebViewReceivedErrorListener listener) {
        this.errorListener = listener;
    }

    public void setProtocolData(ProtocolData protocolData) {
        this.protocolData = protocolData;
        if (protocolData != null) {
            protocolData.webView = this;
        }
    }

    public ProtocolData getProtocolData() {
        return protocolData;
    }

    /** The page's text once it has loaded, else null. */
    public String getInnerText() {
        return innerText;
    }

    private class Bridge {
        @JavascriptInterface
        public void onImageClick(final String all, final String url) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (imageClickListener != null) {
                        imageClickListener.onImageClick(all.split("\\n"), url);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onText(String text) {
            innerText = text;
        }
    }
}
