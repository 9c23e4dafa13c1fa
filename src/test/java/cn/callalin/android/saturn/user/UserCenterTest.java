package cn.callalin.android.saturn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CoreConfig;
import cn.callalin.android.saturn.topic.detail.TopicDetailActivity;
import cn.callalin.android.saturn.topic.detail.TopicHeaderView;
import cn.callalin.android.saturn.topic.view.LatestMyAskView;
import cn.callalin.android.saturn.topic.view.LatestReplyView;
import cn.callalin.android.saturn.view.AvatarViewImpl;
import server.BackendServer;

/** The community user page: opened from a topic author's avatar (the wz start registers its route), and one's own page. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static void signIn(String userId) {
        AuthUser user = new AuthUser();
        user.setCallalinId(userId);
        user.setAuthToken("token-" + userId);
        AccountManager.getInstance().onLoginSuccess(user);
    }

    private ActivityController<TopicDetailActivity> topicPage;

    /** Closes the topic page as leaving it does, its receivers with it. */
    @After
    public void close() {
        if (topicPage != null) {
            topicPage.pause().stop().destroy();
            ((ViewGroup) topicPage.get().getWindow().getDecorView()).removeAllViews();
        }
    }

    @Test
    public void authorsAvatarOpensTheirPageWithNameAndReplies() throws Exception {
        signIn("u1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TopicDetailActivity.start(host, 503, 1);
        topicPage = Robolectric.buildActivity(TopicDetailActivity.class, shadowOf(host).getNextStartedActivity());
        TopicDetailActivity topic = topicPage.setup().get();
        Field header = TopicDetailActivity.class.getDeclaredField("topicHeaderView");
        header.setAccessible(true);
        AvatarViewImpl avatar = ((TopicHeaderView) header.get(topic)).getTopicViewFrame().avatarViewImpl;
        waitUntil(20000, Duration.ofMillis(50), avatar::hasOnClickListeners);
        avatar.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        View decor = page.getWindow().getDecorView();
        waitUntil(10000, Duration.ofMillis(50), () -> text(decor, "老司机张师傅") != null
                && find(decor, LatestReplyView.class).getVerticalContainer().getChildCount() == 1);
        assertEquals(View.VISIBLE, find(decor, UserGuestModeBar.class).getVisibility());
    }

    @Test
    public void ownPageListsTheAsksAndShowsTheLocation() throws Exception {
        signIn("u1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class)
                .putExtra(UserCenterActivity.EXTRA_USER_ID, "u1001");
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        View decor = page.getWindow().getDecorView();
        waitUntil(10000, Duration.ofMillis(50), () -> find(decor, LatestMyAskView.class).getVerticalContainer().getChildCount() == 2);
        assertNotNull(find(decor, UserHostModeBar.class));
        AppUserFragment.MyLocation location = new AppUserFragment.MyLocation();
        location.setLongitude(116.4);
        location.setLatitude(39.9);
        CoreConfig.getLocalBroadcastManager().sendBroadcastSync(
                new Intent("cn.callalin.android.saturn.ACTION_LOCATION").putExtra("location", location));
        assertNotNull(text(decor, "经度：116.4，纬度：39.9"));
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
