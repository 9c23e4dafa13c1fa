package app.calmetec.promo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.activities.WeiZhangListActivity;
import cn.callalin.xiaomi.android.wz.activity.SettingActivity;
import server.BackendServer;

/**
 * The calmetec ads: a WeizhangActivity page shows the interstitial a second after it resumes; the
 * violation page preloads its back ad and shows it in a dialog on the first back press instead of
 * closing, and closes on the next.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertDisplayTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static AdView adView(View view) {
        if (view instanceof AdView) {
            return (AdView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdView found = adView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean showsAd(Dialog dialog, int advertId) {
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        AdView ad = adView(dialog.getWindow().getDecorView());
        return ad != null && ad.getCurrentItem() != null && ad.getCurrentItem().getAdItemId() == advertId;
    }

    @Test
    public void weizhangPageShowsTheInterstitialAfterItResumes() throws Exception {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.buildActivity(SettingActivity.class,
                new Intent(me, SettingActivity.class)).setup().get();
        assertFalse(showsAd(ShadowDialog.getLatestDialog(), 12401));
        waitUntil(20000, Duration.ofMillis(200), () -> showsAd(ShadowDialog.getLatestDialog(), 12401));
    }

    @Test
    public void violationPageShowsItsBackAdOnceBeforeClosing() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WeiZhangListActivity.start(caller, "京A12345", "02");
        final WeiZhangListActivity page = Robolectric.buildActivity(WeiZhangListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final java.lang.reflect.Field helperField = WeiZhangListActivity.class.getDeclaredField("pageHelper");
        helperField.setAccessible(true);
        final java.lang.reflect.Field pending = BackDialogManager.class.getDeclaredField("pendingAd");
        pending.setAccessible(true);
        waitUntil(20000, () -> {
            try {
                return pending.get(helperField.get(page)) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        page.onBackPressed();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        waitUntil(20000, () -> showsAd(dialog, 28801));
        assertFalse(page.isFinishing());

        dialog.findViewById(R.id.ad_close).performClick();
        assertFalse(dialog.isShowing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
