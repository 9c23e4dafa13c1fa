package cn.callalin.android.im.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.im.message.MuMessage;
import cn.callalin.android.im.message.MuTextMessage;
import cn.callalin.android.im.model.MuConversationType;
import server.BackendServer;

/**
 * The IM client as the app starts it (the message centre's start), connecting when the user signs
 * in, sending a text and receiving it; the chat screen showing what is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MuImClientTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    /** Signs out: the IM client (one per process) leaves the user's connection for the next test. */
    @org.junit.After
    public void signOut() throws InterruptedException {
        AccountManager.getInstance().logout();
        waitUntil(10000, Duration.ofMillis(50), () -> MuImClient.getInstance().getConnectionStatus() != MuConnectionStatus.CONNECTED);
    }

    private static void signIn() throws InterruptedException {
        signIn("u1001");
    }

    /** Signs the user in with a token of the account server; IM connects as that user. */
    private static void signIn(String userId) throws InterruptedException {
        // The app's background start ends by starting the message centre and its IM client.
        waitUntil(30000, MuImClient::hasInit);
        AuthUser user = new AuthUser();
        user.setCallalinId(userId);
        user.setAuthToken("token-" + userId);
        AccountManager.getInstance().onLoginSuccess(user);
        waitUntil(10000, Duration.ofMillis(50), () -> MuImClient.getInstance().getConnectionStatus() == MuConnectionStatus.CONNECTED);
    }

    @Test
    public void signInConnectsAndATextSentComesBack() throws Exception {
        signIn("u1003");
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("/api/open/im/user/get-token.htm")));
        final List<MuMessage> received = new ArrayList<>();
        MuMessage.MessageReceiveListener listener = received::add; // held: listeners are kept weakly
        MuImClient.getInstance().registerReceiveMessageListener(listener);
        MuImClient.getInstance().sendMessage(MuMessage.create("u1003", MuConversationType.PRIVATE, MuTextMessage.obtain("你好")));
        waitUntil(10000, Duration.ofMillis(50), () -> !received.isEmpty());
        assertEquals("你好", ((MuTextMessage) received.get(0).getContent()).getContent());
        assertEquals("u1003", received.get(0).getSenderId());
        MuImClient.getInstance().unRegisterReceiveMessageListener(listener);
    }

    @Test
    public void chatScreenShowsTheTextTyped() throws Exception {
        signIn();
        Intent intent = new Intent().putExtra("target_id", "u1002").putExtra("conversation_type", "private");
        cn.callalin.android.im.ui.activity.MCConversationActivity activity =
                Robolectric.buildActivity(cn.callalin.android.im.ui.activity.MCConversationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = find(activity.getWindow().getDecorView(), EditText.class);
        // The bar's buttons are as wide as their words; the text field has most of the bar.
        assertTrue(input.getWidth() > input.getRootView().getWidth() / 2);
        input.setText("明天一起洗车");
        View send = findText(activity.getWindow().getDecorView(), "发送");
        send.performClick();
        android.widget.ListView list = find(activity.getWindow().getDecorView(), android.widget.ListView.class);
        waitUntil(10000, Duration.ofMillis(50), () -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertTrue(findText(row, "明天一起洗车") != null);
        // On screen too: the chat's list has the room below the title and status bars.
        waitUntil(10000, Duration.ofMillis(50), () -> start.TestSupport.showsText(list, "明天一起洗车"));
    }

    @Test
    public void aClosedChatScreenNoLongerFollowsTheConnection() throws Exception {
        signIn();
        Intent intent = new Intent().putExtra("target_id", "u1002").putExtra("conversation_type", "private");
        ActivityController<cn.callalin.android.im.ui.activity.MCConversationActivity> controller =
                Robolectric.buildActivity(cn.callalin.android.im.ui.activity.MCConversationActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View bar = controller.get().findViewById(cn.callalin.android.im.R.id.rl_connection);
        assertEquals(View.GONE, bar.getVisibility());
        controller.pause().stop().destroy();
        // The connection drops after the screen is gone: its status bar is not touched.
        AccountManager.getInstance().logout();
        waitUntil(10000, Duration.ofMillis(50), () -> MuImClient.getInstance().getConnectionStatus() != MuConnectionStatus.CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void blacklistScreenListsAndUnblocksAfterConfirm() throws Exception {
        signIn();
        final boolean[] added = {false};
        MuImClient.getInstance().addToBlackList("u1002", new OperationCallback() {
            @Override
            public void onSuccess() {
                added[0] = true;
            }

            @Override
            public void onError(int code) {
            }
        });
        waitUntil(10000, Duration.ofMillis(50), () -> added[0]);
        cn.callalin.android.im.ui.activity.MCBlackListActivity activity =
                Robolectric.buildActivity(cn.callalin.android.im.ui.activity.MCBlackListActivity.class).setup().get();
        android.widget.ListView list = find(activity.getWindow().getDecorView(), android.widget.ListView.class);
        waitUntil(10000, Duration.ofMillis(50), () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(cn.callalin.android.im.R.id.tv_black).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(10000, Duration.ofMillis(50), () -> list.getAdapter().getCount() == 0);
        final Boolean[] blocked = {null};
        MuImClient.getInstance().isInBlackList("u1002", new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {
                blocked[0] = b;
            }

            @Override
            public void onError(int code) {
            }
        });
        waitUntil(10000, Duration.ofMillis(50), () -> blocked[0] != null);
        assertEquals(false, blocked[0]);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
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

    static View findText(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString())) {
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
}
