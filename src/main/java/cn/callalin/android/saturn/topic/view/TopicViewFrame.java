/*
 * Renders one topic row or detail header as a vertical LinearLayout whose children come from a
 * fixed layout, and keeps it in step with the topic and the signed-in user. Callers pass a
 * TopicViewFrameData and a Config to update(), which stores them and then runs a fixed chain of
 * update steps; later steps overwrite visibility and listeners set by earlier ones. While
 * attached, two local broadcast receivers re-run parts of that chain on login/logout or when a
 * topic-changed broadcast matches this frame's id or topic id. Like taps update the local data and
 * views at once and call the server on a worker thread, with zanTask blocking overlapping taps.
 */
package cn.callalin.android.saturn.topic.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.AppUtils;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.saturn.ActionGuard;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.SaturnContext;
import cn.callalin.android.saturn.activity.ClubMainActivity;
import cn.callalin.android.saturn.activity.CommonFetchMoreListActivity;
import cn.callalin.android.saturn.activity.ShowPhotoActivity;
import cn.callalin.android.saturn.api.LatestMyAskApi;
import cn.callalin.android.saturn.api.data.UserSimpleJsonData;
import cn.callalin.android.saturn.api.data.list.TopicZanListJsonData;
import cn.callalin.android.saturn.controller.TopicZanListFetcher;
import cn.callalin.android.saturn.data.Audio;
import cn.callalin.android.saturn.data.ImageData;
import cn.callalin.android.saturn.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.data.Video;
import cn.callalin.android.saturn.event.SaturnEventBus;
import cn.callalin.android.saturn.event.ShareTopicSuccessEvent;
import cn.callalin.android.saturn.event.ZanSuccessEvent;
import cn.callalin.android.saturn.manager.ManagerUtils;
import cn.callalin.android.saturn.manager.TopicManagerData;
import cn.callalin.android.saturn.model.AvatarData;
import cn.callalin.android.saturn.presenter.AvatarPresenter;
import cn.callalin.android.saturn.topic.TopicFilterListActivity;
import cn.callalin.android.saturn.topic.TopicInfo;
import cn.callalin.android.saturn.topic.detail.BigImageAdapter;
import cn.callalin.android.saturn.topic.detail.TopicDetailActivity;
import cn.callalin.android.saturn.topic.reply.ReplyActivityChooser;
import cn.callalin.android.saturn.user.UserCenterNavigator;
import cn.callalin.android.saturn.util.AvatarLoader;
import cn.callalin.android.saturn.util.ClipboardUtils;
import cn.callalin.android.saturn.utils.DialogHelper;
import cn.callalin.android.saturn.util.RichTextUtils;
import cn.callalin.android.saturn.utils.TopicTypeUtils;
import cn.callalin.android.saturn.util.ViewedTopicStore;
import cn.callalin.android.saturn.view.AvatarViewImpl;
import cn.callalin.android.share.ShareManager;
import cn.callalin.android.share.data.ShareData;
import cn.callalin.android.share.data.ShareType;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 对应 R.layout.saturn__row_topic_view_frame
 */
public class TopicViewFrame extends LinearLayout {
    /**
     * Shared by every frame in the process, so each instance gets a distinct frameId counting up
     * from 1; AtomicInteger keeps ids unique even if frames are built on different threads.
     */
    private static AtomicInteger idGenerator = new AtomicInteger(0);
    /**
     * Identifies this frame in the like broadcasts and in the topic-changed broadcast, and is also
     * what getId() returns, so it replaces any id set from XML.
     */
    final int frameId;

    public TopicViewFrame(Context context) {
        super(context);
        initView();
        // The id is taken after initView(); nothing in initView() reads frameId.
        frameId = idGenerator.addAndGet(1);
    }

    public TopicViewFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        frameId = idGenerator.addAndGet(1);
    }

    public TopicViewFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        frameId = idGenerator.addAndGet(1);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopicViewFrame(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
        frameId = idGenerator.addAndGet(1);
    }

    /**
     * 用户登录/退出广播
     */
    private BroadcastReceiver userLoginOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both calls read data and config as set by update(), so nothing runs before it.
            if (data == null || config == null) {
                return;
            }
            updateTitle();
            updateManagerManage();
        }
    };

    /**
     * 帖子被删除/更新广播
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.callalin.android.saturn_ACTION_TOPIC_CHANGED".equalsIgnoreCase(intent.getAction())) {
                int frame_id = intent.getIntExtra(EXTRA_ACTION_VIEW_FRAME_ID, -1);
                long topicId = intent.getLongExtra("__topic_id__", -1);
                // Matches either the frame id sent by the manage dialog (ManagerUtils gets
                // frameId) or the topic id, so other rows showing the same topic refresh too; a
                // missing extra reads as -1 and never matches a real frame id.
                if (data != null && (frame_id == frameId || topicId == data.getTopicId())) {
                    update(data, shareCallback, config);
                }
            }
        }
    };


    /**
     * Because inflate() is given this view as the parent, it returns this frame, so root and this
     * are the same view.
     */
    public View root;
    /**
     * Set only by update(); null until the first update(), which the receivers check before using
     * it.
     */
    TopicViewFrameData data;

    public TextView reply;
    private TextView replyAskCount;
    public View zanLayout;
    public  TextView zan;
    public TextView topicTitle;
    public ImageGridView smallImageGrid;
    public LinearLayout bigImageList;
    public TextView club;
    public AvatarViewImpl avatarViewImpl;
    public TextView topicContent;
    private ViewGroup bottomContainer;
    public TopicExtraView extraView;
    public TextView tag;
    public View managerManage;
    private TopicTitleView topicTitleView;
    private View imageWrapper;

    /**
     * Inflates the row layout into this frame, fixes width to match parent and height to wrap,
     * applies left/top/right padding from dimens with zero bottom padding, and caches the child
     * views.
     */
    private void initView() {
        root = LayoutInflater.from(getContext()).inflate(R.layout.saturn__row_topic_view_frame, this);

        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        // 设置边距

        setPadding(
                (int) getResources().getDimension(R.dimen.saturn__topic_view_frame_padding_left),
                (int) getResources().getDimension(R.dimen.saturn__topic_view_frame_padding_top),
                (int) getResources().getDimension(R.dimen.saturn__topic_view_frame_padding_right),
                0
        );
        setOrientation(VERTICAL);
        avatarViewImpl = (AvatarViewImpl) root.findViewById(R.id.user_avatar);
        topicTitleView = (TopicTitleView) root.findViewById(R.id.topic_title_view);
        bigImageList = (LinearLayout) root.findViewById(R.id.saturn__topic_view_frame_big_image_list);
        smallImageGrid = (ImageGridView) root.findViewById(R.id.saturn__topic_view_frame_small_image_grid);
        imageWrapper = root.findViewById(R.id.image_wrapper);
        topicContent = (TextView) root.findViewById(R.id.saturn__topic_view_frame_content);
        topicTitle = (TextView) root.findViewById(R.id.saturn__topic_view_frame_title);
        tag = (TextView) root.findViewById(R.id.saturn__topic_view_frame_tag);
        club = (TextView) root.findViewById(R.id.saturn__topic_view_frame_club);

        zan = (TextView) root.findViewById(R.id.saturn__topic_view_frame_zan);

        reply = (TextView) root.findViewById(R.id.saturn__topic_view_frame_reply);
        managerManage = root.findViewById(R.id.saturn__topic_view_frame_manager_manage);
        // The extra view is looked up through TopicExtraView rather than by a view id here; its
        // web view may be absent, which the destroy paths check.
        extraView = TopicExtraView.findMeByProtocolId(TopicViewFrame.this);
        bottomContainer = (ViewGroup) root.findViewById(R.id.bottomContainer);
        replyAskCount = (TextView) root.findViewById(R.id.saturn__topic_reply_ask_count);
        // Installs the long-press copy handler once, at construction time.
        setCaidan();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both actions share one receiver, which only refreshes the title and the manage button.
        IntentFilter filter = new IntentFilter("cn.callalin.android.account.ACTION_LOGINED");
        filter.addAction("cn.callalin.android.account.ACTION_LOGOUT");
        CallalinConfig.getLocalBroadcastManager().registerReceiver(userLoginOutReceiver, filter);

        // Registered separately so it can filter on its own action and extras.
        CallalinConfig.getLocalBroadcastManager().registerReceiver(stateReceiver, new IntentFilter("cn.callalin.android.saturn_ACTION_TOPIC_CHANGED"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach pairs with the registration on attach, so a recycled frame never
        // receives broadcasts while off screen.
        CallalinConfig.getLocalBroadcastManager().unregisterReceiver(userLoginOutReceiver);
        CallalinConfig.getLocalBroadcastManager().unregisterReceiver(stateReceiver);
        // The web view is destroyed on every detach, and also by destroy(), so a frame that is
        // attached again relies on TopicExtraView to provide a usable web view.
        if (extraView != null && extraView.getSuperWebView() != null) {
            extraView.getSuperWebView().destroy();
        }
    }

    /**
     * Lets owners free the web view without waiting for detach.
     */
    public void destroy() {
        if (extraView != null && extraView.getSuperWebView() != null) {
            extraView.getSuperWebView().destroy();
        }
    }

    /**
     * Long-pressing the frame copies the topic, club, user and tag ids plus topic and content type
     * to the clipboard, one per line with CRLF breaks; the return value of copyText decides
     * whether the long press counts as handled.
     */
    private void setCaidan() {
        root.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                StringBuilder sb = new StringBuilder();
                sb.append("帖子ID：").append(data.getTopicId());
                sb.append("\r\n");
                sb.append("社区ID：").append(data.getClubId());
                sb.append("\r\n");
                sb.append("用户ID：").append(data.getUserId());
                sb.append("\r\n");
                sb.append("标签ID：").append(data.getTagId());
                sb.append("\r\n");
                sb.append("帖子类型：").append(data.getTopicType());
                sb.append("\r\n");
                sb.append("内容类型：").append(data.getContentType());
                sb.append("\r\n");
                return ClipboardUtils.copyText(sb.toString());
            }
        });
    }

    public void setAvatarGone() {
        avatarViewImpl.setVisibility(GONE);
    }

    /**
     * Data contract a row needs: user and avatar, like state and count, images and media, club and
     * tag, title, content and attributes, topic type and operation flags, and the timestamps
     * chosen by Config.getShowType(); setZanable, setZanCount and setZanList let the frame write
     * back like changes.
     */
    public interface TopicViewFrameData extends TopicManagerData, TopicInfo {

        int getAttr();

        UserSimpleJsonData getUser();

        String getUserId();

        String getUserName();

        boolean isZanable();

        void setZanable(boolean is);

        List<ImageData> getImageList();

        Audio getAudio();

        Video getVideo();

        String getAvatar();

        int getIdentity();

        @Override
        long getClubId();

        String getClubName();

        @Override
        long getTagId();

        @Override
        String getTagName();

        int getCommentCount();

        int getZanCount();

        void setZanCount(int zanCount);

        int getContentType();

        String getContent();

        String getTitle();

        @Override
        long getTopicId();

        @Override
        int getTopicOperation();

        int getTopicType();

        List<UserSimpleJsonData> getZanList();

        void setZanList(List<UserSimpleJsonData> data);

        long getFromNowTime();

        boolean isFade();

        String getLocation();

        long getCreateTime();

        long getJinghuaTime();

        long getHotTime();

        long getLastReplyTime();

        @Override
        boolean isLocked();
    }

    /**
     * Per-screen display options read by update(); defaults show the club and tag, cap the small
     * grid at 9 images, use the create time, and keep list mode with small images.
     */
    public static class Config {
        private boolean showClub = true;
        private boolean showTag = true;
        private boolean clubRedirect = false;
        /**
         * Chooses the timestamp in updateByConfig: 2 uses the essence time, 3 the hot time, 0 the
         * last reply time falling back to create time, and any other value the create time.
         */
        private int showType = -1;
        /**
         * Passed to ImageGridView.setMaxViewCount only when the small grid is used, not the big
         * image list.
         */
        private int maxImageCount = 9;
        private boolean showImageCount = false;

        public int getMaxImageCount() {
            return maxImageCount;
        }

        public void setMaxImageCount(int maxImageCount) {
            this.maxImageCount = maxImageCount;
        }

        public boolean isShowImageCount() {
            return showImageCount;
        }

        public void setShowImageCount(boolean showImageCount) {
            this.showImageCount = showImageCount;
        }

        public int getShowType() {
            return showType;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public boolean isShowClub() {
            return showClub;
        }

        public void setShowClub(boolean showClub) {
            this.showClub = showClub;
        }

        public boolean isShowTag() {
            return showTag;
        }

        public void setShowTag(boolean showTag) {
            this.showTag = showTag;
        }

        public boolean isFinishAfterDeleted() {
            return finishAfterDeleted;
        }

        public void setFinishAfterDeleted(boolean finishAfterDeleted) {
            this.finishAfterDeleted = finishAfterDeleted;
        }

        public boolean isShowBigImage() {
            return showBigImage;
        }

        public void setShowBigImage(boolean showBigImage) {
            this.showBigImage = showBigImage;
        }

        /**
         * Copied into the title data so the title view knows what to do after a delete.
         */
        private boolean finishAfterDeleted;
        /**
         * True swaps the small grid for a full-width vertical list with one view per image.
         */
        private boolean showBigImage;// 是否显示大图（使用bigImageList）

        public String getPageName() {
            return pageName;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        /**
         * Prefixed to every analytics event this frame sends; a null name would show up as "null"
         * in the event text.
         */
        private String pageName;

        public boolean isClickClubNameFinish() {
            return clickClubNameFinish;
        }

        public void setClickClubNameFinish(boolean clickClubNameFinish) {
            this.clickClubNameFinish = clickClubNameFinish;
        }

        private boolean clickClubNameFinish;

        public boolean isDetail() {
            return detail;
        }

        public void setDetail(boolean detail) {
            this.detail = detail;
        }

        /**
         * Detail mode lifts the line limits, makes links clickable, renders HTML topics in the web
         * view, and picks the detail reply event.
         */
        private boolean detail;

        public void setClubRedirect(boolean clubRedirect) {
            this.clubRedirect = clubRedirect;
        }

        public boolean isClubRedirect() {
            return clubRedirect;
        }
    }

    /**
     * Read by every update step and click handler, so update() must run before any of them.
     */
    Config config;

    public void setTitleGone() {
        topicTitleView.setVisibility(GONE);
    }

    /**
     * Stores the arguments first because every step reads the fields; the order counts:
     * updateByConfig must follow updateFromNow to overwrite its time, updateExtraView follows
     * updateImage to hide images for HTML detail, and updateAtLast runs last so it can clear
     * listeners set by the reply and like steps.
     */
    public void update(TopicViewFrameData data, TopicTitleView.ShareCallback shareCallback, Config config) {
        this.data = data;
        this.config = config;
        this.shareCallback = shareCallback;
        updateAvatar();
        updateTitleAndContent();
        updateImage();

        updateFromNow();
        updateClub(config.isShowClub(), config.isClubRedirect());
        updateLocation();

        updateManagerManage();
        updateTitle();
        updateReply();
        updateExtraView();
        updateZan();
        updateTag();
        updateOthers();

        updateByConfig();
        updateAtLast();
    }

    /**
     * A topic that is still being posted gets its like, reply and row click listeners removed and
     * a toast on click instead; since root is this frame, the final setOnClickListener replaces
     * the null just set on root.
     */
    private void updateAtLast() {
        if (data.isFade()) {
            zan.setOnClickListener(null);
            zan.setSelected(false);
            root.setOnClickListener(null);
            reply.setOnClickListener(null);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast("帖子还在发表中");
                }
            });
        }
    }

    private void updateLocation() {
        // The location is forwarded to the title view, which owns the location text.
        getTopicTitleView().setLocation(data.getLocation());
    }


    /**
     * Example: with showType 0 and a last reply time of 0, the create time is shown; with a
     * positive last reply time, that time is shown instead.
     */
    private void updateByConfig() {
        if (config.getShowType() == 2) {
            updateFromNow(data.getJinghuaTime());
        } else if (config.getShowType() == 3) {
            updateFromNow(data.getHotTime());
        } else if (config.getShowType() == 0) {
            if (data.getLastReplyTime() > 0) {
                updateFromNow(data.getLastReplyTime());
            } else {
                updateFromNow(data.getCreateTime());
            }
        } else if (config.getShowType() == 1) {
            updateFromNow(data.getCreateTime());
        } else {
            updateFromNow(data.getCreateTime());
        }
        // Runs after updateTag, so a Config with showTag false hides the tag even when the topic
        // has one.
        if (!config.isShowTag()) {
            tag.setVisibility(GONE);
        }
    }

    private void updateOthers() {
        // Topics whose id is in the viewed store lose their time text; every other topic shows it.
        topicTitleView.getTimeFromTextView().setVisibility(ViewedTopicStore.getTopicIds().contains(data.getTopicId()) ? GONE : VISIBLE);
    }

    /**
     * Kept so the receivers can repeat update() and updateTitle() with the same callback.
     */
    TopicTitleView.ShareCallback shareCallback;


    /**
     * Rebuilds the title data from the current topic each time so the title view sees changes made
     * by the broadcasts.
     */
    final void updateTitle() {
        final TopicTitleView.TopicTitleData titleData = new TopicTitleView.TopicTitleData(data);
        titleData.setFinishAfterDeleted(config.isFinishAfterDeleted());
        topicTitleView.update(titleData,
                shareCallback,
                config.isClickClubNameFinish());
    }

    /**
     * Builds the moment title from the first non-empty of the two arguments: text over 20
     * characters is cut to 20 plus "...", then " | " and the app's full name are appended; with
     * both empty only the full name is used. Example: a 25-character title becomes its first 20
     * characters, "...", " | " and the name.
     */
    final String updateTitleForWxMoment(String shareTo, String shareTitle) {
        String currentTitle = StringUtils.isEmpty(shareTo) ? shareTitle : shareTo;

        if (StringUtils.isNotEmpty(currentTitle)) {
            String subTitle = currentTitle;
            if (subTitle.length() > 20) {
                subTitle = subTitle.substring(0, 20) + "...";
            }
            currentTitle = subTitle + " | "
                    + SaturnContext.getAppConfig().getFullName();
        } else {
            currentTitle = SaturnContext.getAppConfig().getFullName();
        }
        return currentTitle;
    }

    /**
     * Turns the whole frame into a tap target with a pressed-state background that opens the topic
     * detail.
     */
    public void setClickToTopicDetail() {
        setClickable(true);
        setBackgroundResource(R.drawable.saturn__selector_white_state_bg);
        setOnClickListener(getOnClickDetailListener());
    }

    @NonNull
    public OnClickListener getOnClickDetailListener() {
        // The topic and club ids go into the intent extras.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.onEvent(config.getPageName() + ":点击进入帖子详情");
                Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                intent.putExtra("__topic_id__", data.getTopicId());
                intent.putExtra("__from_club_id__", data.getClubId());
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // otherwise Android throws.
                if (!(getContext() instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(intent);
            }
        };
    }

    /**
     * Debug builds use a fixed name in place of the real app name, so the share id is the same
     * across debug installs.
     */
    private String getAppName() {
        return CallalinConfig.isDebug() ? "jiakaobaodian" : AppUtils.getAppName();
    }

    private String getShareId() {
        return getAppName() + "-saturn-topic-detail";
    }

    /**
     * Shares directly to WeChat Moments with the prepared map, posts ShareTopicSuccessEvent on
     * completion, and ignores errors and cancels.
     */
    public void doShareTopicDetailWx(final String id, String title, String content, String image) {
        DialogHelper.onEvent(config.getPageName() + "-点击分享微信");

        ShareManager.getInstance().shareTo(null, null, getShareId(), ShareType.WeiXinMoment, prepareDetailShareMap(id, title, content, image), new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                SaturnEventBus.post(new ShareTopicSuccessEvent());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        }, new ShareManager.BeforeShareListener() {
            @Override
            public ShareData onBeforeShare(ShareType shareType, ShareData shareData) {
                // The hook rewrites the moment title from the share title, falling back to the
                // share content, each time a Moments share is built.
                if (shareType == ShareType.WeiXinMoment) {
                    shareData.setMomentTitle(updateTitleForWxMoment(shareData.getShareTitle(), shareData.getShareContent()));
                }
                return shareData;
            }
        });
    }


    /**
     * Same map, events and Moments title hook as the direct share, but goes through
     * ShareManager.share, which receives the share type inside onBeforeShare rather than fixing it
     * here.
     */
    public void doShareTopicDetail(final String id, String title, String content, String image) {
        DialogHelper.onEvent(config.getPageName() + "-点击分享");

        ShareManager.getInstance().share(getShareId(), prepareDetailShareMap(id, title, content, image), new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                SaturnEventBus.post(new ShareTopicSuccessEvent());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        }, null, new ShareManager.BeforeShareListener() {
            @Override
            public ShareData onBeforeShare(ShareType shareType, ShareData shareData) {
                if (shareType == ShareType.WeiXinMoment) {
                    shareData.setMomentTitle(updateTitleForWxMoment(shareData.getShareTitle(), shareData.getShareContent()));
                }
                return shareData;
            }
        });
    }

    /**
     * Title falls back to the content and then to "话题详情", and is cut to 30 characters; content
     * over 100 characters is cut to 100 and may stay null; the image key is added only when an
     * image is given. Example: an empty title with 150 characters of content gives a title of the
     * first 30 and content of the first 100.
     */
    @NonNull
    public Map<String, String> prepareDetailShareMap(String id, String title, String content, String image) {
        Map<String, String> shareMap = new HashMap<>();

        shareMap.put("id", id);
        title = StringUtils.isEmpty(title) ? content : title;
        if (StringUtils.isEmpty(title)) title = "话题详情";
        if (title.length() > 30) title = title.substring(0, 30);
        if (content != null && content.length() > 100) {
            content = content.substring(0, 100);
        }

        shareMap.put("title", title);
        if (StringUtils.isNotEmpty(image)) shareMap.put("__image_uri__", image);
        shareMap.put("content_force", content);
        return shareMap;
    }

    /**
     * Shows the club name only when shown by Config and non-empty; with redirect on, the name is
     * blue, the club label is visible and a tap opens the club page; otherwise the name is grey,
     * the label hidden and any old click listener cleared.
     */
    private void updateClub(boolean show, boolean isClubRedirect) {
        View clubTitle = findViewById(R.id.saturn__topic_view_frame_club_title);
        if (show) {
            if (StringUtils.isNotEmpty(data.getClubName())) {
                club.setTextColor(Color.parseColor(isClubRedirect ? "#3aadff" : "#888888"));
                club.setText(data.getClubName());
                if (isClubRedirect) {
                    club.setTextColor(Color.parseColor("#3aadff"));
                    clubTitle.setVisibility(VISIBLE);
                    club.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ClubMainActivity.start(getContext(), data.getClubId(), data.getClubName());
                        }
                    });
                } else {
                    clubTitle.setVisibility(GONE);
                    club.setTextColor(Color.parseColor("#888888"));
                    club.setOnClickListener(null);
                }
                club.setVisibility(VISIBLE);
            } else {
                club.setVisibility(GONE);
                clubTitle.setVisibility(GONE);
            }
        } else {
            club.setVisibility(GONE);
            clubTitle.setVisibility(GONE);
        }
    }

    /**
     * Shows the topic's relative time; updateByConfig later in update() replaces it with the
     * Config-chosen timestamp.
     */
    private void updateFromNow() {
        updateFromNow(data.getFromNowTime());
    }

    public void updateFromNow(long fromNowTime) {
        topicTitleView.updateFromNow(fromNowTime);
    }

    /**
     * The reply count is shown and the tap handler chooses the reply screen: locked topics and
     * blocked pages stop here, and nothing opens when there is no current activity.
     */
    private void updateReply() {
        reply.setText(String.valueOf(data.getCommentCount()));
        reply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.onEvent(config.getPageName() + "-点击回复");
                if (config.isDetail()) {
                    DialogHelper.onEvent("详情-点击回复");
                } else {
                    DialogHelper.onEvent("列表-点击回复");
                }
                if (!ActionGuard.isBlocked(config.getPageName())) {
                    if (data.isLocked()) {
                        ToastUtils.showToast("此话题已被锁定");
                    } else {
                        final Activity activity = CallalinConfig.getCurrentActivity();
                        if (activity != null) {
                            ReplyActivityChooser.ReplyParams params = new ReplyActivityChooser.ReplyParams(data.getTopicId(), data.getTopicType());
                            // For ask topics the extra JSON decides: a best comment (id above 0)
                            // blocks further additions by the author, the author may add at most 3
                            // additions, and other users see the reward as score plus system
                            // reward, e.g. 10 + 5 gives "回复被采纳将奖励15金币".
                            if (TopicTypeUtils.isAskType(data.getTopicType())) {
                                boolean isAppendQuestion = false;
                                TopicAskExtraJsonData topicAskExtraJsonData = TopicAskExtraJsonData.from(data.getExtraData());
                                // A missing extra object or append list counts as 0 additions.
                                int appendQuestionCount = topicAskExtraJsonData == null ? 0 : (topicAskExtraJsonData.getQuestionAppendList() == null ? 0 : topicAskExtraJsonData.getQuestionAppendList().size());
                                if (topicAskExtraJsonData != null && topicAskExtraJsonData.getBestCommentId() > 0) {
                                    isAppendQuestion = true;
                                }
                                if (isHostReply()) {
                                    if (isAppendQuestion) {
                                        ToastUtils.showToast("无法继续补充");
                                        return;
                                    } else if (appendQuestionCount >= 3) {
                                        ToastUtils.showToast("您已添加3次问题补充，不可继续补充");
                                        return;
                                    } else {
                                        params.setTitle("添加问题补充");
                                    }
                                } else {
                                    if (!isAppendQuestion && topicAskExtraJsonData != null) {
                                        params.setContentTextHint("回复被采纳将奖励" + String.valueOf(topicAskExtraJsonData.getScore() + topicAskExtraJsonData.getSystemRewardScore()) + "金币");
                                    }
                                }
                            } else {
                                params.setTitle("回复楼主");
                            }
                            // The host flag is passed for every topic type, not only ask topics.
                            params.setHostReply(isHostReply());
                            ReplyActivityChooser.start(activity, params);
                        }
                    }
                }
            }
        });
    }

    /**
     * True only when a user is signed in and their id equals the topic author's id; with nobody
     * signed in the comparison is against null and yields false.
     */
    final boolean isHostReply() {
        final AuthUser user = AccountManager.getInstance().getCurrentUser();
        String authId = user == null ? null : user.getCallalinId();
        return data != null && data.getUserId().equals(authId);
    }

    /**
     * The manage button is shown only when the topic operation flags are above 0; its tap opens
     * the manage list with this frameId so the result can target this row.
     */
    final void updateManagerManage() {
        if (data.getTopicOperation() > 0) {
            managerManage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.onEvent(config.getPageName() + "-点击管理");
                    Activity activity = CallalinConfig.getCurrentActivity();
                    if (activity != null) {
                        ManagerUtils.showTopicManageButtonList(activity, data, frameId);
                    }
                }
            });
            managerManage.setVisibility(VISIBLE);
        } else {
            managerManage.setVisibility(GONE);
        }
    }

    /**
     * A new presenter is bound on every update, carrying the user, page name and identity to the
     * avatar view.
     */
    private void updateAvatar() {
        AvatarPresenter avatarPresenter = new AvatarPresenter(avatarViewImpl);
        AvatarData avatarData = new AvatarData();
        avatarData.setUser(data.getUser());
        avatarData.setPageName(config.getPageName());
        avatarData.setIdentity(data.getIdentity());
        avatarPresenter.bind(avatarData);
    }

    /**
     * All image containers are hidden and the big list is cleared first because a frame may be
     * updated again with another topic; only a non-empty image list makes them visible again.
     */
    private void updateImage() {
        bigImageList.setVisibility(View.GONE);
        smallImageGrid.setVisibility(View.GONE);
        imageWrapper.setVisibility(View.GONE);
        bigImageList.removeAllViews();
        if (data != null) {
            boolean shouldShowBigImage = config != null && config.isShowBigImage();
            if (MiscUtils.isNotEmpty(data.getImageList())) {
                imageWrapper.setVisibility(VISIBLE);
                if (shouldShowBigImage) {
                    bigImageList.setVisibility(VISIBLE);
                    BigImageAdapter bigImageAdapter = new BigImageAdapter(getContext());
                    bigImageAdapter.getDataList().addAll(data.getImageList());
                    // Each adapter view is added directly with match-parent width; every image
                    // after the first gets a 5dp top margin.
                    for (int i = 0; i < bigImageAdapter.getCount(); i++) {
                        View child = bigImageAdapter.getView(i, null, bigImageList);
                        LinearLayout.LayoutParams params = new LayoutParams(-1, -2);
                        if (i != 0) {
                            params.setMargins(0, MiscUtils.dip2px(5), 0, 0);
                        }
                        bigImageList.addView(child, params);

                        // Captured so each tap opens the photo viewer at the image that was
                        // tapped.
                        final int imageIndex = i;
                        child.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (CallalinConfig.getCurrentActivity() != null) {
                                    ShowPhotoActivity.start(
                                            imageIndex,
                                            data.getImageList());
                                }
                            }
                        });
                    }
                } else {
                    smallImageGrid.setVisibility(VISIBLE);
                    smallImageGrid.setMaxViewCount(config.getMaxImageCount());
                    // The grid gets its own copy of the list, so later changes to the topic's list
                    // do not reach the grid.
                    smallImageGrid.displayImages(new ArrayList<ImageData>(data.getImageList()), config.isShowImageCount());
                }
            }
        }
    }

    /**
     * In detail mode an HTML topic hides the text and images and loads the content into the web
     * view, with showHtmlIcon set when the title is empty; other topics hide the web view and show
     * full text. In list mode the web view is always hidden and HTML topics pass null data.
     */
    private void updateExtraView() {
        if (config.isDetail()) {
            if (TopicTypeUtils.isHtmlType(data.getTopicType())) {
                Map<String, String> extra = new HashMap<>();
                extra.put("html", data.getContent());
                extra.put("showHtmlIcon", String.valueOf(MiscUtils.isEmpty(data.getTitle())));
                topicContent.setVisibility(View.GONE);
                imageWrapper.setVisibility(View.GONE);
                extraView.getSuperWebView().setVisibility(View.VISIBLE);
                extraView.update(data, extra);
            } else {
                extraView.getSuperWebView().setVisibility(View.GONE);
                topicContent.setMaxLines(Integer.MAX_VALUE);
                topicContent.setEllipsize(TextUtils.TruncateAt.END);
                extraView.update(data, null);
            }
        } else {
            if (TopicTypeUtils.isHtmlType(data.getTopicType())) {
                extraView.getSuperWebView().setVisibility(View.GONE);
                extraView.update(null, null);
            } else {
                extraView.getSuperWebView().setVisibility(View.GONE);
                extraView.update(data, null);
            }
        }
    }

    /**
     * Detail mode removes line limits and enables link taps; list mode caps content at 2 lines and
     * title at 1, ending with an ellipsis. Content uses the summary format when a title is shown
     * and the full attribute format when not.
     */
    private void updateTitleAndContent() {
        if (config.isDetail()) {
            topicContent.setMovementMethod(LinkMovementMethod.getInstance());
            topicContent.setMaxLines(Integer.MAX_VALUE);
            topicTitle.setMovementMethod(LinkMovementMethod.getInstance());
            topicTitle.setMaxLines(Integer.MAX_VALUE);
        } else {
            topicContent.setMaxLines(2);
            topicContent.setEllipsize(TextUtils.TruncateAt.END);
            topicTitle.setMaxLines(1);
            topicTitle.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (StringUtils.isEmpty(data.getTitle())) {
            topicTitle.setVisibility(GONE);
        } else {
            topicTitle.setVisibility(VISIBLE);
            topicTitle.setText(RichTextUtils.formatTitle(data.getTitle(), data.getAttr()));
        }
        if (StringUtils.isEmpty(data.getContent())) {
            topicContent.setVisibility(GONE);
        } else {
            topicContent.setVisibility(VISIBLE);
            if (topicTitle.getVisibility() == VISIBLE) {
                topicContent.setText(RichTextUtils.formatContentSummary(data.getContent()));
            } else {
                topicContent.setText(RichTextUtils.formatContent(data.getContent(), data.getAttr()));
            }
        }

        { // HTML topic without content: show a placeholder line only when an icon is present
            if (StringUtils.isEmpty(data.getContent()) && TopicTypeUtils.isHtmlType(data.getTopicType())) {
                final int resId = R.drawable.saturn__generic_ding_icon_34x34;
                RichTextUtils.TextResult result = RichTextUtils.formatContentWithIcon(data.getContent(), data.getAttr(), resId, resId, resId, resId);
                if (result == null) {
                    result = RichTextUtils.formatContentWithIcon(data.getTitle(), data.getAttr(), resId, resId, resId, resId);
                }
                if (result != null && result.hasIcon()) {
                    topicContent.setText(" ");
                    topicContent.setVisibility(VISIBLE);
                } else {
                    topicContent.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Builds one 35dp square avatar with an 8dp right margin for the liker row.
     */
    private View createZanUserView(UserSimpleJsonData user) {
        ImageView imageView = new ImageView(getContext());
        int width = MiscUtils.dip2px(35);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        params.rightMargin = MiscUtils.dip2px(8);
        imageView.setLayoutParams(params);
        AvatarLoader.load(imageView, user.getAvatar(), width);
        return imageView;
    }


    public void setZanGone() {
        zan.setVisibility(GONE);
    }

    /**
     * Triggers the same path as a user tap, including its guard and server call.
     */
    public void doZan() {
        zan.performClick();
    }

    /**
     * Counts like work in flight: the animation and the worker each add one while running, and a
     * tap is ignored while the count is not 0.
     */
    AtomicInteger zanTask = new AtomicInteger(0);

    /**
     * Sent after the server call succeeds, with the new zanable state and this frame's id.
     */
    public static final String ACTION_ZAN_CLICK_SUCCESS = "cn.callalin.android.saturn.ACTION_ZAN_CLICK_SUCCESS";
    /**
     * Sent when the server call throws, with the current zanable state.
     */
    public static final String ACTION_ZAN_CLICK_FAIL = "cn.callalin.android.saturn.ACTION_ZAN_CLICK_FAIL";
    /**
     * Sent at the start of a tap, before any server call, with the expected zanable state.
     */
    public static final String ACTION_ZAN_CLICK = "cn.callalin.android.saturn.ACTION_ZAN_START";
    public static final String EXTRA_ACTION_VIEW_FRAME_ID = "cn.callalin.android.saturn.EXTRA_ACTION_VIEW_FRAME_ID";
    public static final String EXTRA_ZANABLE = "cn.callalin.android.saturn.EXTRA_ZANABLE";

    /**
     * Shows the like count, makes the button clickable only while the topic is zanable, and
     * installs the tap handler; the icon and liker row are then drawn from the current state.
     */
    private void updateZan() {
        zan.setText(String.valueOf(data.getZanCount()));
        zan.setClickable(data.isZanable());
        zan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (zanTask.get() != 0) {
                    return;
                }
                DialogHelper.onEvent(config.getPageName() + "-点击赞");
                if (!ActionGuard.isBlocked(config.getPageName())) {
                    // A zanable topic means the tap is a like, so the new state is not zanable and
                    // the count goes up by one; otherwise it is an unlike and the count goes down,
                    // never below 0. Example: zanable with 4 likes gives false and 5.
                    final boolean resultZanable = data.isZanable() ? false : true;
                    final int resultZanCount = Math.max(resultZanable ? data.getZanCount() - 1 : data.getZanCount() + 1, 0);

                    {
                        Intent intent = new Intent(ACTION_ZAN_CLICK);
                        intent.putExtra(EXTRA_ZANABLE, resultZanable);
                        intent.putExtra(EXTRA_ACTION_VIEW_FRAME_ID, frameId);
                        CallalinConfig.getLocalBroadcastManager().sendBroadcast(intent);
                    }

                    // When the animation ends the local list, icon, text and data already show the
                    // new state, so the UI changes before the server answers.
                    Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.saturn__zan_scale_fade_anim);
                    a.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            zanTask.incrementAndGet();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (!resultZanable) {
                                // Only the like branch reads the signed-in user; it takes the user
                                // id and avatar to place the current user first in the liker list.
                                AuthUser authUser = AccountManager.getInstance().getCurrentUser();
                                UserSimpleJsonData user = new UserSimpleJsonData();
                                user.setUserId(authUser.getCallalinId());
                                user.setAvatar(authUser.getAvatar());
                                updateLocaleZanData(user);
                            } else {
                                updateLocaleZanData(null);
                            }
                            updateZanViewByZanState(resultZanable);
                            zan.setText(String.valueOf(resultZanCount));
                            data.setZanable(resultZanable);
                            data.setZanCount(resultZanCount);
                            zanTask.decrementAndGet();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    view.startAnimation(a);


                    CallalinConfig.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {


                                // Counted before the request so taps during the request are
                                // ignored until the finally block.
                                zanTask.incrementAndGet();

                                LatestMyAskApi api = new LatestMyAskApi();
                                final TopicZanListJsonData result;
                                if (!resultZanable) { // 点赞
                                    // Only a like posts ZanSuccessEvent and returns a list to
                                    // merge; an unlike passes null, which removes the current user
                                    // from the list.
                                    result = api.addZan(data.getTopicId());
                                    SaturnEventBus.post(new ZanSuccessEvent());
                                } else { // 取消点赞
                                    api.removeZan(data.getTopicId());
                                    result = null;
                                }

                                // Only the server call runs on the worker thread. The data
                                // changes, broadcast and avatar row rebuild are posted to the UI
                                // thread, where the animation also changes the data.
                                CallalinConfig.postOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateLocaleZanData(result);

                                        data.setZanable(resultZanable);
                                        data.setZanCount(resultZanCount);

                                        {
                                            Intent intent = new Intent(ACTION_ZAN_CLICK_SUCCESS);
                                            intent.putExtra(EXTRA_ZANABLE, resultZanable);
                                            intent.putExtra(EXTRA_ACTION_VIEW_FRAME_ID, frameId);
                                            CallalinConfig.getLocalBroadcastManager().sendBroadcast(intent);
                                        }

                                        // The liker row is rebuilt from the updated list and
                                        // count.
                                        updateZanLayout();
                                    }
                                });

                            } catch (Exception ex) {
                                {
                                    Intent intent = new Intent(ACTION_ZAN_CLICK_FAIL);
                                    intent.putExtra(EXTRA_ZANABLE, data.isZanable());
                                    intent.putExtra(EXTRA_ACTION_VIEW_FRAME_ID, frameId);
                                    CallalinConfig.getLocalBroadcastManager().sendBroadcast(intent);
                                }

                                // On failure nothing here rolls back the animation's changes to
                                // the data.
                                ex.printStackTrace();
                                ToastUtils.showToast("点赞失败咯~");
                            } finally {
                                // Runs on both success and failure, so a failed request does not
                                // leave the button blocked.
                                zanTask.decrementAndGet();
                            }
                        }
                    });
                }
            }
        });
        updateZanViewByZanState(data.isZanable());
        updateZanLayout();
    }

    /**
     * The argument is the zanable state: true shows the grey no_good icon, false the red-orange
     * good icon.
     */
    final void updateZanViewByZanState(boolean isZan) {
        if (isZan) {
            zan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.saturn__topic_no_good, 0, 0, 0);
            zan.setTextColor(Color.GRAY);
        } else {
            zan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.saturn__topic_good, 0, 0, 0);
            zan.setTextColor(0xffe04023);
        }
    }

    /**
     * Removes the first entry whose id equals the signed-in user's id, then puts the given item at
     * the head; null only removes. Without a signed-in user nothing changes, and a missing list is
     * first created and stored on the data.
     */
    final void updateLocaleZanData(UserSimpleJsonData item) {
        final AuthUser authUser = AccountManager.getInstance().getCurrentUser();
        if (authUser != null) {
            List<UserSimpleJsonData> zanList;
            if (data.getZanList() == null) {
                zanList = new ArrayList<>();
                data.setZanList(zanList);
            } else {
                zanList = data.getZanList();
            }
            for (int i = 0; i < zanList.size(); i++) {
                if (MiscUtils.isEqual(zanList.get(i).getUserId(), authUser.getCallalinId())) {
                    data.getZanList().remove(i);
                    break;
                }
            }
            if (item != null)
                zanList.add(0, item);
        }
    }

    /**
     * The row appears only with a positive like count and a non-empty list; it iterates over a
     * copy of the list, adds at most 4 avatars, and the label uses the count, not the list size.
     * Example: count 7 with 6 users gives 4 avatars and "7人赞过".
     */
    final void updateZanLayout() {
        zanLayout = findViewById(R.id.zan_main_layout);
        LinearLayout zanList = (LinearLayout) findViewById(R.id.zan_person_container);
        TextView zanNumTV = (TextView) findViewById(R.id.zan_person_num_tv);
        if (data.getZanCount() > 0 && MiscUtils.isNotEmpty(data.getZanList())) {
            zanLayout.setVisibility(VISIBLE);
            zanList.removeAllViews();
            int count = 0;
            ArrayList<UserSimpleJsonData> zanListData = new ArrayList<>(data.getZanList());
            for (final UserSimpleJsonData item : zanListData) {
                View view = createZanUserView(item);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.onEvent(config.getPageName() + "-点赞头像进入个人中心");
                        if (CallalinConfig.getCurrentActivity() != null) {
                            UserCenterNavigator.open(item.getUserId());
                        }
                    }
                });
                zanList.addView(view);
                ++count;
                if (count >= 4) {
                    break;
                }
            }

            zanNumTV.setText(data.getZanCount() + "人赞过");

            // A tap opens the full liker list for this topic in a fetch-more screen.
            zanLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity act = CallalinConfig.getCurrentActivity();
                    if (act != null) {
                        TopicZanListFetcher fetcher = new TopicZanListFetcher();
                        fetcher.setTopicId(data.getTopicId());
                        CommonFetchMoreListActivity.start(act, "点赞的人", fetcher);
                    }
                }
            });
        } else {
            zanLayout.setVisibility(GONE);
        }
    }

    /**
     * The tag appears only with an id above 0 and a non-empty name; a tap opens the filtered list
     * for this club and tag with topic and filter type both set to 1.
     */
    private void updateTag() {
        if (data.getTagId() > 0 && StringUtils.isNotEmpty(data.getTagName())) {
            tag.setVisibility(View.VISIBLE);
            tag.setText(data.getTagName());
            tag.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogHelper.onEvent(config.getPageName() + "-点击标签过滤");
                    Intent intent = new Intent(getContext(), TopicFilterListActivity.class);
                    intent.putExtra("__club_id__", data.getClubId());
                    intent.putExtra("__tag_id__", data.getTagId());
                    intent.putExtra("__title__", data.getTagName());
                    intent.putExtra("__topic_type__", 1);
                    intent.putExtra("__filter_type__", 1);
                    if (!(getContext() instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    getContext().startActivity(intent);
                }
            });
        } else {
            tag.setVisibility(View.GONE);
        }
    }

    public TextView getReplyAskCount() {
        return replyAskCount;
    }

    public ViewGroup getBottomContainer() {
        return bottomContainer;
    }

    /**
     * Returns the frame id instead of the View id, so findViewById on a parent will not match this
     * frame by an XML id.
     */
    @Override
    public int getId() {
        return frameId;
    }

    public TopicExtraView getExtraView() {
        return extraView;
    }

    public TopicTitleView getTopicTitleView() {
        return topicTitleView;
    }

}
