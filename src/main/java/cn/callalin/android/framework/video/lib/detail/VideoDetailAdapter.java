/*
 * Binds each Video item of a multitype RecyclerView list to a full-screen detail view. The view
 * shows the cover, the counters, the author, the tag, the car series and a play area driven by the
 * shared VideoPlayManager. A per-video VideoState cache, keyed by video id, is filled through
 * updateStates and copied onto each Video by syncState every time an item binds. The update
 * methods change both the cache and the matching list item, then notify the adapter at that
 * position so the item rebinds. Taps on an item go through a single click listener per bind, which
 * dispatches by view identity, and most actions end in VideoDetailListener callbacks. Playing time
 * is accumulated in adapter fields shared by every holder and reported when the player releases.
 */
package cn.callalin.android.framework.video.lib.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.core.config.AdPager;
import cn.callalin.android.core.config.ConfigManager;
import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.AppUtils;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.NetworkUtils;
import cn.callalin.android.core.utils.StatusBarUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.framework.video.lib.R;
import cn.callalin.android.framework.video.lib.common.model.entity.Tag;
import cn.callalin.android.framework.video.lib.common.model.entity.User;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.common.model.entity.VideoState;
import cn.callalin.android.framework.video.lib.tag.VideoTagActivity;
import cn.callalin.android.framework.video.lib.utils.VideoImageUtils;
import cn.callalin.android.framework.video.lib.utils.VideoStatisticUtils;
import cn.callalin.android.framework.video.lib.utils.VideoUtils;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import video.player.PlayerListener;
import video.player.VideoPlayManager;
import stat.PlayStatHelper;

/**
 * Item binder for Video objects; getAdapter() returns the owning adapter, and the update methods
 * search its item list by video id.
 */
public class VideoDetailAdapter extends ItemViewBinder {
    /**
     * Negative, so animateFloatUp moves the double-tap heart upward by 150 dp.
     */
    private static final int floatDistance = -DimenUtils.dip2px(150.0F);
    /**
     * Width and height of the double-tap heart; half of it is subtracted from the touch point so
     * the heart is centred on the finger.
     */
    private static final int iconSize = DimenUtils.dip2px(64.0F);

    /**
     * Cache of server-side state per video id, with an initial capacity of 20. Entries are added
     * or replaced by updateStates and dropped by removeVideo. When an entry exists, its counters
     * and flags override the Video's own values at bind time.
     */
    private final LongSparseArray<VideoState> videoStates;
    /**
     * Fixed in the constructor: true only when the config key is true (the default when it is
     * absent) and VideoUtils allows publishing. It decides whether the shoot icon is shown.
     */
    private final boolean showPublish;
    /**
     * Passed to every VideoStatisticUtils event fired from this binder.
     */
    private final AdPager statContext;
    /**
     * The setting icon appears only when this is true and the current user is the video's author.
     */
    private final boolean showSettingForSelf;
    /**
     * Page name and source, forwarded with every statistics event.
     */
    private final String pageName;
    private final String from;

    /**
     * Must be set before users can tap items. The title, like, comment, share, double-tap and
     * no-wifi paths call it without a null check.
     */
    private VideoDetailListener listener;
    /**
     * Gets the video id whenever the player reports that it is preparing.
     */
    private PlayStatHelper statHelper = new PlayStatHelper();
    /**
     * Wall-clock millis at which the player last entered the playing state; 0 means no interval is
     * being timed. It is shared by all holders because it lives on the binder.
     */
    private long playStartTime;
    /**
     * Playing time summed over the closed intervals, in millis until reportPlayTime converts it to
     * seconds and resets it.
     */
    private long playedMillis;

    /**
     * Callbacks through which the item hands user actions to the hosting screen.
     */
    public interface VideoDetailListener {
        void onCommentRequested(Video video, int position);

        void onSettingClick(Video video, @Nullable VideoState videoState, int position);

        /**
         * Called instead of starting playback when VideoDetailFragment.needWifiConfirm is set and
         * wifi is not connected. It receives the holder and its adapter position.
         */
        void onNoWifiPlay(VideoDetailAdapter.VideoDetailViewHolder holder, int position);

        void onLike(long id);

        void onUnlike(long id);

        void onFirstComment(Video video, int position);

        void onShare(String content, String title, long id, String url);

        /**
         * A true return makes the adapter mark the author as followed across the list and switch
         * this item's button to the followed image.
         */
        boolean onFollowRequested(Video video, VideoState state);

        void onAvatarClick(Video video);

        void onTitleClick(String title);

        void onShootClick();
    }

    public VideoDetailAdapter(AdPager statContext, boolean showSettingForSelf, String pageName, String from) {
        videoStates = new LongSparseArray<>(20);
        this.statContext = statContext;
        this.showSettingForSelf = showSettingForSelf;
        this.pageName = pageName;
        this.from = from;
        showPublish = ConfigManager.getInstance().getBoolean("video_detail_show_publish", true) && VideoUtils.isPublishEnabled();
    }

    public void setListener(VideoDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Merges states into the cache, replacing any entry with the same video id. It returns whether
     * any of them belongs to refreshVideoId; a null or empty list changes nothing and returns
     * false. The adapter is not notified, so the caller must refresh the affected items. Example:
     * states for ids 5 and 7 with refreshVideoId 7 return true.
     */
    public boolean updateStates(List<VideoState> states, long refreshVideoId) {
        boolean includeSelf = false;
        if (states != null && states.size() > 0) {
            for (VideoState state : states) {
                videoStates.put(state.getVideoId(), state);
                // Once set to true, the flag stays true for the remaining states.
                includeSelf = state.getVideoId() == refreshVideoId ? true : includeSelf;
            }
        }
        return includeSelf;
    }

    /**
     * Both the cached state and the Video are incremented. syncState copies the cached count onto
     * the Video at the next bind, so bumping only one would lose or undo the change. Only the
     * first item with this id is updated and redrawn.
     */
    void incrementForwardCount(long videoId) {
        VideoState state = videoStates.get(videoId);
        if (state != null) {
            state.setForwardCount(state.getForwardCount() + 1);
        }
        List<?> items = getAdapter().getItems();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof Video && ((Video) item).getId() == videoId) {
                Video video = (Video) item;
                video.setForwardCount(video.getForwardCount() + 1);
                getAdapter().notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Works by list position rather than by id. A negative or out-of-range index, or a non-Video
     * item there, is ignored.
     */
    void updateCommentCount(int index, boolean increment) {
        List<?> items = getAdapter().getItems();
        if (index >= 0 && index < items.size() && items.get(index) instanceof Video) {
            Video video = (Video) items.get(index);
            VideoState state = videoStates.get(video.getId());
            // With a cache entry, the state holds the count and the Video copies it. Example: a
            // state count of 3 with increment false gives 2 on both.
            if (state != null) {
                state.setCommentCount(state.getCommentCount() + (increment ? 1 : -1));
                video.setCommentCount(state.getCommentCount());
            } else {
                video.setCommentCount(video.getCommentCount() + (increment ? 1 : -1));
            }
            getAdapter().notifyItemChanged(index);
        }
    }

    /**
     * Sets the like flag for the first item with this id and moves the count by one, never below
     * 0. Example: unliked with count 4 and isLiked true gives liked with count 5; unliking at
     * count 0 leaves 0. When the flag already matches, the method returns without notifying.
     */
    void updateLikeState(long videoId, boolean isLiked) {
        VideoState state = videoStates.get(videoId);
        Video video = null;
        List<?> items = getAdapter().getItems();
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof Video && ((Video) item).getId() == videoId) {
                video = (Video) item;
                index = i;
                break;
            }
        }

        // The cached state, when present, decides whether anything changes, and the Video mirrors
        // it. Without a cache entry, the Video alone is checked and changed.
        if (state != null) {
            if (state.isLiked() != isLiked) {
                state.setLiked(isLiked);
                state.setLikeCount(Math.max(0, state.getLikeCount() + (isLiked ? 1 : -1)));
                if (video != null) {
                    video.setLiked(isLiked);
                    video.setLikeCount(state.getLikeCount());
                }
            } else {
                return;
            }
        } else {
            if (video != null) {
                if (video.isLiked() != isLiked) {
                    video.setLiked(isLiked);
                    video.setLikeCount(Math.max(0, video.getLikeCount() + (isLiked ? 1 : -1)));
                } else {
                    return;
                }
            }
        }

        // When no item matched, index stays -1 and nothing is redrawn.
        if (index >= 0 && index < getAdapter().getItemCount()) {
            getAdapter().notifyItemChanged(index);
        }
    }

    /**
     * Does nothing unless the cache has an entry for the video. With an entry, it updates that
     * entry and the first matching item, then redraws it.
     */
    void updateOpenState(long videoId, int openState) {
        VideoState state = videoStates.get(videoId);
        if (state != null) {
            state.setOpenState(openState);
        } else {
            return;
        }
        List<?> items = getAdapter().getItems();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof Video && ((Video) item).getId() == videoId) {
                ((Video) item).setOpenState(openState);
                getAdapter().notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Only acts when the item list is a multitype Items, because it removes from that list.
     */
    void removeVideo(long videoId) {
        List items = getAdapter().getItems();
        if (!(items instanceof Items)) {
            return;
        }
        // The cache entry is dropped even when no item in the list matches.
        videoStates.remove(videoId);
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof Video && ((Video) item).getId() == videoId) {
                // Removing and then breaking straight away keeps the loop from running over
                // shifted indices; the removal is announced at its old position i.
                items.remove(item);
                getAdapter().notifyItemRemoved(i);
                break;
            }
        }
        videoStates.remove(videoId);
    }

    /**
     * Following belongs to an author, so every Video by the user with followId is checked, not
     * just one. Only items with a cache entry are changed, and only those whose flag actually
     * flips are redrawn.
     */
    void updateFollowState(boolean isFollow, String followId) {
        List items = getAdapter().getItems();
        if (!(items instanceof Items)) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof Video) {
                Video video = (Video) item;
                if (video.getUser() != null && TextUtils.equals(followId, video.getUser().getUserId())) {
                    VideoState state = videoStates.get(video.getId());
                    if (state != null && state.getVideoId() == video.getId()) {
                        if (state.isFollowed() != isFollow) {
                            state.setFollowed(isFollow);
                            getAdapter().notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Assumes the binder is registered for Video items only, since the item and holder are
        // cast without checks.
        VideoDetailViewHolder videoDetailViewHolder = (VideoDetailViewHolder) holder;
        bindVideo(videoDetailViewHolder, (Video) item);
    }

    /**
     * Overridable source of the id that getItemId reports for each item.
     */
    protected long videoId(@NonNull Video video) {
        return video.getId();
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected long getItemId(@NonNull Object item) {
        return videoId((Video) item);
    }

    /**
     * Overridable factory. The layout is inflated without attaching to the parent because
     * RecyclerView adds the view itself.
     */
    @NonNull
    protected VideoDetailViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new VideoDetailViewHolder(inflater.inflate(R.layout.video__video_detail_item, parent, false));
    }

    /**
     * Copies the cached state onto the Video first, so every counter and flag shown below reflects
     * the cache. It then works out authorship and availability, builds the click listener, and
     * sets each part of the view. A video with an empty URL is treated as deleted: its media,
     * avatar and bottom bar are replaced by the deleted layout.
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    protected void bindVideo(@NonNull final VideoDetailViewHolder holder, @NonNull final Video video) {
        VideoState state = videoStates.get(video.getId());

        syncState(video, state);

        AuthUser authUser = AccountManager.getInstance().getCurrentUser();
        User user = video.getUser();
        // False when nobody is logged in or the video has no user; otherwise it compares the
        // logged-in id with the video's user id.
        boolean isAuthor = authUser != null && user != null && TextUtils.equals(authUser.getCallalinId(), user.getUserId());
        final boolean isVideoAvailable = StringUtils.isNotEmpty(video.getVideoUrl());

        // Built anew on each bind, so a recycled holder's handlers act on the video it currently
        // shows.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == holder.tagLayout) {
                    // 点击标签 立即跳转到 tag 所对应的话题详情页面
                    VideoStatisticUtils.onEvent(statContext, "点击标签", video, pageName, from);

                    // Uses the first tag only; this listener is attached to tagLayout only when
                    // the tag list is non-empty.
                    VideoTagActivity.launch(v.getContext(), video.getTags().get(0));
                } else if (v == holder.descText) {
                    // 点击描述视频
                    listener.onTitleClick(video.getTitle());
                } else if (v == holder.praiseLayout) {
                    // 点击点赞
                    VideoStatisticUtils.onEvent(statContext, "点击点赞按钮", video, pageName, from);

                    // Checks run in this order: network, review status, deletion, then login. Each
                    // failure shows a toast or a login prompt and stops.
                    if (!NetworkUtils.isNetworkConnected()) {
                        MainThreadUtils.showToast(holder.praiseCount.getContext().getString(R.string.video__action_network_error));
                        return;
                    }
                    // Reads the cache at tap time rather than the value captured at bind, so
                    // updates made after binding count.
                    VideoState state = videoStates.get(video.getId());
                    if (state != null && state.getVideoStatus() != 2) {
                        MainThreadUtils.showToast("视频还未审核，暂时不能操作");
                        return;
                    }
                    // A deleted video that is already liked still passes this check, so it can be
                    // unliked.
                    if (!isVideoAvailable && !video.isLiked()) {
                        MainThreadUtils.showLongToast("视频已删除");
                        return;
                    }
                    if (!AccountManager.getInstance().isLogin()) {
                        AccountManager.getInstance().login(holder.praiseLayout.getContext(), new LoginSmsModel("视频点赞").setCheckType(CheckType.TRUE));
                        return;
                    }

                    // The like state flips only after the icon has shrunk away; the icon then
                    // grows back with the new image. Only the Video is changed here and the
                    // listener is told; the cached VideoState is not touched.
                    animateHide(holder.praiseIcon, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (video.isLiked()) {
                                video.setLiked(false);
                                video.setLikeCount(video.getLikeCount() - 1);
                                listener.onUnlike(video.getId());
                                holder.praiseIcon.setImageResource(R.drawable.video__video_icon_praise_default);
                            } else {
                                video.setLiked(true);
                                video.setLikeCount(video.getLikeCount() + 1);
                                listener.onLike(video.getId());
                                holder.praiseIcon.setImageResource(R.drawable.video__video_icon_praise_selected);
                            }
                            holder.praiseCount.setText(VideoUtils.formatCount(video.getLikeCount()));
                            animateShow(holder.praiseIcon, null);
                        }
                    });
                } else if (v == holder.messageLayout) {
                    // 点击评论
                    VideoStatisticUtils.onEvent(statContext, "点击评论按钮", video, pageName, from);

                    VideoState state = videoStates.get(video.getId());
                    if (state != null && state.getVideoStatus() != 2) {
                        MainThreadUtils.showToast("视频还未审核，暂时不能操作");
                        return;
                    }
                    if (!isVideoAvailable) {
                        MainThreadUtils.showToast("视频已删除");
                        return;
                    }
                    // With no comments, logged-in users go to onFirstComment and others are asked
                    // to log in. With comments, onCommentRequested is called whether or not anyone
                    // is logged in.
                    if (video.getCommentCount() == 0) {
                        if (AccountManager.getInstance().isLogin()) {
                            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the
                            // holder waits for a layout pass.
                            listener.onFirstComment(video, holder.getAdapterPosition());
                        } else {
                            AccountManager.getInstance().login(holder.messageLayout.getContext(), new LoginSmsModel("视频评论").setCheckType(CheckType.TRUE));
                        }
                    } else {
                        listener.onCommentRequested(video, holder.getAdapterPosition());
                    }
                } else if (v == holder.shareLayout) {
                    // 点击转发
                    VideoStatisticUtils.onEvent(statContext, "点击分享按钮", video, pageName, from);

                    VideoState state = videoStates.get(video.getId());
                    if (state != null && state.getVideoStatus() != 2) {
                        MainThreadUtils.showToast("视频还未审核，暂时不能操作");
                        return;
                    }
                    if (!isVideoAvailable) {
                        MainThreadUtils.showToast("视频已删除");
                        return;
                    }

                    // The share link carries the video id and the app name as query parameters.
                    String videoUrl = "http://share.m.videoshare.example/activity.videoshare.example/qichebaojia-share-video/?shareProduct=qichebaojia&shareKey=qichebaojia-share-video&placeKey=qichebaojia-share-video&id=" + video.getId() + "&_appName=" + AppUtils.getAppName();
                    // The nickname is empty when the video has no user.
                    String content = "@" + (video.getUser() != null ? video.getUser().getNickName() : "") + "发了一个短视频，我觉得不错，快来看看吧！";
                    listener.onShare(content, video.getTitle(), video.getId(), videoUrl);
                } else if (v == holder.carBrandLayout) {
                    // 点击车名
                    if (video.getSeries() != null) {
                        VideoStatisticUtils.onEvent(statContext, "点击车系", video, pageName, from);
                        // The series name goes through Uri.encode, so spaces and non-ASCII
                        // characters are escaped in the query.
                        String url = "http://car.nav.callalin.cn/car-serial/view?serialId=" + video.getSeries().getId() + "&serialName=" + Uri.encode(video.getSeries().getName());
                        ActivityRouter.navigate(url);
                    }
                } else if (v == holder.shootIcon) {
                    // 拍摄
                    if (listener != null) {
                        listener.onShootClick();
                    }
                } else if (v == holder.settingIcon) {
                    // 设置
                    if (listener != null) {
                        listener.onSettingClick(video, videoStates.get(video.getId()), holder.getAdapterPosition());
                    }
                } else if (v == holder.avatarImage) {
                    // 头像
                    if (listener != null) {
                        listener.onAvatarClick(video);
                    }
                } else if (v == holder.followButton) {
                    // 关注
                    if (listener != null) {
                        VideoStatisticUtils.onEvent(statContext, "点击关注", video, pageName, from);

                        // The state is read at tap time and may be null; the host decides through
                        // its return value whether the follow went ahead.
                        VideoState state = videoStates.get(video.getId());
                        if (listener.onFollowRequested(video, state)) {
                            if (state != null) {
                                // Because the state is marked followed first, updateFollowState
                                // finds no change for this item and does not redraw it. This item
                                // is therefore updated by hand below, while other items by the
                                // same author are rebound.
                                state.setFollowed(true);
                            }
                            if (video.getUser() != null) {
                                updateFollowState(true, video.getUser().getUserId());
                            }
                            holder.followButton.setImageResource(R.drawable.video__ship_yiguanzhu);
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    holder.followButton.setVisibility(View.GONE);
                                    holder.followButton.setTag(null);
                                }
                            };
                            // The pending hide is stored in the button's tag so that a later bind
                            // of this holder can cancel it.
                            holder.followButton.setTag(runnable);
                            // The button shows the followed image for 2000 ms and then disappears.
                            MainThreadUtils.postDelayed(runnable, 2000L);
                        }
                    }
                }
            }
        };

        holder.playerView.setTag(video.getVideoUrl());
        // Unless the shared manager reports this playerView as its own, the item returns to its
        // idle look: play icon faded out, share icon reset and cover shown.
        if (!VideoPlayManager.getInstance().isSameView(holder.playerView)) {
            holder.setPlayIconVisible(false);
            VideoImageUtils.displayResource(holder.shareIcon, R.drawable.video__share_icon);
            holder.thumbImage.setVisibility(View.VISIBLE);
            String coverImage = video.getCoverImage();
            VideoImageUtils.displayImage(holder.thumbImage, coverImage, R.drawable.video__placeholder_detail);
        }

        if (!isVideoAvailable) {
            // A deleted video gets no cover image and no placeholder.
            VideoImageUtils.displayImage(holder.thumbImage, null, 0);
        }
        // A null URL makes the default avatar show. The avatar can be tapped only while the video
        // is available.
        String url = isVideoAvailable && video.getUser() != null ? video.getUser().getAvatar() : null;
        VideoImageUtils.displayAvatar(holder.avatarImage, url, R.drawable.video__default_avatar);
        holder.avatarImage.setOnClickListener(isVideoAvailable ? onClickListener : null);

        // Cancels a hide still pending from an earlier bind of this recycled holder, so it cannot
        // hide the button for the newly bound video.
        if (holder.followButton.getTag() instanceof Runnable) {
            MainThreadUtils.removeCallbacks((Runnable) holder.followButton.getTag());
        }
        if (VideoUtils.isFollowEnabled()) {
            // Hidden for the author's own video, for an author already followed in the cache, or
            // for a deleted video.
            if ((isAuthor || videoStates.get(video.getId()) != null && videoStates.get(video.getId()).isFollowed()) || !isVideoAvailable) {
                holder.followButton.setImageResource(0);
                holder.followButton.setVisibility(View.GONE);
                holder.followButton.setOnClickListener(null);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followButton.setImageResource(R.drawable.video__ship_weiguanzhu);
                holder.followButton.setOnClickListener(onClickListener);
            }
        } else {
            holder.followButton.setImageResource(0);
            holder.followButton.setVisibility(View.GONE);
            holder.followButton.setOnClickListener(null);
        }

        // These values come after syncState, so they show the cached counts when an entry exists.
        holder.praiseCount.setText(VideoUtils.formatCount(video.getLikeCount()));
        holder.messageCount.setText(VideoUtils.formatCount(video.getCommentCount()));
        holder.shareCount.setText(VideoUtils.formatCount(video.getForwardCount()));

        if (video.isLiked()) {
            holder.praiseIcon.setImageResource(R.drawable.video__video_icon_praise_selected);
        } else {
            holder.praiseIcon.setImageResource(R.drawable.video__video_icon_praise_default);
        }

        if (isVideoAvailable) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.deletedLayout.setVisibility(View.GONE);

            if (video.getSeries() != null) {
                VideoImageUtils.displayLogo(holder.carBrandIcon, video.getSeries().getBrandLogo());
                holder.carBrandIcon.setVisibility(View.VISIBLE);
            } else {
                holder.carBrandIcon.setVisibility(View.GONE);
            }
            holder.tvUserName.setText(video.getUser() != null ? "@" + video.getUser().getNickName() : "");

            if (video.getSeries() == null) {
                holder.carBrandLayout.setVisibility(View.GONE);
                holder.brandNameText.setVisibility(View.GONE);
            } else {
                holder.carBrandLayout.setVisibility(View.VISIBLE);
                holder.brandNameText.setVisibility(View.VISIBLE);
                holder.brandNameText.setText(video.getSeries().getName());
            }
            if (video.getOpenState() == 2) {
                holder.openStateText.setVisibility(View.VISIBLE);
            } else {
                holder.openStateText.setVisibility(View.GONE);
            }
            if (video.getVideoStatus() == 1) {
                holder.videoStatusText.setVisibility(View.VISIBLE);
            } else {
                holder.videoStatusText.setVisibility(View.GONE);
            }
            if (CollectionUtils.isEmpty(video.getTags())) {
                holder.tagLayout.setVisibility(View.GONE);
                holder.tagLayout.setOnClickListener(null);
            } else {
                // 取第一个标签
                String name = video.getTags().get(0).getName();
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tagText.setText(name);
                holder.tagLayout.setOnClickListener(onClickListener);
            }
            if (StringUtils.isEmpty(video.getTitle())) {
                holder.descText.setVisibility(View.GONE);
            } else {
                holder.descText.setVisibility(View.VISIBLE);
                holder.descText.setText(video.getTitle());
            }
            // The gesture handling for tap and double tap is attached only for available videos;
            // deleted ones have the touch listener cleared below.
            bindTouch(holder, video);
        } else {
            holder.playLayout.setOnTouchListener(null);
            holder.deletedLayout.setVisibility(View.VISIBLE);
            // The toast appears on every bind of a deleted item, including rebinds caused by
            // notifyItemChanged.
            MainThreadUtils.showToast("视频已删除");
            holder.bottomLayout.setVisibility(View.GONE);
        }
        // These listeners are attached even for deleted videos. The like, comment and share
        // handlers check availability themselves.
        holder.descText.setOnClickListener(onClickListener);
        holder.praiseLayout.setOnClickListener(onClickListener);
        holder.messageLayout.setOnClickListener(onClickListener);
        holder.shareLayout.setOnClickListener(onClickListener);
        holder.carBrandLayout.setOnClickListener(onClickListener);

        if (showPublish) {
            holder.shootIcon.setVisibility(View.VISIBLE);
            holder.shootIcon.setOnClickListener(onClickListener);
        } else {
            // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
            holder.shootIcon.setVisibility(View.INVISIBLE);
            holder.shootIcon.setOnClickListener(null);
        }
        // The setting icon needs both the constructor flag and authorship.
        if (showSettingForSelf && isAuthor) {
            holder.settingIcon.setVisibility(View.VISIBLE);
            holder.settingIcon.setOnClickListener(onClickListener);
        } else {
            holder.settingIcon.setVisibility(View.GONE);
            holder.settingIcon.setOnClickListener(null);
        }
    }

    /**
     * A new GestureDetector is built on each bind. A double tap always shows the floating heart
     * but likes only through the like button's own checks, and never unlikes. A confirmed single
     * tap, which waits until a double tap is ruled out, pauses playback or starts it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindTouch(@NonNull final VideoDetailViewHolder holder, @NonNull final Video video) {
        final GestureDetector gestureDetector = new GestureDetector(holder.playLayout.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                VideoStatisticUtils.onEvent(statContext, "双击屏幕点赞", video, pageName, from);

                showDoubleTapLike(holder.playLayout, e);
                if (!video.isLiked() && AccountManager.getInstance().isLogin()) {
                    // performClick runs the full like branch, including its review, deletion and
                    // network checks and its animation.
                    holder.praiseLayout.performClick();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                VideoStatisticUtils.onEvent(statContext, "点击播放/暂停", video, pageName, from);

                // Without a network connection, the tap is consumed and nothing happens.
                if (!NetworkUtils.isNetworkConnected()) {
                    return true;
                }

                if (VideoPlayManager.getInstance().isPlaying()) {
                    VideoPlayManager.getInstance().pause();
                    VideoPlayManager.getInstance().setPaused(true);
                } else {
                    // Playback outside wifi is handed to the host when confirmation is required;
                    // otherwise this holder starts the player.
                    if (VideoDetailFragment.needWifiConfirm && !NetworkUtils.isWifiConnected()) {
                        listener.onNoWifiPlay(holder, holder.getAdapterPosition());
                    } else {
                        holder.bindPlayer(video);
                    }
                }
                return true;
            }
        });
        holder.playLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Copies the cached counters and flags onto the Video. It is skipped when either is null or
     * the ids differ. The followed flag is not copied; bindVideo reads it from the cache directly.
     */
    private void syncState(Video video, VideoState state) {
        if (video != null && state != null && video.getId() == state.getVideoId()) {
            video.setLikeCount(state.getLikeCount());
            video.setLiked(state.isLiked());
            video.setCommentCount(state.getCommentCount());
            video.setPlayCount(state.getPlayCount());
            video.setForwardCount(state.getForwardCount());
            video.setOpenState(state.getOpenState());
            video.setVideoStatus(state.getVideoStatus());
        }
    }

    /**
     * Adds a temporary heart image centred on the tap and removes it when the float animation
     * ends. Example: if dip2px gives 192 px for the icon size, a tap at x = 500 puts the left
     * margin at 500 - 96 = 404. The status bar height is also taken off the top margin.
     */
    private void showDoubleTapLike(final RelativeLayout rootLayout, MotionEvent event) {
        final ImageView likeView = new ImageView(rootLayout.getContext());
        likeView.setImageResource(R.drawable.video__video_icon_praise_selected);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
        params.leftMargin = (int) event.getX() - iconSize / 2;
        params.topMargin = (int) event.getY() - iconSize / 2 - StatusBarUtils.getStatusBarHeight();
        rootLayout.addView(likeView, params);
        animateFloatUp(likeView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rootLayout.removeView(likeView);
            }
        });
    }

    /**
     * Shrinks and fades the target to nothing over 200 ms. The like handler relies on the end
     * callback to swap the icon while it is invisible.
     */
    private void animateHide(View target, AnimatorListenerAdapter listener) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleX).with(scaleY).with(alpha);
        set.setDuration(200L);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    /**
     * Reverse of animateHide: grows and fades the target in from zero over 200 ms.
     */
    private void animateShow(View target, AnimatorListenerAdapter listener) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleX).with(scaleY).with(alpha);
        set.setDuration(200L);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    /**
     * Moves the target up by floatDistance while fading it out over 1000 ms; the caller removes
     * the view in the end callback.
     */
    private void animateFloatUp(View target, AnimatorListenerAdapter listener) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 1f, 0f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", 0f, floatDistance);
        AnimatorSet set = new AnimatorSet();
        set.play(translationY).with(alpha);
        set.setDuration(1000L);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    /**
     * Inner, not static, class, so its player callback reads and writes the binder's statHelper,
     * timing fields and statistics context.
     */
    class VideoDetailViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        PlayerView playerView;
        RelativeLayout playLayout;
        ImageView playIcon;
        RelativeLayout rootLayout;
        ImageView avatarImage;
        ImageView followButton;
        LinearLayout praiseLayout;
        ImageView praiseIcon;
        TextView praiseCount;
        View messageLayout;
        TextView messageCount;
        LinearLayout shareLayout;
        ImageView shareIcon;
        TextView shareCount;

        LinearLayout carBrandLayout;
        ImageView carBrandIcon;
        TextView openStateText;
        TextView videoStatusText;
        TextView brandNameText;
        TextView tvUserName;
        TextView descText;
        LinearLayout tagLayout;
        TextView tagText;

        ImageView progressIcon;
        ImageView shootIcon;
        ImageView settingIcon;

        View bottomLayout;
        View deletedLayout;

        /**
         * Looks up every child view once. The casts assume the layout uses these exact view types
         * for these ids.
         */
        public VideoDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.img_thumb);
            playerView = (PlayerView) itemView.findViewById(R.id.playerView);
            playLayout = (RelativeLayout) itemView.findViewById(R.id.rl_play);
            playIcon = (ImageView) itemView.findViewById(R.id.img_play);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_view);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_photo);
            followButton = (ImageView) itemView.findViewById(R.id.iv_follow);
            praiseLayout = (LinearLayout) itemView.findViewById(R.id.ll_praise);
            praiseIcon = (ImageView) itemView.findViewById(R.id.iv_praise);
            praiseCount = (TextView) itemView.findViewById(R.id.tv_praise);
            messageLayout = itemView.findViewById(R.id.ll_message);
            messageCount = (TextView) itemView.findViewById(R.id.tv_message);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.ll_share);
            shareIcon = (ImageView) itemView.findViewById(R.id.iv_share);
            shareCount = (TextView) itemView.findViewById(R.id.tv_share);

            carBrandLayout = (LinearLayout) itemView.findViewById(R.id.ll_car_brand);
            carBrandIcon = (ImageView) itemView.findViewById(R.id.iv_car_brand);
            openStateText = (TextView) itemView.findViewById(R.id.tv_open_state);
            videoStatusText = (TextView) itemView.findViewById(R.id.tv_video_status);
            brandNameText = (TextView) itemView.findViewById(R.id.tv_brand_name);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.ll_tag);
            tagText = (TextView) itemView.findViewById(R.id.tv_tag);

            progressIcon = (ImageView) itemView.findViewById(R.id.iv_progress);

            shootIcon = (ImageView) itemView.findViewById(R.id.iv_shoot);
            settingIcon = (ImageView) itemView.findViewById(R.id.iv_setting);

            bottomLayout = itemView.findViewById(R.id.layout_bottom);
            deletedLayout = itemView.findViewById(R.id.layout_deleted);
        }

        /**
         * Without a URL, the shared player is paused and released. Otherwise a new callback is
         * installed, bound to this holder's views and the given video, and then the URL is played
         * and resumed. The callback must be set before play so that the prepare and ready events
         * reach this holder.
         */
        public void bindPlayer(final Video video) {
            boolean hasUrl = video != null && !StringUtils.isEmpty(video.getVideoUrl());
            final VideoPlayManager manager = VideoPlayManager.getInstance();
            if (!hasUrl) {
                manager.pause();
                manager.release();
            } else {
                manager.setCallback(new PlayerListener() {
                    @Override
                    public void onPrepare() {
                        statHelper.recordPrepare(video.getId());
                    }

                    @Override
                    public void onPlay() {
                        playIcon.animate().alpha(0f).start();
                    }

                    @Override
                    public void onPause() {
                        playIcon.animate().alpha(1f).start();
                        // Pausing also stops any buffering indicator.
                        cancelProgressAnimation();
                    }

                    @Override
                    public void onRelease() {
                        thumbImage.setVisibility(View.VISIBLE);
                        // Closes an interval that is still open before reporting. Example: playing
                        // since 10000 and released at 13500 adds 3500 ms.
                        if (playStartTime > 0) {
                            playedMillis += System.currentTimeMillis() - playStartTime;
                            playStartTime = 0;
                        }

                        reportPlayTime();
                    }

                    @Override
                    public void onReady() {
                        thumbImage.setVisibility(View.GONE);
                        // The play icon is faded out only if the manager reports that it is
                        // actually playing when ready.
                        if (VideoPlayManager.getInstance().isPlaying()) {
                            playIcon.animate().alpha(0f).start();
                        }
                        cancelProgressAnimation();
                    }

                    @Override
                    public void onBuffering() {
                        startProgressAnimation(progressIcon);
                    }

                    @Override
                    public void onEnded() {
                        thumbImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        thumbImage.setVisibility(View.VISIBLE);
                        // The cover comes back with an error image in place of the thumbnail.
                        thumbImage.setImageResource(R.drawable.video__play_error);
                        cancelProgressAnimation();
                    }

                    @Override
                    public void onPlayCount(int playCount) {
                        // The share icon changes when the play count reaches exactly 3. Each play
                        // after the first logs an end event for the previous run before the start
                        // event, so the first play logs only a start.
                        boolean showLimits = playCount == 3;
                        if (showLimits) {
                            shareIcon.setImageResource(R.drawable.video__share_comment);
                        }
                        if (playCount != 1) {
                            VideoStatisticUtils.onEvent(statContext, "视频结束播放", video, pageName, from);
                        }
                        VideoStatisticUtils.onEvent(statContext, "视频开始播放", video, pageName, from);
                    }

                    @Override
                    public void onPlayerState(boolean playWhenReady, int playbackState) {
                        // Entering the playing state starts a timing interval. Leaving it adds the
                        // elapsed millis and marks the timer as idle with 0.
                        if (isPlayingState(playWhenReady, playbackState)) {
                            playStartTime = System.currentTimeMillis();
                        } else if (playStartTime > 0) {
                            playedMillis += System.currentTimeMillis() - playStartTime;
                            playStartTime = 0;
                        }
                    }

                    private void reportPlayTime() {
                        // Integer division turns millis into whole seconds, so 3500 becomes 3. The
                        // total is then reset so the next video starts from zero.
                        playedMillis = playedMillis / 1000;
                        VideoStatisticUtils.onPlayEvent(statContext, "播放视频", video, pageName, playedMillis, from);
                        playedMillis = 0;
                    }
                });
                manager.play(itemView.getContext(), playerView, video.getVideoUrl());
                manager.resume();
            }
        }

        private void cancelProgressAnimation() {
            // Gets the animator that startProgressAnimation stored in the icon's tag. Cancelling
            // also fires onAnimationEnd, which hides the icon.
            ObjectAnimator animator = (ObjectAnimator) progressIcon.getTag();
            if (animator != null) {
                animator.cancel();
            }
        }

        public void setPlayIconVisible(boolean visible) {
            // Fades the icon's alpha rather than changing its visibility, so it keeps its place in
            // the layout.
            playIcon.animate().alpha(visible ? 1f : 0f).start();
        }

        /**
         * Pulses the buffering icon's horizontal scale from 0 to 1 every 500 ms. With 1000
         * repeats, it runs 1001 times (about 500 s) unless cancelled. The icon is visible only
         * while the animator runs, and the animator is kept in the tag so cancelProgressAnimation
         * can find it.
         */
        private void startProgressAnimation(final ImageView target) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    target.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    target.setVisibility(View.GONE);
                }
            });
            animator.setRepeatCount(1000);
            animator.setDuration(500L);
            animator.start();
            target.setTag(animator);
        }
    }

    // Playing only while playWhenReady is set and the state is neither ended (4), idle (1) nor buffering (2)
    private boolean isPlayingState(boolean playWhenReady, int playbackState) {
        // A false playWhenReady always gives false, whatever the playback state.
        return playbackState != 4
                && playbackState != 1
                && playbackState != 2
                && playWhenReady;
    }
}
