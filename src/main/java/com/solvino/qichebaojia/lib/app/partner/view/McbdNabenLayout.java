/*
 * Builds a vertical panel with three parts: a two-column grid of entrance ads, a banner ad with
 * its title, and a two-video section. The video section is filled from a network response.
 * loadData starts the network request and both ad loads at once. Their callbacks finish in no
 * fixed order, but each one touches only its own views. The grid adapter reads the shared
 * entranceList field, which the entrance-ad callback replaces before it refreshes the grid. The
 * layout also serves as the StatProvider passed to UserBehaviorTracker, so every tracked click
 * carries this layout's stat name.
 */
package com.solvino.qichebaojia.lib.app.partner.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.framework.video.lib.common.model.entity.Tag;
import cn.callalin.android.framework.video.lib.common.model.entity.User;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback2;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.ui.framework.mvp.MvpView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.EntranceEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.request.NabenRequester;
import com.solvino.qichebaojia.lib.model.network.response.NabenRsp;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.ImageLoader;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

/**
 * Both constructors inflate the layout and look up the child views, so every view field is set
 * before any load starts.
 */
public class McbdNabenLayout extends LinearLayout implements MvpView, StatProvider {

    /**
     * Keeps at most two decimals and drops trailing zeros, so 1.50 prints as "1.5" and 2.00 prints
     * as "2".
     */
    private static NumberFormat decimalFormat = new DecimalFormat("#.##");

    private RecyclerView entranceView;
    private TextView bannerTitle;
    private AdView adView;

    private TextView videoTitle;
    private View videoLayout;
    private ImageView videoLeftImage;
    private ImageView videoLeftAvatar;
    private TextView videoLeftUserName;
    private TextView videoLeftPlayCount;
    private TextView videoLeftTitle;
    private TextView videoLeftLabel;
    private ImageView videoLeftTagImage;
    private TextView videoLeftTagTitle;
    private TextView videoLeftTagSubtitle;
    private ImageView videoRightImage;
    private ImageView videoRightAvatar;
    private TextView videoRightUserName;
    private TextView videoRightPlayCount;
    private TextView videoRightTitle;
    private TextView videoRightLabel;
    private ImageView videoRightTagImage;
    private TextView videoRightTagTitle;
    private TextView videoRightTagSubtitle;
    /**
     * Entrance ads for the grid, or null before the first load; the adapter's item count follows
     * this list.
     */
    private List<AdItemHandler> entranceList;

    public McbdNabenLayout(Context context) {
        this(context, null);
    }

    public McbdNabenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Starts the network request and both ad loads without waiting; each one updates its own part
     * of the panel when it completes.
     */
    public void loadData() {
        requestNabenData();
        loadAds();
    }

    private void requestNabenData() {
        // Any result that is not a success reaches fillData(null), which hides the whole video
        // section.
        new NabenRequester().request(new ApiCallback() {
            @Override
            public void onApiSuccess(Object data) {
                // The cast assumes that a successful call always delivers a NabenRsp; any other
                // type would throw a ClassCastException here.
                handleRsp((NabenRsp)data);
            }

            @Override
            public void onNetError(String msg) {
                fillData(null);
            }

            @Override
            public void onFailLoaded(int errorNumber, String msg) {
                fillData(null);
            }

            public void handleRsp(NabenRsp rsp) {
                fillData(rsp);
            }
        });
    }

    private void loadAds() {
        // Entrance ads shown in the grid
        AdManager.getInstance().loadAdWithCallback(new AdOptions.Builder(340).build(), new AdLoadCallback() {
            @Override
            public void onAdLoaded(List<AdItemHandler> adItemHandlers) {
                if (CollectionUtils.isNotEmpty(adItemHandlers)) {
                    for (AdItemHandler adItemHandler : adItemHandlers) {
                        // The view statistic fires for every handler as soon as the list arrives,
                        // before the grid binds any of them.
                        adItemHandler.fireViewStatisticAndMark();
                    }
                }
                // A null or empty list is stored as well, so refreshEntrances then hides the grid.
                entranceList = adItemHandlers;
                refreshEntrances();
            }

            @Override
            public void onReceiveError(Throwable throwable) {

            }
        });
        // Banner ad; the banner and its title are hidden when nothing is loaded
        AdManager.getInstance().loadAdIntoView(adView, new AdOptions.Builder(342).build(), new AdLoadCallback2 () {

            @Override
            public void onAdLoaded(List<AdItemHandler> adItemHandlers) {
                if (CollectionUtils.isNotEmpty(adItemHandlers)) {
                    bannerTitle.setVisibility(View.VISIBLE);
                    adView.setVisibility(View.VISIBLE);
                } else {
                    bannerTitle.setVisibility(View.GONE);
                    adView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceiveError(Throwable throwable) {
                bannerTitle.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onLeaveApp() {

            }

            @Override
            public void onAdDismiss() {

            }
        });
    }

    @Deprecated
    public void setTestTimes(int times) {
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(getContext()).inflate(R.layout.mcbd__naben_layout, this);
        findViews();

        // adView is configured before any load runs, because loadAds uses it as the target view.
        adView.setForeverLoop(true);
        adView.setRequestNotIntercept(false);
        // Two columns, and the grid never scrolls itself, so all its rows are laid out at full
        // height inside the parent.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        entranceView.setLayoutManager(layoutManager);
        entranceView.setAdapter(new EntranceAdapter());
    }

    private void refreshEntrances() {
        // Hidden when the list is empty; when visible, the adapter rebinds the whole grid from the
        // current entranceList.
        entranceView.setVisibility(CollectionUtils.isEmpty(entranceList) ? View.GONE : View.VISIBLE);
        if (entranceView != null && entranceView.getAdapter() != null) {
            entranceView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * A null response hides the title and the video area. A non-null response shows both, but a
     * slot whose video or entrance is missing keeps whatever text, images and listeners it had
     * before.
     */
    private void fillData(NabenRsp respObj) {
        if (respObj == null) {
            videoTitle.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        } else {
            videoTitle.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.VISIBLE);

            // This local list of server entrances shadows the entranceList field of grid ads; it
            // fills only the two tag areas.
            List<EntranceEntity> entranceList = respObj.getEntranceList();
            List<NabenRsp.VideoModel> videoList = respObj.getVideoEntranceList();
            // The first video goes in the left slot and the second in the right; any further items
            // are ignored.
            NabenRsp.VideoModel videoModelFirst = CollectionUtils.size(videoList) > 0 ? videoList.get(0) : null;
            Video videoFirst = videoModelFirst != null ? videoModelFirst.getVideo() : null;
            NabenRsp.VideoModel videoModelSecond = CollectionUtils.size(videoList) > 1 ? videoList.get(1) : null;
            Video videoSecond = videoModelSecond != null ? videoModelSecond.getVideo() : null;
            EntranceEntity entranceFirst = CollectionUtils.size(entranceList) > 0 ? entranceList.get(0) : null;
            EntranceEntity entranceSecond = CollectionUtils.size(entranceList) > 1 ? entranceList.get(1) : null;

            if (videoFirst != null) {
                // The copy is final so the anonymous listeners can capture the model.
                final NabenRsp.VideoModel firstModel = videoModelFirst;
                // Clicks on the cover and the title share this listener; the tag label gets its
                // own listener that logs a different event but goes to the same action URL.
                View.OnClickListener videoClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserBehaviorTracker.trackEvent(McbdNabenLayout.this, "点击左封面视频");
                        ActivityRouter.navigate(firstModel.getActionUrl());
                    }
                };
                ImageLoader.displayRoundedImage(videoLeftImage, videoFirst.getCoverImage(), R.drawable.mcbd__naben_video_placeholder, DimenUtils.dip2px(4.0F));
                videoLeftTitle.setText(videoFirst.getTitle());
                // The first tag's name becomes the label; with no tags the label is set to null,
                // which leaves it empty.
                videoLeftLabel.setText(CollectionUtils.isNotEmpty(videoFirst.getTags()) ? ((Tag) videoFirst.getTags().get(0)).getName() : null);
                User user = videoFirst.getUser();
                // With no user, the avatar and name stay as they were.
                if (user != null) {
                    ImageLoader.displayImageWithPlaceholder(videoLeftAvatar, user.getAvatar(), 0);
                    videoLeftUserName.setText(user.getNickName());
                }
                videoLeftPlayCount.setText(formatPlayCount(videoFirst.getPlayCount()));
                videoLeftImage.setOnClickListener(videoClick);
                videoLeftTitle.setOnClickListener(videoClick);
                videoLeftLabel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserBehaviorTracker.trackEvent(McbdNabenLayout.this, "点击左封面视频标签");
                        ActivityRouter.navigate(firstModel.getActionUrl());
                    }
                });
            }
            if (videoSecond != null) {
                final NabenRsp.VideoModel secondModel = videoModelSecond;
                View.OnClickListener videoClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserBehaviorTracker.trackEvent(McbdNabenLayout.this, "点击右封面视频");
                        ActivityRouter.navigate(secondModel.getActionUrl());
                    }
                };
                ImageLoader.displayRoundedImage(videoRightImage, videoSecond.getCoverImage(), R.drawable.mcbd__naben_video_placeholder, DimenUtils.dip2px(4.0F));
                videoRightTitle.setText(videoSecond.getTitle());
                videoRightLabel.setText(CollectionUtils.isNotEmpty(videoSecond.getTags()) ? ((Tag) videoSecond.getTags().get(0)).getName() : null);
                User user = videoSecond.getUser();
                if (user != null) {
                    ImageLoader.displayImageWithPlaceholder(videoRightAvatar, user.getAvatar(), 0);
                    videoRightUserName.setText(user.getNickName());
                }
                videoRightPlayCount.setText(formatPlayCount(videoSecond.getPlayCount()));
                videoRightImage.setOnClickListener(videoClick);
                videoRightTitle.setOnClickListener(videoClick);
                videoRightLabel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserBehaviorTracker.trackEvent(McbdNabenLayout.this, "点击右封面视频标签");
                        ActivityRouter.navigate(secondModel.getActionUrl());
                    }
                });
            }
            // The first entrance fills the right tag and the second fills the left tag. Only the
            // tag image is clickable, and it navigates to that entrance's actionUrl.
            if (entranceFirst != null) {
                videoRightTagTitle.setText(entranceFirst.title);
                videoRightTagSubtitle.setText(entranceFirst.description);
                final EntranceEntity firstEntrance = entranceFirst;
                videoRightTagImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserBehaviorTracker.trackEvent(McbdNabenLayout.this, "点击右上角标签");
                        ActivityRouter.navigate(firstEntrance.actionUrl);
                    }
                });
            }
            if (entranceSecond != null) {
                videoLeftTagTitle.setText(entranceSecond.title);
                videoLeftTagSubtitle.setText(entranceSecond.description);
                final EntranceEntity secondEntrance = entranceSecond;
                videoLeftTagImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserBehaviorTracker.trackEvent(McbdNabenLayout.this, "点击左下角标签");
                        ActivityRouter.navigate(secondEntrance.actionUrl);
                    }
                });
            }
        }
    }

    // Counts of 10000 and more are shown in units of 万 (ten thousand)
    public static String formatPlayCount(int count) {
        // For example, 12345 becomes 1.2345, which formats as "1.23万"; 20000 gives "2万"; 9999
        // stays "9999". Negative counts fall into the plain branch.
        return count >= 10000 ? decimalFormat.format(count / 10000d) + "万" : String.valueOf(count);
    }

    /**
     * The id casts assume that the inflated layout holds these view types; a mismatch throws a
     * ClassCastException at construction.
     */
    private void findViews() {
        entranceView = (RecyclerView) findViewById(R.id.rv_entrance);
        bannerTitle = (TextView) findViewById(R.id.tv_banner_title);
        adView = (AdView) findViewById(R.id.ad_banner);

        videoTitle = (TextView) findViewById(R.id.tv_video_title);
        videoLayout = findViewById(R.id.layout_video);
        videoLeftImage = (ImageView) findViewById(R.id.iv_video_left_image);
        videoLeftAvatar = (ImageView) findViewById(R.id.iv_video_left_user_avatar);
        videoLeftUserName = (TextView) findViewById(R.id.tv_video_left_user_name);
        videoLeftPlayCount = (TextView) findViewById(R.id.tv_video_left_play_count);
        videoLeftTitle = (TextView) findViewById(R.id.tv_video_left_title);
        videoLeftLabel = (TextView) findViewById(R.id.tv_video_left_label);
        videoLeftTagImage = (ImageView) findViewById(R.id.iv_video_left_tag_image);
        videoLeftTagTitle = (TextView) findViewById(R.id.tv_video_left_tag_title);
        videoLeftTagSubtitle = (TextView) findViewById(R.id.tv_video_left_tag_subtitle);
        videoRightImage = (ImageView) findViewById(R.id.iv_video_right_image);
        videoRightAvatar = (ImageView) findViewById(R.id.iv_video_right_user_avatar);
        videoRightUserName = (TextView) findViewById(R.id.tv_video_right_user_name);
        videoRightPlayCount = (TextView) findViewById(R.id.tv_video_right_play_count);
        videoRightTitle = (TextView) findViewById(R.id.tv_video_right_title);
        videoRightLabel = (TextView) findViewById(R.id.tv_video_right_label);
        videoRightTagImage = (ImageView) findViewById(R.id.iv_video_right_tag_image);
        videoRightTagTitle = (TextView) findViewById(R.id.tv_video_right_tag_title);
        videoRightTagSubtitle = (TextView) findViewById(R.id.tv_video_right_tag_subtitle);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldCountStatistic() {
        return true;
    }

    @Override
    public Map<String, Object> getStatisticsKeyProperties() {
        return null;
    }

    @Override
    public String getPageId() {
        return null;
    }

    /**
     * This name is what UserBehaviorTracker receives with each click event, since the layout
     * passes itself as the provider.
     */
    @Override
    public String getStatName() {
        return "驾考拿本页";
    }

    @Override
    public Map<String, Object> getProperties() {
        return null;
    }

    /**
     * An inner class, so it reads the outer entranceList on every call; notifyDataSetChanged in
     * refreshEntrances makes it pick up a new list.
     */
    private class EntranceAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AdItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mcbd__naben_entrance_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AdItemViewHolder) {
                // Positions beyond the list bind null, which blanks the cell.
                if (position < (CollectionUtils.size(entranceList))) {
                    ((AdItemViewHolder) holder).bind(entranceList.get(position));
                } else {
                    ((AdItemViewHolder) holder).bind(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(entranceList);
        }
    }

    /**
     * Static, so it holds only its own cell views and receives each ad through bind.
     */
    private static class AdItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView tvTitle;
        private TextView subtitle;
        private TextView tvAdLabel;

        private AdItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            tvAdLabel = (TextView) itemView.findViewById(R.id.tv_ad_label);
        }

        /**
         * Every field is reset on every bind, so a recycled cell never keeps a previous ad's
         * content. A null handler clears the cell and makes the click do nothing.
         */
        void bind(final AdItemHandler handler) {
            ImageLoader.displayImageWithPlaceholder(icon, handler != null ? handler.getIcon() : null, 0);
            tvTitle.setText(handler != null ? handler.getAdTitle() : null);
            subtitle.setText(handler != null ? handler.getAdDescription() : null);
            tvAdLabel.setText(handler != null ? handler.getLabel() : null);
            // INVISIBLE rather than GONE, so the label's space stays reserved and cells line up
            // whether or not an ad has a label.
            tvAdLabel.setVisibility(TextUtils.isEmpty(tvAdLabel.getText()) ? View.INVISIBLE : View.VISIBLE);

            // The listener is replaced on each bind, so a click always reports the ad currently
            // bound to this cell.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handler != null) {
                        handler.fireClickStatistic();
                    }
                }
            });
        }
    }
}
