package cn.callalin.android.saturn.topic.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.showsText;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.api.data.message.MyFavorJsonData;
import cn.callalin.android.saturn.controller.message.MyFavorController;
import server.BackendServer;

/** Topic detail as TopicDetailActivity.start opens it (topic, comments, zan), the moderator actions and the user's favourites. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

    private static BackendServer server;
    private ActivityController<TopicDetailActivity> page;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    /** The community stand-in's state. */
    static JSONObject community() {
        return (JSONObject) server.store.computeIfAbsent("module.saturn.json",
                k -> JSON.parseObject(BackendServer.seed("saturn.json")));
    }

    static JSONObject topic(long id) {
        for (Object o : community().getJSONArray("topics")) {
            if (((JSONObject) o).getLongValue("topicId") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Closes the page, as leaving it does: its receivers (on the app-wide local bus) go with it. */
    @After
    public void close() {
        if (page != null) {
            page.pause().stop().destroy();
            // As the system does on leaving, the views leave the window, and their receivers with them.
            ((ViewGroup) page.get().getWindow().getDecorView()).removeAllViews();
        }
    }

    TopicDetailActivity open(String userId, long topicId) throws Exception {
        AuthUser user = new AuthUser();
        user.setCallalinId(userId);
        user.setAuthToken("token-" + userId);
        AccountManager.getInstance().onLoginSuccess(user);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TopicDetailActivity.start(host, topicId, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        page = Robolectric.buildActivity(TopicDetailActivity.class, intent);
        final TopicDetailActivity activity = page.setup().get();
        waitUntil(10000, Duration.ofMillis(50), () -> activity.topicDetail != null);
        return activity;
    }

    static View clickable(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View v = view;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheTopicAndItsComments() throws Exception {
        TopicDetailActivity activity = open("u1001", 501);
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals("昨天在路口不小心闯了红灯，会罚多少钱扣几分？",
                activity.topicHeaderView.getTopicViewFrame().topicContent.getText().toString());
        assertEquals("一般罚款200元，记6分。", activity.commentAdapter.getDataList().get(0).getContent());
        // The list fills the page above the input bar: scrolled down below the topic, the comment shows.
        ListView rows = activity.listView.getRefreshableView();
        for (int p = 1; p < rows.getCount() && !showsText(rows, "一般罚款200元，记6分。"); p++) {
            rows.setSelection(p);
            start.TestSupport.poll(2000, Duration.ofMillis(50), () -> showsText(rows, "一般罚款200元，记6分。"));
        }
        assertTrue(showsText(rows, "一般罚款200元，记6分。"));
        // Not a moderator: no manage entry.
        assertEquals(View.GONE, activity.topicHeaderView.getTopicViewFrame().managerManage.getVisibility());
    }

    @Test
    public void zanIsSentAndMarked() throws Exception {
        TopicDetailActivity activity = open("u1001", 502);
        activity.findViewById(R.id.zan_icon_iv).performClick();
        waitUntil(10000, Duration.ofMillis(50), () -> topic(502).getJSONArray("zans").contains("u1001"));
        waitUntil(10000, Duration.ofMillis(50), () -> activity.zanIcon.isSelected());
    }

    @Test
    public void moderatorPinsATopic() throws Exception {
        TopicDetailActivity activity = open("u1003", 503);
        View manage = activity.topicHeaderView.getTopicViewFrame().managerManage;
        assertEquals(View.VISIBLE, manage.getVisibility());
        manage.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("置顶", dialog.getListView().getAdapter().getItem(0).toString());
        Object shown = activity.topicDetail;
        shadowOf(dialog).clickOnItem(0);
        // The action asks first; nothing is sent until it is confirmed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, confirm);
        assertEquals("置顶", shadowOf(confirm).getMessage().toString());
        assertFalse(topic(503).getBooleanValue("zhiding"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(10000, Duration.ofMillis(50), () -> topic(503).getBooleanValue("zhiding"));
        waitUntil(10000, Duration.ofMillis(50), () -> activity.topicDetail != shown); // the page reloads the changed topic
    }

    @Test
    public void moderatorDeletesAReplyAndThePageDropsIt() throws Exception {
        TopicDetailActivity activity = open("u1003", 503);
        cn.callalin.android.saturn.api.data.list.CommentListJsonData reply = activity.commentAdapter.getDataList().get(0);
        activity.onCommentManage(reply);
        AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除回复", actions.getListView().getAdapter().getItem(1).toString());
        shadowOf(actions).clickOnItem(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // the reason
        waitUntil(10000, Duration.ofMillis(50), () -> activity.commentAdapter.getDataList().stream().noneMatch(c -> c.getCommentId() == reply.getCommentId()));
    }

    @Test
    public void favouriteFromTheMenuIsListedAndRemoved() throws Exception {
        TopicDetailActivity activity = open("u1001", 502);
        activity.moreMenu.performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil(10000, Duration.ofMillis(50), () -> showsText(menu, "收藏")); // the menu is measured and drawn
        clickable(menu, "收藏").performClick();
        waitUntil(10000, Duration.ofMillis(50), () -> server.received.stream().anyMatch(r -> r.path.equals("/api/open/favor/add.htm") && "502".equals(r.param("id"))));

        ListView list = new ListView(activity);
        activity.setContentView(list);
        MyFavorController favourites = new MyFavorController();
        favourites.attach(list);
        favourites.onResume();
        waitUntil(10000, Duration.ofMillis(50), () -> favourites.getListAdapter().getDataList().stream().anyMatch(f -> f.getTopicId() == 502));
        favourites.setDeleteMode(true);
        MyFavorJsonData favour = favourites.getListAdapter().getDataList().stream().filter(f -> f.getTopicId() == 502).findFirst().get();
        favourites.onDelete(favour);
        waitUntil(10000, Duration.ofMillis(50), () -> favourites.getListAdapter().getDataList().stream().noneMatch(f -> f.getTopicId() == 502));
    }
}
