package cn.callalin.android.sdk.advert.priv.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback2;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import server.BackendServer;

/** A video item in a slot plays muted over its cover; the mute button turns the sound on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdVideoTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void videoItemPlaysMutedAndTheMuteButtonTogglesSound() throws Exception {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdView adView = new AdView(activity);
        activity.setContentView(adView);
        final boolean[] loaded = new boolean[1];
        AdManager.getInstance().loadAd(adView, new AdOptions.Builder(342).style(AdOptions.Style.IMAGE).build(),
                new AdLoadCallback2() {
                    @Override
                    public void onAdLoaded(java.util.List<AdItemHandler> list) {
                        loaded[0] = true;
                    }

                    @Override
                    public void onReceiveError(Throwable error) {
                    }

                    @Override
                    public void onAdDismiss() {
                    }

                    @Override
                    public void onLeaveApp() {
                    }
                });

        PlayerView playerView = null;
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
            playerView = adView.findViewById(R.id.playerView);
            if (loaded[0] && playerView != null && playerView.getPlayer() != null) {
                break;
            }
            Thread.sleep(20);
        }
        assertNotNull(playerView);
        SimpleExoPlayer player = (SimpleExoPlayer) playerView.getPlayer();
        assertNotNull(player);
        assertTrue(player.getPlayWhenReady());
        assertEquals(0f, player.getVolume(), 0.001f);

        adView.findViewById(R.id.muteImageViewLayout).performClick();
        assertEquals(1f, player.getVolume(), 0.001f);
    }
}
