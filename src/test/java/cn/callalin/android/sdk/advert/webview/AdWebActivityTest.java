package cn.callalin.android.sdk.advert.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.webview.HtmlWebFragment;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.webview.download.AdDownloadManager;
import server.BackendServer;

/** A click on an ad opens its landing page in AdWebActivity, which reports the page's stats. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdWebActivityTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    /** As the app's start does, before any SDK part (the download client keeps this context). */
    @Before
    public void setUp() {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
    }

    private List<String> statTypes() {
        List<String> types = new ArrayList<>();
        for (BackendServer.Request r : server.received) {
            if (r.path.equals("/api/open/v3/stat/webview.htm") && "14501".equals(r.param("advertId"))) {
                types.add(r.param("type"));
            }
        }
        return types;
    }

    private ActivityController<AdWebActivity> openLandingPage() throws Throwable {
        AdManager.AdItemHandlers handlers = cn.callalin.android.sdk.advert.ad.AdManagerTest.prefetch(145);
        handlers.getHandlers().get(0).fireClickStatistic();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdWebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AdWebActivity.class, intent).setup();
    }

    private static WebView webViewOf(AdWebActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        return ((HtmlWebFragment) fragment).getWebView();
    }

    @Test
    public void clickOpensTheLandingPageWhichReportsFirstLoadLoadAndClose() throws Throwable {
        ActivityController<AdWebActivity> controller = openLandingPage();
        WebView webView = webViewOf(controller.get());
        String url = "http://ad-host.example/landing/14501";
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // The page loads (as the WebView reports it), then the user leaves the page.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        controller.get().finish();
        controller.pause().stop().destroy();

        poll(15000, () -> statTypes().size() >= 3);
        List<String> types = statTypes();
        assertTrue(types.toString(), types.contains("firstClick") && types.contains("loadSuc") && types.contains("close"));
    }

    /** Sets the network the phone is on; returns where the download listener puts url and file. */
    private static String[] onNetworkListeningForDownloads(int networkType) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
        final String[] finished = new String[2];
        AdDownloadManager.INSTANCE.setListener(new AdDownloadManager.AdDownloadListener() {
            @Override
            public void onDownloadSuccess(String url) {
            }

            @Override
            public void onDownloadFailed(String url) {
            }

            @Override
            public void onDownloadFinished(String url, String filePath) {
                finished[0] = url;
                finished[1] = filePath;
            }

            @Override
            public void onDownloadCancelled(String url) {
            }

            @Override
            public void onInstallFinished(String url, String filePath) {
            }

            @Override
            public void onInstallSuccess(String packageName) {
            }
        });
        return finished;
    }

    private static void startApkDownload(ActivityController<AdWebActivity> controller, String apk) {
        shadowOf(webViewOf(controller.get())).getDownloadListener()
                .onDownloadStart(apk, "test", "", "application/vnd.android.package-archive", 0);
    }

    @Test
    public void apkLinkOnWifiIsDownloadedAndReported() throws Throwable {
        final String[] finished = onNetworkListeningForDownloads(ConnectivityManager.TYPE_WIFI);
        ActivityController<AdWebActivity> controller = openLandingPage();
        String apk = "http://ad-host.example/apk/14501.apk";
        startApkDownload(controller, apk);

        poll(15000, () -> finished[0] != null);
        assertEquals(apk, finished[0]);
        assertTrue(new File(finished[1]).length() > 0);
    }

    @Test
    public void apkLinkOnMobileDataAsksFirstAndANoDownloadsNothing() throws Throwable {
        final String[] finished = onNetworkListeningForDownloads(ConnectivityManager.TYPE_MOBILE);
        ActivityController<AdWebActivity> controller = openLandingPage();
        String apk = "http://ad-host.example/apk/14501.apk";
        int asked = 0;
        for (BackendServer.Request r : server.received) {
            asked += r.path.equals("/apk/14501.apk") ? 1 : 0;
        }
        startApkDownload(controller, apk);

        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
        int askedAfter = 0;
        for (BackendServer.Request r : server.received) {
            askedAfter += r.path.equals("/apk/14501.apk") ? 1 : 0;
        }
        assertEquals(asked, askedAfter);
        org.junit.Assert.assertNull(finished[0]);
    }
}
