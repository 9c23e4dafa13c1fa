package cn.callalin.android.feedback.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.TestSupport.waitUntil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.feedback.lib.apis.beans.FeedbackBean;
import cn.callalin.android.feedback.lib.feedbacklist.FeedbackListContract;
import cn.callalin.android.feedback.lib.feedbacklist.FeedbackListPresenter;
import cn.callalin.android.feedback.lib.feedbackpost.FeedbackPostContract;
import cn.callalin.android.feedback.lib.feedbackpost.FeedbackPostPresenter;
import server.BackendServer;

/**
 * Feedback list/post: the module's presenters with the feedback service behind them (its screens
 * are not part of the tree; the host hands in the views).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPresenterTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    static final class PostView implements FeedbackPostContract.FeedbackPostView {
        final List<String> events = new ArrayList<>();

        public void showCategory(String category) {
            events.add("category " + category);
        }

        public void showCategoryList(List<String> keys, int index) {
            events.add("list " + keys + " " + index);
        }

        public void showDescribeError() {
            events.add("describeError");
        }

        public void showContactError() {
            events.add("contactError");
        }

        public void onSubmitSuccess() {
            events.add("success");
        }

        public void onSubmitFailure() {
            events.add("failure");
        }
    }

    static final class ListView implements FeedbackListContract.FeedbackListView<FeedbackBean> {
        List<FeedbackBean> first;
        List<FeedbackBean> more;

        public void onLoadFirst(List<FeedbackBean> items, long feedbackId) {
            first = items;
        }

        public void onLoadMore(List<FeedbackBean> items) {
            more = items;
        }

        public void onLoadFailure() {
            first = null;
        }
    }

    @Test
    public void postedFeedbackAppearsFirstInTheList() throws Exception {
        FeedbackPostPresenter post = new FeedbackPostPresenter();
        PostView postView = new PostView();
        post.setView(postView);
        post.setApplication("weizhang");
        assertTrue(post.verifyDescribe("违章数据更新慢"));
        post.submit("违章数据更新慢", "13800138000");
        waitUntil(10000, Duration.ofMillis(50), () -> postView.events.contains("success") || postView.events.contains("failure"));
        assertEquals("success", postView.events.get(postView.events.size() - 1));

        FeedbackListPresenter list = new FeedbackListPresenter();
        ListView listView = new ListView();
        list.setView(listView);
        list.loadData();
        waitUntil(10000, Duration.ofMillis(50), () -> listView.first != null);
        assertEquals("违章数据更新慢", listView.first.get(0).getContent());
        list.loadMore();
        waitUntil(10000, Duration.ofMillis(50), () -> listView.more != null);
        assertTrue(listView.more.isEmpty()); // one page only: the next page is past the end
    }

    @Test
    public void emptyTextIsRefusedBeforeSending() {
        FeedbackPostPresenter post = new FeedbackPostPresenter();
        PostView postView = new PostView();
        post.setView(postView);
        assertEquals(false, post.verifyDescribe(""));
        assertEquals("describeError", postView.events.get(0));
    }

    /** The loading screen has no layout of its own: it opens without one. */
    @Test
    public void loadingScreenOpens() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }
}
