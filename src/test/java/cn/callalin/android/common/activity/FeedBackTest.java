package cn.callalin.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestSupport.poll;

import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.common.Ids;
import server.BackendServer;

/** Legacy feedback: the form sends text and phone to the feedback URL and closes on "OK". */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @Test
    public void sendsFeedbackAndCloses() throws Exception {
        FeedBack activity = Robolectric.buildActivity(FeedBack.class).setup().get();
        ((EditText) activity.findViewById(Ids.feedback_content)).setText("查询结果很准");
        ((EditText) activity.findViewById(Ids.feedback_phone)).setText("13800138000");
        activity.findViewById(Ids.btn_action).performClick();
        poll(10000, java.time.Duration.ofMillis(50), () -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        BackendServer.Request sent = last("/feedback.ashx");
        assertEquals("查询结果很准", sent.param("content"));
        assertEquals("13800138000", sent.param("phone"));
    }

    @Test
    public void refusesAnInvalidPhone() {
        org.robolectric.android.controller.ActivityController<FeedBack> controller = Robolectric.buildActivity(FeedBack.class).setup();
        FeedBack activity = controller.get();
        ((EditText) activity.findViewById(Ids.feedback_content)).setText("内容");
        ((EditText) activity.findViewById(Ids.feedback_phone)).setText("12345");
        activity.findViewById(Ids.btn_action).performClick();
        assertEquals("请输入合法的手机号码！", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
        // The draft is kept for the next visit.
        FeedBack again = Robolectric.buildActivity(FeedBack.class).setup().get();
        assertEquals("内容", ((EditText) again.findViewById(Ids.feedback_content)).getText().toString());
    }

    static BackendServer.Request last(String path) {
        for (int i = server.received.size() - 1; i >= 0; i--) {
            if (server.received.get(i).path.equals(path)) {
                return server.received.get(i);
            }
        }
        throw new AssertionError("nothing sent to " + path);
    }
}
