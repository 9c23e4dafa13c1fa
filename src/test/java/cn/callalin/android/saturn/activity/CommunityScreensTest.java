package cn.callalin.android.saturn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.saturn.R;
import server.BackendServer;

/** Community hosts (album, car-owner verification, club page, as their start() opens them) the user-centre replies card and the sign-in relay to the community bus. */
@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void albumShowsTheUsersAlbums() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AlbumActivity.start("u1001", 2);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        GridView grid = album.findViewById(R.id.gridView);
        waitUntil(10000, Duration.ofMillis(50), () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
    }

    @Test
    public void carVerifyListsTheCarsOfTheSignedInUser() throws Exception {
        AuthUser user = new AuthUser();
        user.setCallalinId("u1001");
        user.setAuthToken("token-u1001");
        AccountManager.getInstance().onLoginSuccess(user);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CarVerifyActivity.start();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CarVerifyActivity.class.getName(), intent.getComponent().getClassName());
        CarVerifyActivity activity = Robolectric.buildActivity(CarVerifyActivity.class, intent).setup().get();
        waitUntil(10000, Duration.ofMillis(50), () -> {
            ListView list = find(activity.getWindow().getDecorView());
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        ListView list = find(activity.getWindow().getDecorView());
        assertEquals("丰田 卡罗拉  京B67890  已认证", list.getAdapter().getItem(1));
    }

    @Test
    public void clubPageShowsItsNameAndTheAnsweredCount() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ClubMainActivity.start(host, 1, "违章问答");
        Intent intent = shadowOf(host).getNextStartedActivity();
        ClubMainActivity club = Robolectric.buildActivity(ClubMainActivity.class, intent).setup().get();
        assertEquals("违章问答", club.getTitle().toString());
        waitUntil(10000, Duration.ofMillis(50), () -> findText(club.getWindow().getDecorView(), "你的提问已被 1 人回答") != null);
    }

    static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && view.getVisibility() == View.VISIBLE
                && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void latestRepliesCardListsTheUsersReplies() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        cn.callalin.android.saturn.topic.view.LatestReplyView card = new cn.callalin.android.saturn.topic.view.LatestReplyView(host);
        card.setCallalinId("u1001");
        card.refresh();
        waitUntil(10000, Duration.ofMillis(50), () -> card.getVerticalContainer().getChildCount() == 2);
    }

    /** Takes the community bus events. */
    public static final class Subscriber {
        public final java.util.List<Integer> types = new java.util.ArrayList<>();

        public void onEvent(cn.callalin.android.saturn.event.SaturnEvent event) {
            types.add(event.getType());
        }
    }

    @Test
    public void signInAndOutReachTheCommunityBus() throws Exception {
        // The app's background start relays sign-in to the bus; its last step starts the IM client.
        waitUntil(30000, cn.callalin.android.im.manager.MuImClient::hasInit);
        Subscriber subscriber = new Subscriber();
        cn.callalin.android.saturn.event.SaturnEventBus.register(subscriber);
        AuthUser user = new AuthUser();
        user.setCallalinId("u1002");
        AccountManager.getInstance().onLoginSuccess(user);
        AccountManager.getInstance().logout();
        waitUntil(10000, Duration.ofMillis(50), () -> subscriber.types.contains(cn.callalin.android.saturn.event.SaturnEvent.USER_LOGGED_OUT));
        // (each app a test starts relays once more: the order counts)
        assertEquals(java.util.Arrays.asList(cn.callalin.android.saturn.event.SaturnEvent.USER_LOGGED_IN,
                cn.callalin.android.saturn.event.SaturnEvent.USER_LOGGED_OUT), new java.util.ArrayList<>(new java.util.LinkedHashSet<>(subscriber.types)));
        cn.callalin.android.saturn.event.SaturnEventBus.unregister(subscriber);
    }

    static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
