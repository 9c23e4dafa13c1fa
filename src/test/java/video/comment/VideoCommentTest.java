package video.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.framework.video.lib.common.model.entity.Comment;
import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;
import request.RequestCallback;
import server.BackendServer;

/** A video's comments: the paged list and deleting one's own comment through the presenter. */
@RunWith(RobolectricTestRunner.class)
public class VideoCommentTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    private static List<String> contents(long videoId) throws InterruptedException {
        final AtomicReference<Object> got = new AtomicReference<>();
        new CommentListRequest(1, videoId).request(new RequestCallback<GenericPagingRsp<Comment>>() {
            @Override
            public void onApiSuccess(GenericPagingRsp<Comment> data) {
                got.set(data);
            }

            @Override
            public void onNetError(String message) {
                got.set("net: " + message);
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                got.set("fail: " + message);
            }
        });
        poll(10000, () -> got.get() != null);
        assertTrue(String.valueOf(got.get()), got.get() instanceof GenericPagingRsp);
        List<String> list = new ArrayList<>();
        for (Comment c : ((GenericPagingRsp<Comment>) got.get()).getItemList()) {
            list.add(c.getNickname() + ": " + c.getContent());
        }
        return list;
    }

    @Test
    public void listShowsTheVideosComments() throws Exception {
        assertEquals("[老司机张师傅: 恭喜提车！]", contents(303).toString());
    }

    @Test
    public void onlyOwnCommentsAreDeleted() throws Exception {
        cn.callalin.android.account.data.AuthUser user = new cn.callalin.android.account.data.AuthUser();
        user.setCallalinId("u1001");
        user.setAuthToken("token-u1001");
        cn.callalin.android.account.AccountManager.getInstance().onLoginSuccess(user);
        final AtomicReference<Object> deleted = new AtomicReference<>();
        CommentDeletePresenter presenter = new CommentDeletePresenter();
        presenter.attachView(new CommentDeleteView() {
            @Override
            public void onDeleteFailed(String errorMsg) {
                deleted.set("failed " + errorMsg);
            }

            @Override
            public void onDeleteNetError(String errorMsg) {
                deleted.set("net " + errorMsg);
            }

            @Override
            public void onDeleted(long id) {
                deleted.set(id);
            }
        });

        // Another user's comment: the server answers false, the user only sees a toast.
        presenter.deleteComment(802);
        poll(10000, () -> ShadowToast.getLatestToast() != null);
        assertEquals("删除评论失败!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, deleted.get());

        presenter.deleteComment(801);
        poll(10000, () -> deleted.get() != null);
        assertEquals(801L, deleted.get());
        assertTrue(contents(301).isEmpty());
    }

    private static void waitForToast(String text) throws InterruptedException {
        poll(10000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentTypedInTheDialogIsPostedAndListed() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentInputDialog dialog = CommentInputDialog.newInstance(1, 305, 0, null);
        dialog.show(host.getSupportFragmentManager(), "comment");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.getView().findViewById(cn.callalin.android.framework.video.lib.R.id.et_input)).setText(" 保养手册上写了 ");
        dialog.getView().findViewById(cn.callalin.android.framework.video.lib.R.id.tv_sure).performClick();
        waitForToast("发表评论成功!");
        assertEquals("[车友小王: 保养手册上写了]", contents(305).toString());
    }

    @Test
    public void blankCommentIsRefusedBeforeSending() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentInputDialog dialog = CommentInputDialog.newInstance(1, 302, 0, null);
        dialog.show(host.getSupportFragmentManager(), "comment");
        shadowOf(Looper.getMainLooper()).idle();
        long sent = server.received.stream().filter(r -> r.path.equals("/api/open/comment/create.htm")).count();
        ((EditText) dialog.getView().findViewById(cn.callalin.android.framework.video.lib.R.id.et_input)).setText("   ");
        dialog.getView().findViewById(cn.callalin.android.framework.video.lib.R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.received.stream().filter(r -> r.path.equals("/api/open/comment/create.htm")).count());
    }

    @Test
    public void sharingAVideoCountsItsForward() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoShareDialog dialog = VideoShareDialog.newInstance("高速上爆胎怎么办", "稳住方向盘", 304, "http://video.example/304");
        dialog.show(host.getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getView().findViewById(cn.callalin.android.framework.video.lib.R.id.share_wx).performClick();
        waitForToast("分享成功");
        JSONObject video = null;
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Object o : ((JSONObject) server.store.get("module.video.json")).getJSONArray("videos")) {
                if (((JSONObject) o).getLongValue("id") == 304) {
                    video = (JSONObject) o;
                }
            }
            if (video.getIntValue("forwardCount") == 10) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(10, video.getIntValue("forwardCount"));
    }
}
