package cn.callalin.android.framework.video.lib.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.showsText;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import org.robolectric.annotation.GraphicsMode;

import cn.callalin.android.framework.video.lib.common.Callback;
import cn.callalin.android.framework.video.lib.common.VideoListWithRecommendRepository;
import cn.callalin.android.framework.video.lib.common.VideoRepositoryCache;
import cn.callalin.android.framework.video.lib.common.model.entity.Tag;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.tag.VideoTagActivity;
import server.BackendServer;
import start.AppStart;

/** Video list sources (a programme list with recommendations) and the detail page they open. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    /** Collects what a repository hands back. */
    static final class Result implements Callback {
        List<Video> videos;
        String error;

        @Override
        public void onGetVideoList(List<Video> list) {
            videos = new ArrayList<>(list);
        }

        @Override
        public void onGetVideoNetError(String message) {
            error = "net " + message;
        }

        @Override
        public void onGetVideoError(int errorCode, String message) {
            error = errorCode + " " + message;
        }
    }

    @Test
    public void programmeListThenRecommendationsAreAppended() throws Exception {
        VideoListWithRecommendRepository repository = new VideoListWithRecommendRepository("video-detail", true, 1, "301,303", "303");
        Result first = new Result();
        repository.getVideoList(first);
        waitUntil(10000, Duration.ofMillis(50), () -> first.videos != null || first.error != null);
        assertEquals(2, first.videos.size());
        assertEquals(1, repository.getCurrentIndex());
        assertEquals(303, repository.getCurrentVideoId());

        Result more = new Result();
        repository.getMoreVideoList(more);
        waitUntil(10000, Duration.ofMillis(50), () -> more.videos != null || more.error != null);
        assertEquals(301, more.videos.get(0).getId());
        assertTrue(more.videos.size() > 2);
        assertEquals(more.videos.size(), repository.getData().size());
    }

    @Test
    public void detailPageShowsTheChosenVideo() throws Exception {
        VideoListWithRecommendRepository repository = new VideoListWithRecommendRepository("video-detail", false, 1, "301,302", null);
        Result loaded = new Result();
        repository.getVideoList(loaded);
        waitUntil(10000, Duration.ofMillis(50), () -> loaded.videos != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoDetailActivity.start(host, repository, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        android.support.v7.widget.RecyclerView list = find(activity.getWindow().getDecorView());
        waitUntil(10000, Duration.ofMillis(50), () -> list.getAdapter().getItemCount() == 2);
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        assertNotNull(findText(holder.itemView, "雨天行车注意事项"));
        // The page's list fills the screen under the back button and shows the chosen video.
        waitUntil(10000, Duration.ofMillis(50), () -> showsText(list, "雨天行车注意事项"));
        waitUntil(10000, Duration.ofMillis(50), () -> server.received.stream().anyMatch(r -> r.path.equals("/api/open/video/get-user-video-info-list.htm")));
    }

    @Test
    public void closingTheDetailPageReleasesItsList() throws Exception {
        VideoListWithRecommendRepository repository = new VideoListWithRecommendRepository("video-detail", false, 1, "301,302", null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoDetailActivity.start(host, repository, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        long key = intent.getLongExtra("repository_key", 0);
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        android.support.v7.widget.RecyclerView list = find(controller.get().getWindow().getDecorView());
        waitUntil(10000, Duration.ofMillis(50), () -> list.getAdapter().getItemCount() == 2);
        controller.get().finish();
        controller.pause().stop().destroy();
        assertNull(VideoRepositoryCache.getInstance().peek(key));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTagsVideoShowsItsLikeAndShareButtonsWithTheirCounts() throws Exception {
        Tag tag = new Tag();
        tag.setId(41);
        tag.setName("驾驶技巧");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoTagActivity.launch(host, tag);
        VideoTagActivity tagPage = Robolectric.buildActivity(VideoTagActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView titles = (ListView) ((ViewGroup) tagPage.findViewById(android.R.id.content)).getChildAt(0);
        waitUntil(10000, Duration.ofMillis(50), () -> titles.getChildCount() == 2);
        titles.performItemClick(titles.getChildAt(0), 0, 0);
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(tagPage).getNextStartedActivity()).setup().get();
        android.support.v7.widget.RecyclerView list = find(activity.getWindow().getDecorView());
        // Video 301: 12 likes, 3 shares, under the video that fills the rest of the page.
        waitUntil(10000, Duration.ofMillis(50), () -> showsText(list, "12") && showsText(list, "3"));
        VideoDetailAdapter.VideoDetailViewHolder row = (VideoDetailAdapter.VideoDetailViewHolder) list.findViewHolderForAdapterPosition(0);
        assertTrue(row.praiseLayout.getHeight() > 0 && row.shareLayout.getHeight() > 0);
        assertTrue(row.playerView.getHeight() > list.getHeight() / 2);
        AppStart.show("video", "video-detail", activity);
    }

    /** Opens the detail page on the first of videos 301, 302 and binds that row once the states are in. */
    private static VideoDetailAdapter.VideoDetailViewHolder openFirstVideo(VideoDetailActivity[] opened) throws Exception {
        VideoListWithRecommendRepository repository = new VideoListWithRecommendRepository("video-detail", false, 1, "301,302", null);
        Result loaded = new Result();
        repository.getVideoList(loaded);
        waitUntil(10000, Duration.ofMillis(50), () -> loaded.videos != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoDetailActivity.start(host, repository, 0);
        int sent = server.received.size();
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        opened[0] = activity;
        android.support.v7.widget.RecyclerView list = find(activity.getWindow().getDecorView());
        waitUntil(10000, Duration.ofMillis(50), () -> list.getAdapter().getItemCount() == 2);
        waitUntil(10000, Duration.ofMillis(50), () -> server.received.stream().skip(sent).anyMatch(r -> r.path.equals("/api/open/video/get-user-video-info-list.htm")));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // the states arrive
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return (VideoDetailAdapter.VideoDetailViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void commentButtonListsTheCommentsAndALongPressDeletesOnesOwn() throws Exception {
        cn.callalin.android.account.data.AuthUser me = new cn.callalin.android.account.data.AuthUser();
        me.setCallalinId("u1001");
        me.setAuthToken("token-u1001");
        cn.callalin.android.account.AccountManager.getInstance().onLoginSuccess(me);
        VideoDetailActivity[] opened = new VideoDetailActivity[1];
        VideoDetailAdapter.VideoDetailViewHolder row = openFirstVideo(opened);
        row.messageLayout.performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof android.support.design.widget.BottomSheetDialog);
        android.support.v7.widget.RecyclerView comments = find(sheet.getWindow().getDecorView());
        waitUntil(10000, Duration.ofMillis(50), () -> comments.getAdapter().getItemCount() == 2); // the comment and the footer
        android.support.v7.widget.RecyclerView.ViewHolder comment = comments.getAdapter().createViewHolder(comments, comments.getAdapter().getItemViewType(0));
        comments.getAdapter().bindViewHolder(comment, 0);
        assertEquals("车友小王: 学会了，谢谢！", ((TextView) comment.itemView).getText().toString());

        comment.itemView.performLongClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(10000, Duration.ofMillis(50), () -> comments.getAdapter().getItemCount() == 0);
        assertNotNull(findText(sheet.getWindow().getDecorView(), "暂无评论，快来抢沙发吧"));
        Video video = (Video) ((me.drakeet.multitype.MultiTypeAdapter) find(opened[0].getWindow().getDecorView()).getAdapter()).getItems().get(0);
        assertEquals(0, video.getCommentCount());
    }

    @Test
    public void descriptionTapShowsIt() throws Exception {
        VideoDetailActivity[] opened = new VideoDetailActivity[1];
        VideoDetailAdapter.VideoDetailViewHolder row = openFirstVideo(opened);
        row.descText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.Fragment page = opened[0].getSupportFragmentManager().getFragments().get(0);
        android.support.v4.app.Fragment dialog = page.getChildFragmentManager().findFragmentByTag("description");
        assertTrue(dialog instanceof video.comment.VideoDescriptionDialog);
        assertNotNull(findText(dialog.getView(), "新手倒车入库技巧"));
    }

    public static android.support.v7.widget.RecyclerView find(View view) {
        if (view instanceof android.support.v7.widget.RecyclerView) {
            return (android.support.v7.widget.RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.support.v7.widget.RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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
