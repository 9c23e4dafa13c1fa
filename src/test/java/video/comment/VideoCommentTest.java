package video.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.framework.video.lib.common.model.entity.Comment;
import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;
import request.RequestCallback;
import server.BackendServer;

/** A video's comments: the paged list and deleting one's own comment through the presenter. */
@RunWith(RobolectricTestRunner.class)
public class VideoCommentTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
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
        waitFor(got);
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
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("删除评论失败!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, deleted.get());

        presenter.deleteComment(801);
        waitFor(deleted);
        assertEquals(801L, deleted.get());
        assertTrue(contents(301).isEmpty());
    }
}
