package cn.callalin.android.sdk.advert.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.view.AdListItem;
import cn.callalin.android.core.config.CallalinConfig;
import startup.dismiss.AdDismissListener;
import startup.dismiss.AdDismissNotifier;
import server.BackendServer;

/**
 * The ad SDK as hosts call it: AdManager.getInstance() starts the SDK, loadAd fills a slot's
 * AdView, loadAdWithCallback/prefetchAd fetch without a view, createAdViewForActivity shows the
 * interstitial dialog; items are cached per slot and their views are tracked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @Before
    public void setUp() {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        // Windows are in touch mode, as on a phone.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    static int requests(String path, String param, String value) {
        int n = 0;
        for (BackendServer.Request r : server.received) {
            if (r.path.equals(path) && (param == null || value.equals(r.param(param)))) {
                n++;
            }
        }
        return n;
    }


    /** prefetchAd is synchronous: hosts call it off the main thread, which stays free to inflate. */
    public static AdManager.AdItemHandlers prefetch(final int adId) throws Exception {
        final Object[] result = new Object[1];
        Thread worker = new Thread(() -> {
            try {
                result[0] = AdManager.getInstance().prefetchAd(new AdOptions.Builder(adId).build());
            } catch (Throwable t) {
                result[0] = t;
            }
        });
        worker.start();
        waitUntil(15000, () -> result[0] != null);
        if (result[0] instanceof Throwable) {
            throw new AssertionError((Throwable) result[0]);
        }
        return (AdManager.AdItemHandlers) result[0];
    }

    static class Recorder implements AdLoadCallback2 {
        List<AdItemHandler> loaded;
        Throwable error;
        boolean dismissed;

        @Override
        public void onAdLoaded(List<AdItemHandler> list) {
            loaded = list;
        }

        @Override
        public void onReceiveError(Throwable e) {
            error = e;
        }

        @Override
        public void onAdDismiss() {
            dismissed = true;
        }

        @Override
        public void onLeaveApp() {
        }
    }

    @Test
    public void initLooksUpTheAdHostAndPreloadsShownSlots() throws Exception {
        // A fresh start of the SDK: the singletons of earlier tests in this process are dropped
        // (Robolectric clears the main looper between tests, and with it the armed check).
        for (String[] field : new String[][]{{"AdManager", "INSTANCE"}, {"AdManager", "initialized"},
                {"PreloadManager", "instance"}}) {
            java.lang.reflect.Field f = Class.forName(getClass().getPackage().getName() + "." + field[0])
                    .getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
        int hostLookups = requests("/api/open/v3/advert-sdk/get-host.htm", null, null);
        AdManager.getInstance();
        waitUntil(15000, () -> requests("/api/open/v3/advert-sdk/get-host.htm", null, null) > hostLookups);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdView adView = new AdView(activity);
        final Recorder recorder = new Recorder();
        AdManager.getInstance().loadAd(adView, new AdOptions.Builder(50).build(), recorder);
        waitUntil(15000, () -> recorder.loaded != null || recorder.error != null);

        // The quick check armed by init 3 s earlier asks for the images of the slots shown.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        waitUntil(15000, () -> {
            for (BackendServer.Request r : server.received) {
                if (r.path.equals("/api/open/v3/advert-sdk/resource.htm")
                        && java.util.Arrays.asList(r.param("adidList", "").split(",")).contains("50")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void slotViewShowsTheSlotsItems() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdView adView = new AdView(activity);
        activity.setContentView(adView);
        final Recorder recorder = new Recorder();
        AdManager.getInstance().loadAd(adView, new AdOptions.Builder(50).build(), recorder);
        waitUntil(15000, () -> recorder.loaded != null || recorder.error != null);

        assertNull(recorder.error);
        assertEquals(2, recorder.loaded.size());
        assertEquals("年检代办 足不出户", recorder.loaded.get(0).getAdTitle());
        waitUntil(15000, () -> adView.getCurrentItem() != null);
        assertEquals(5001, adView.getCurrentItem().getAdItemId());
        assertTrue(adView.getChildCount() > 0);
        assertTrue(requests("/api/open/v3/advert-sdk/get.htm", "adid", "50") > 0);
    }

    @Test
    public void headlessFetchReturnsHandlersAndCachesTheSlot() throws Throwable {
        AdManager.AdItemHandlers first = prefetch(117);
        assertEquals(117, first.getAd().getId());
        assertEquals("预约试驾送好礼", first.getHandlers().get(0).getAdTitle());
        int asked = requests("/api/open/v3/advert-sdk/get.htm", "adid", "117");

        // Within the slot's checkTime the cached answer is used: no second request.
        final List<AdItemHandler> again = new ArrayList<>();
        AdManager.getInstance().loadAdWithCallback(new AdOptions.Builder(117).build(), new AdLoadCallback() {
            @Override
            public void onAdLoaded(List<AdItemHandler> list) {
                again.addAll(list);
            }

            @Override
            public void onReceiveError(Throwable error) {
            }
        });
        waitUntil(15000, () -> !again.isEmpty());
        assertEquals(11701, again.get(0).getAdItemId());
        assertEquals(asked, requests("/api/open/v3/advert-sdk/get.htm", "adid", "117"));
    }

    @Test
    public void interstitialShowsTheAdInADialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Recorder recorder = new Recorder();
        AdManager.getInstance().createAdViewForActivity(activity, new AdOptions.Builder(124).build(), recorder);
        waitUntil(15000, () -> recorder.loaded != null || recorder.error != null);
        waitUntil(15000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(containsAdView(dialog.getWindow().getDecorView()));
        assertEquals(12401, recorder.loaded.get(0).getAdItemId());
    }

    @Test
    public void viewStatisticHitsTheThirdPartyMonitor() throws Throwable {
        AdManager.AdItemHandlers handlers = prefetch(145);
        handlers.getHandlers().get(0).fireViewStatistic();
        waitUntil(15000, () -> {
            for (BackendServer.Request r : server.received) {
                if (r.path.equals("/t") && "view".equals(r.param("ev")) && "14501".equals(r.param("aid"))) {
                    return true;
                }
            }
            return false;
        });
    }

    static boolean containsAdView(View view) {
        if (view instanceof AdView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsAdView(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void gridShowsServerItemsKeptByTheHostsFilter() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdView adView = new AdView(activity);
        activity.setContentView(adView);
        GridAdUIConfig ui = new GridAdUIConfig();
        List<AdListItem> defaults = new ArrayList<>();
        for (String title : new String[]{"入口一", "入口二", "入口三", "入口四"}) {
            AdListItem item = new AdListItem();
            item.setTitle(title);
            defaults.add(item);
        }
        ui.setDefaultGridItemViewModels(defaults);
        ui.setGridItemFilter((items, handlers) -> {
            List<AdListItem> kept = new ArrayList<>();
            for (AdListItem item : items) {
                if (!"洗车".equals(item.getTitle())) {
                    kept.add(item);
                }
            }
            return kept;
        });
        final Recorder recorder = new Recorder();
        AdManager.getInstance().loadAdIntoView(adView,
                new AdOptions.Builder(340).style(AdOptions.Style.GRID).uiConfig(ui).build(), recorder);
        waitUntil(15000, () -> texts(adView, new ArrayList<String>()).contains("保养"));

        List<String> shown = texts(adView, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("加油") && shown.contains("违章"));
        assertTrue(shown.toString(), !shown.contains("洗车"));
    }

    @Test
    public void startupAdShowsItsImageThenClosesAndTellsTheHosts() throws Exception {
        final List<AdItemHandler> dismissed = new ArrayList<>();
        AdDismissListener listener = (view, handler) -> dismissed.add(handler);
        AdDismissNotifier.getInstance().addListener(listener);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.FrameLayout layout = new android.widget.FrameLayout(activity);
        activity.setContentView(layout);
        final AdView adView = new AdView(activity);
        final Recorder recorder = new Recorder();
        // As the wz splash calls it: slot 52 with a default image and the bottom logo.
        app.calmetec.promo.AdvertDisplay.showAdvertInLayout(adView,
                cn.callalin.xiaomi.android.wz.R.drawable.wz__ic_default_white,
                cn.callalin.xiaomi.android.wz.R.drawable.start_up_bottom_image, layout, recorder);
        waitUntil(15000, () -> recorder.loaded != null && adView.findViewById(cn.callalin.android.advert_sdk.R.id.skipText) != null);
        assertEquals(5201, recorder.loaded.get(0).getAdItemId());
        assertTrue(adView.getCurrentItem().getOriginAd().isStartup());

        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        waitUntil(15000, () -> recorder.dismissed);
        assertEquals(5201, dismissed.get(0).getAdItemId());
        assertNotNull(listener);
    }

    /** A closeable banner: a tap on the picture opens its page, its close button or the back key closes it. */
    @Test
    public void closeableBannerOpensOnTapAndClosesByItsButtonOrTheBackKey() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdView adView = new AdView(activity);
        activity.setContentView(adView);
        final Recorder recorder = new Recorder();
        AdManager.getInstance().loadAd(adView, new AdOptions.Builder(145).build(), recorder);
        waitForClose(adView);
        View image = adView.findViewById(cn.callalin.android.advert_sdk.R.id.image);
        tap(activity, image);
        android.content.Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cn.callalin.android.sdk.advert.webview.AdWebActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(!recorder.dismissed);

        tap(activity, adView.findViewById(cn.callalin.android.advert_sdk.R.id.close));
        waitUntil(15000, () -> recorder.dismissed);

        AdView second = new AdView(activity);
        activity.setContentView(second);
        final Recorder again = new Recorder();
        AdManager.getInstance().loadAd(second, new AdOptions.Builder(145).build(), again);
        waitForClose(second);
        // In touch mode no view gets the first focus: the shown closeable ad takes it, so it hears
        // the back key before the activity does.
        assertTrue(second.isInTouchMode());
        activity.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        waitUntil(15000, () -> again.dismissed);
        assertTrue(!activity.isFinishing());
    }

    private static void waitForClose(AdView adView) throws Exception {
        waitUntil(15000, () -> {
            View close = adView.findViewById(cn.callalin.android.advert_sdk.R.id.close);
            return close != null && close.isShown() && close.getWidth() > 0;
        });
    }

    private static void tap(Activity activity, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        View decor = activity.getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blurredBackgroundIsMadeAndKeptOnDisk() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdView adView = new AdView(activity);
        activity.setContentView(adView);
        final Recorder recorder = new Recorder();
        AdManager.getInstance().loadAd(adView, new AdOptions.Builder(145).enableBlurBackground(true).build(), recorder);
        waitUntil(15000, () -> recorder.loaded != null || recorder.error != null);
        assertNull(recorder.error);
        final java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "blurImages");
        waitUntil(15000, () -> dir.list() != null && dir.list().length > 0);
    }
}
