/*
 * Opens a full-screen short-video detail page for a video list repository. The static start
 * overloads all end in one method that moves the repository to the chosen index, parks it in
 * VideoRepositoryCache and launches this activity with the cache key and optional
 * VideoDetailOptions. restoreFromBundle fills the two fields that hasRepository, initData and
 * showDetailFragment then read, choosing between an empty view and a hosted VideoDetailFragment.
 * The cache entry is shared across recreations and removed only when the page is finishing.
 */
package cn.callalin.android.framework.video.lib.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.callalin.android.framework.video.lib.R;
import cn.callalin.android.framework.video.lib.api.VideoDetailOptions;
import cn.callalin.android.framework.video.lib.api.VideoListRepository;
import cn.callalin.android.framework.video.lib.base.BaseActivity;
import cn.callalin.android.framework.video.lib.common.VideoRepositoryCache;

public class VideoDetailActivity extends BaseActivity {
    /**
     * Stays 0 when the extras carry no "repository_key"; getLong falls back to -1 only if the key
     * exists but cannot be read as a long.
     */
    private long repositoryKey;
    /**
     * Stays null when the caller passed no options, and is then handed to the fragment as null.
     */
    private VideoDetailOptions options;

    /**
     * Uses null options, so no "options" extra is written and the field stays null.
     */
    public static void start(Context context, VideoListRepository repository, int index) {
        start(context, repository, index, null);
    }

    @Deprecated
    public static void start(Context context, VideoListRepository repository, int index, boolean shownSettingForSelf) {
        start(context, repository, index, shownSettingForSelf, "未知");
    }

    @Deprecated
    public static void start(Context context, VideoListRepository repository, int index, boolean shownSettingForSelf, String from) {
        // Wraps the two legacy arguments into a VideoDetailOptions so every overload ends in the
        // same method.
        start(context, repository, index, new VideoDetailOptions.Builder()
                .setShowSettingForSelf(shownSettingForSelf)
                .setFrom(from)
                .build());
    }

    /**
     * Returns without doing anything if context or repository is null. A negative index leaves the
     * repository's current index untouched, so index -1 opens at whatever index it already held.
     */
    public static void start(Context context, VideoListRepository repository, int index, VideoDetailOptions options) {
        if (context == null || repository == null) {
            return;
        }

        if (index >= 0) {
            repository.setCurrentIndex(index);
        }

        Intent intent = new Intent(context, VideoDetailActivity.class);
        // The repository is not put in the Intent; it is stored in VideoRepositoryCache and only
        // the returned long key travels, to be looked up again with peek and taken out when the
        // page finishes.
        intent.putExtra("repository_key", VideoRepositoryCache.getInstance().store(repository));

        if (options != null) {
            intent.putExtra("options", options);
        }

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video__video_detail_activity;
    }

    @Override
    protected void restoreFromBundle(Bundle extras) {
        if (extras.containsKey("repository_key")) {
            repositoryKey = extras.getLong("repository_key", -1);
        }

        if (extras.containsKey("options")) {
            // Read back with getSerializable to match the Serializable extra written in start.
            options = (VideoDetailOptions) extras.getSerializable("options");
        }
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return false;
    }

    @Override
    protected void initView(Bundle extras) {
        // The translucent status flag exists only from KITKAT on and lets content draw under the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected boolean hasRepository() {
        // peek only looks the entry up and leaves it in the cache, unlike take in onDestroy.
        VideoListRepository repository = VideoRepositoryCache.getInstance().peek(repositoryKey);
        return repository != null;
    }

    @Override
    protected void initData() {
        VideoListRepository repository = VideoRepositoryCache.getInstance().peek(repositoryKey);
        if (repository == null) {
            showEmptyView();
        } else {
            showDetailFragment();
        }
    }

    private void showDetailFragment() {
        // The repository is looked up again here rather than passed in, so this is only called
        // after initData found a non-null entry.
        VideoDetailFragment fragment = VideoDetailFragment.newInstance(VideoRepositoryCache.getInstance().peek(repositoryKey), options);
        // commitNow runs the transaction at once instead of scheduling it, so the fragment is in
        // place before initData returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_video_detail_container, fragment)
                .hide(fragment)
                .show(fragment)
                .commitNow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A page that is only recreated keeps the entry for its new instance.
        if (isFinishing()) {
            // take removes the entry so the cache no longer holds the repository once the page is
            // closed.
            VideoRepositoryCache.getInstance().take(repositoryKey);
        }
    }

    @Override
    protected int getStatusBarMode() {
        return 0;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isFitsSystemWindow() {
        return false;
    }

    @Override
    public String getStatName() {
        return "短视频详情页";
    }
}
