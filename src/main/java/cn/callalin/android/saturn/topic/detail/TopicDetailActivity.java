/*
 * Shows a single topic with its comment list, and keeps both in step with loading callbacks, local
 * broadcasts and bus events. onCreate reads the intent, builds the list, header and bottom bar,
 * then asks a TopicDetailLoader for the detail. The loader reports back through the
 * TopicDetailCallback methods, which fill the adapter and call renderTopicDetail to rebuild the
 * header view. updateCommentList runs after every change to the list, so a locally added reply
 * (tempComment) and the best answer stay at the top. Receivers and bus registration are set up in
 * onCreate and undone in onDestroy.
 */
package cn.callalin.android.saturn.topic.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.paging.PageModel;
import cn.callalin.android.core.config.CoreConfig;
import cn.callalin.android.core.utils.ActivityUtils;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.ViewUtils;
import cn.callalin.android.saturn.ActionGuard;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.activity.SaturnActivity;
import cn.callalin.android.saturn.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.controller.CommonFetchController.LoadMoreView;
import cn.callalin.android.saturn.controller.TopicDetailLoader;
import cn.callalin.android.saturn.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.event.PublishReplySuccessEvent;
import cn.callalin.android.saturn.event.SaturnEventBus;
import cn.callalin.android.saturn.event.UpdateTopicDetailDataEvent;
import cn.callalin.android.saturn.event.VisitAskTopicDetailEvent;
import cn.callalin.android.saturn.event.VisitNormalTopicDetailEvent;
import cn.callalin.android.saturn.helper.AudioPlayerManager;
import cn.callalin.android.saturn.utils.DialogHelper;
import cn.callalin.android.saturn.utils.ErrorHandler;
import cn.callalin.android.saturn.helper.ListScrollHelper;
import cn.callalin.android.saturn.helper.TitleAlertHelper;
import cn.callalin.calmetec.utils.ToastUtils;
import cn.callalin.android.saturn.utils.TopicTypeUtils;
import cn.callalin.android.saturn.loader.callback.TopicDetailCallback;
import cn.callalin.android.saturn.manager.ManagerUtils;
import cn.callalin.android.saturn.topic.adapter.CommentAdapterListener;
import cn.callalin.android.saturn.topic.adapter.CommentListAdapter;
import cn.callalin.android.saturn.topic.renderer.TopicRendererFactory;
import cn.callalin.android.saturn.topic.renderer.base.TopicRenderer;
import cn.callalin.android.saturn.topic.renderer.base.TopicRenderer.RendererBuilder;
import cn.callalin.android.saturn.topic.reply.ReplyActivityChooser;
import cn.callalin.android.saturn.topic.view.HotTopicsView;
import cn.callalin.android.saturn.topic.view.TopicTitleView;
import cn.callalin.android.saturn.ui.LoadingDataTipsView;
import cn.callalin.android.saturn.ui.NavigationBarLayout;
import cn.callalin.android.saturn.ui.PagingDialog;
import cn.callalin.android.saturn.ui.SaturnPullToRefreshListView;
import cn.callalin.android.saturn.ui.TitlePromptView;
import cn.callalin.android.saturn.ui.TopicDetailMoreMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 帖子详情页
 */
public class TopicDetailActivity extends SaturnActivity
        implements View.OnClickListener, TopicDetailCallback, ListScrollHelper.Listener, CommentAdapterListener.Callback,
        TopicTitleView.ShareCallback, PagingDialog.PageChangedListener {

    /**
     * Listens for reply, topic, comment, favourite and login actions; registered in
     * registerBroadcastReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new DetailBroadcastReceiver(this);

    ImageView zanIcon;
    private ImageView favorIcon;
    /**
     * Latest topic detail from the loader or an UpdateTopicDetailDataEvent; it stays null until
     * the first load, and the methods that read it without a check run only after that.
     */
    TopicDetailJsonData topicDetail;
    long topicId;
    /**
     * Comment to scroll to after the first load; a value above zero triggers the jump, which sets
     * it to -1 so it runs only once.
     */
    private long commentId;
    /**
     * Club the user came from; a match with the topic's club is passed to the header through
     * setShouldFinish.
     */
    private long fromClubId;

    // 上拉加载更多起始的数据id
    private long limitId;

    TopicHeaderView topicHeaderView;
    TopicDetailMoreMenu moreMenu;
    SaturnPullToRefreshListView listView;
    CommentListAdapter commentAdapter;
    private View inputLayout;
    private View askInputLayout;
    TopicDetailLoader detailLoader;
    private NavigationBarLayout navigationBar;
    LoadingDataTipsView loadingDataTipsView;

    private TextView normalInput;
    private TextView askInput;

    private ListScrollHelper listScrollHelper;
    private LoadMoreView loadMoreView;
    private View noReplyView;

    /**
     * Read from the intent extra "__show_kemu__"; together with kemuShown it limits the kemu view
     * to the first header render.
     */
    private boolean showKemu;
    HotTopicsView hotTopicsView;
    /** 热门话题是否已加载 */
    boolean hotTopicsLoaded;
    private View shareWxView;
    private View bottomView;
    private TitlePromptView titleAlertView;
    private TitleAlertHelper titleAlertHelper;
    private boolean kemuShown;
    // 页面是否有加载数据
    private boolean dataLoaded;
    /**
     * Reply added locally by addTempComment; updateCommentList moves it to the top of the list on
     * every later change.
     */
    private CommentListJsonData tempComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initOther, because every findViewById call in the init
        // methods needs the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saturn__activity_topic_detail);
        initOther();
        registerBroadcastReceiver();
        // Built after initOther, which assigns titleAlertView.
        titleAlertHelper = new TitleAlertHelper(this, titleAlertView);
        titleAlertHelper.register();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.callalin.android.saturn.ACTION_ZAN_START");
        intentFilter.addAction("cn.callalin.android.saturn.ACTION_ZAN_CLICK_FAIL");
        intentFilter.addAction("cn.callalin.android.saturn.ACTION_ZAN_CLICK_SUCCESS");
        // zanReceiver is registered separately from broadcastReceiver and gets its own unregister
        // call in onDestroy.
        CoreConfig.getLocalBroadcastManager().registerReceiver(zanReceiver, intentFilter);
        if (commentAdapter != null) {
            commentAdapter.init();
        }
        SaturnEventBus.register(this);
    }

    final void updateBottomView() {
        // Locked topics hide the whole reply and like bar; otherwise it is shown. Runs after each
        // detail load.
        if (topicDetail.isLocked()) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getStatName() {
        return "帖子详情";
    }

    /**
     * Launches the detail page for a topic. A negative clubId is stored as 0, so -5 arrives as 0
     * in "__from_club_id__".
     */
    public static void start(Context context, final long topicId, long clubId) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("__topic_id__", topicId);
        intent.putExtra("__from_club_id__", clubId < 0 ? 0 : clubId);
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.handleBackPressed(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onCreate: audio stops, both local receivers, the title alert helper and
        // the bus registration are released, and the header's web view is destroyed.
        AudioPlayerManager.getInstance().stop();
        CoreConfig.getLocalBroadcastManager().unregisterReceiver(broadcastReceiver);
        titleAlertHelper.unregister();
        CoreConfig.getLocalBroadcastManager().unregisterReceiver(zanReceiver);
        destroyWebView();
        if (commentAdapter != null) {
            commentAdapter.release();
        }
        SaturnEventBus.unregister(this);
    }

    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.callalin.android.saturn.ACTION_SEND_REPLY_SUCCESS");
        // These two action strings join the prefix with an underscore, unlike the others; senders
        // must use exactly these strings to reach this receiver.
        intentFilter.addAction("cn.callalin.android.saturn_ACTION_TOPIC_DELETED");
        intentFilter.addAction("cn.callalin.android.saturn_ACTION_TOPIC_CHANGED");
        intentFilter.addAction("cn.callalin.android.saturn.ACTION_COMMENT_DELETED");
        intentFilter.addAction("cn.callalin.android.saturn.ACTION_FAVOR");
        intentFilter.addAction("cn.callalin.android.saturn.ACTION_SEND_ASK_APPEND_SUCCESS");
        intentFilter.addAction("cn.callalin.android.saturn.ACTION_FAVOR_REMOVE");
        intentFilter.addAction("cn.callalin.android.account.ACTION_LOGINED");
        intentFilter.addAction("cn.callalin.android.account.ACTION_LOGOUT");
        CoreConfig.getLocalBroadcastManager().registerReceiver(broadcastReceiver, intentFilter);
    }

    private void initOther() {
        // A missing extra gives -1, and any id of 0 or below shows a toast and closes the page
        // before the loader or views are set up.
        topicId = getIntent().getLongExtra("__topic_id__", -1);
        if (topicId <= 0) {
            ToastUtils.showToast("当前帖子ID非法:" + topicId);
            finish();
            return;
        }
        commentId = getIntent().getLongExtra("__comment_id__", 0);
        fromClubId = getIntent().getLongExtra("__from_club_id__", 0);
        // The loader gets this activity as its callback, so its results arrive in
        // onTopicDetailLoaded, onCommentsRefreshed, onMoreCommentsLoaded and onError.
        detailLoader = new TopicDetailLoader(topicId, commentId, this);
        loadingDataTipsView = (LoadingDataTipsView) findViewById(R.id.no_data_tip);
        titleAlertView = (TitlePromptView) findViewById(R.id.title_alert_view);
        showKemu = getIntent().getBooleanExtra("__show_kemu__", false);
        initNavigationBar();
        initListView();
        initInputLayouts();
        initBottomViews();
        // Needs listView, commentAdapter and loadMoreView, so it must run after initListView.
        listScrollHelper = new ListScrollHelper(listView.getRefreshableView(), commentAdapter, loadMoreView, this);
        // Runs last, once every view that the callbacks touch exists.
        loadData();
    }

    private void initInputLayouts() {
        askInputLayout = findViewById(R.id.ask_input_layout);
        inputLayout = findViewById(R.id.normal_reply_layout);
        askInputLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.GONE);
    }

    private void initBottomViews() {
        bottomView = findViewById(R.id.send_view);
        zanIcon = (ImageView) findViewById(R.id.zan_icon_iv);
        normalInput = (TextView) findViewById(R.id.normal_input);
        askInput = (TextView) findViewById(R.id.ask_input);
        askInput.setOnClickListener(this);
        normalInput.setOnClickListener(this);
        zanIcon.setOnClickListener(this);
        // INVISIBLE keeps the bar's layout space while it is hidden; onTopicDetailLoaded shows it,
        // and updateBottomView hides it for locked topics.
        bottomView.setVisibility(View.INVISIBLE);
        View favorLayout = findViewById(R.id.saturn__detail_favor_ll);
        favorLayout.setOnClickListener(this);
        favorIcon = (ImageView) findViewById(R.id.saturn__detail_favor);
        favorIcon.setOnClickListener(this);
        // The favourite icon stays disabled and not clickable until onTopicDetailLoaded enables it
        // with real data.
        favorIcon.setClickable(false);
        View shareButton = findViewById(R.id.saturn__detail_share);
        shareButton.setClickable(true);
        shareButton.setOnClickListener(this);
        favorIcon.setEnabled(false);
        askInputLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.GONE);
    }

    final void loadData() {
        detailLoader.loadDetail();
    }

    private void initListView() {
        shareWxView = findViewById(R.id.click_share_wx);
        shareWxView.setOnClickListener(new ShareWxClickListener(this));
        listView = (SaturnPullToRefreshListView) findViewById(R.id.tieba_single_listview);
        // Kept hidden until the first detail load makes it visible.
        listView.setVisibility(View.INVISIBLE);
        noReplyView = ViewUtils.inflate(this, R.layout.saturn__topic_detail_no_reply);
        noReplyView.setOnClickListener(new NoReplyClickListener(this));
        noReplyView.setVisibility(View.GONE);
        hotTopicsView = HotTopicsView.newInstance(this);
        topicHeaderView = new TopicHeaderView(this);
        topicHeaderView.setKemuViewVisible(showKemu);
        loadMoreView = new LoadMoreView(this);
        commentAdapter = new CommentListAdapter(this, this);
        // Header and footer order sets the row order: topic header above the comments, then the
        // load-more row, then the no-reply row.
        commentAdapter.addHeaderView(topicHeaderView);
        commentAdapter.addFooterView(loadMoreView);
        commentAdapter.addFooterView(noReplyView);
        listView.setAdapter(commentAdapter);
        listView.setOnRefreshListener(new RefreshListener(this));
    }

    final void reloadWebView() {
        // Each link of the chain may be null, for example before any topic is rendered; the guard
        // makes the reload a no-op in that case.
        if (topicHeaderView == null
                || topicHeaderView.getTopicViewFrame() == null
                || topicHeaderView.getTopicViewFrame().getExtraView() == null
                || topicHeaderView.getTopicViewFrame().getExtraView().getSuperWebView() == null) {
            return;
        }
        topicHeaderView.getTopicViewFrame().getExtraView().getSuperWebView().reload();
    }

    public void onEventMainThread(UpdateTopicDetailDataEvent event) {
        // Replaces the held detail and rebuilds the header from it, without reloading comments
        // from the server.
        topicDetail = event.getData();
        renderTopicDetail(topicDetail);
    }

    private void destroyWebView() {
        if (topicHeaderView == null
                || topicHeaderView.getTopicViewFrame() == null
                || topicHeaderView.getTopicViewFrame().getExtraView() == null
                || topicHeaderView.getTopicViewFrame().getExtraView().getSuperWebView() == null) {
            return;
        }
        // Same null chain as reloadWebView; called from onDestroy to release the header's web
        // view.
        topicHeaderView.getTopicViewFrame().getExtraView().getSuperWebView().destroy();
    }

    private BroadcastReceiver zanReceiver = new RegDateCollector(this);

    private void initNavigationBar() {
        // Created once per setup and handed to the listener, so any values it stores in them
        // persist across clicks.
        final AtomicLong clickTimes = new AtomicLong();
        final AtomicInteger clickCount = new AtomicInteger();
        navigationBar = (NavigationBarLayout) findViewById(R.id.navigation_bar);
        navigationBar.setOnClickListener(new NavigationClickListener(this, clickTimes, clickCount));
        navigationBar.setImage(navigationBar.getLeftPanel(), new ChoiceCollector(this));
    }

    private void initRightPanel() {
        // Cleared first because this runs after each detail load, and the buttons would otherwise
        // pile up.
        navigationBar.getRightPanel().removeAllViews();
        // Ask topics get an extra publish button placed before the more menu.
        if (TopicTypeUtils.isAskTopic(topicDetail.getTopicType())) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.saturn__ask_publish);
            imageView.setOnClickListener(new AskPublishClickListener(this));
            navigationBar.getRightPanel().addView(imageView);
        }
        moreMenu = new TopicDetailMoreMenu(this);
        navigationBar.getRightPanel().addView(moreMenu);
        moreMenu.setImage(R.drawable.saturn__pop_menu_more);
        moreMenu.setOnClickListener(new MoreMenuClickListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v == normalInput || v == askInput) {
            DialogHelper.onEvent("帖子详情-点击下方回复");
            // Both bottom inputs reuse the header's reply view through performClick, so they
            // follow the same reply path as that view.
            topicHeaderView.getTopicViewFrame().reply.performClick();
        } else if (v == zanIcon) {
            topicHeaderView.doZan();
        } else if (v.getId() == R.id.saturn__detail_share) {
            doShare();
        }
    }

    @Override
    public void doShare() {
        // moreMenu is created in initRightPanel, which runs after the first detail load.
        moreMenu.doShareWork(topicDetail, topicHeaderView, false);
    }

    /**
     * True only when a user is signed in and their id equals the topic author's user id; a
     * signed-out user gives a null id, which never matches.
     */
    private boolean isHostReply() {
        AuthUser authUser = AccountManager.getInstance().getCurrentUser();
        String id = authUser == null ? null : authUser.getCallalinId();
        return topicDetail != null && topicDetail.getAuthor().getUserId().equals(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For this request code, RESULT_OK clears the bottom input, while a cancel with data puts
        // back the text returned under "data".
        if (requestCode == 1982) {
            if (resultCode == Activity.RESULT_OK) {
                normalInput.setText("");
            } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
                CharSequence content = data.getCharSequenceExtra("data");
                normalInput.setText(content);
            }
        }
    }

    @Override
    public void onTopicDetailLoaded(TopicDetailJsonData jsonData, List<CommentListJsonData> comments, boolean hasMore, int ready) {
        // Marks that data has been shown, which makes onError use ErrorHandler instead of the
        // full-page retry tip.
        dataLoaded = true;
        loadingDataTipsView.hide();
        // A ready value of 0 or below leaves the loader's page count as it was.
        if (ready > 0) {
            detailLoader.setPageCount(ready);
        }
        this.topicDetail = jsonData;
        favorIcon.setEnabled(true);
        commentAdapter.setTopicDetailJsonData(topicDetail);
        if (CollectionUtils.isNotEmpty(comments)) {
            limitId = comments.get(comments.size() - 1).getCommentId();
            noReplyView.setVisibility(View.GONE);
        } else {
            noReplyView.setVisibility(View.VISIBLE);
        }
        // The order below matters: the adapter list is refilled before renderTopicDetail, whose
        // updateCommentList then pins the best answer and any temp reply in that fresh list.
        topicHeaderView.setShouldFinish(jsonData.getClubId() == fromClubId);
        commentAdapter.getDataList().clear();
        commentAdapter.getDataList().addAll(comments);
        commentAdapter.notifyDataSetChanged();
        renderTopicDetail(jsonData);
        initRightPanel();
        // Selected means no longer available: a topic that cannot be liked or favourited again
        // shows its icon in the selected state.
        zanIcon.setSelected(!topicDetail.isZanable());
        favorIcon.setSelected(!topicDetail.isFavorable());
        listView.onRefreshComplete();
        listView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        updateBottomView();
        DialogHelper.updateLoadMore(listScrollHelper, comments, hasMore);
        if (commentId > 0) {
            int position = -1;
            if (CollectionUtils.isNotEmpty(comments)) {
                // Looks for the comment passed in "__comment_id__" among the loaded comments only;
                // if it is not on this page, no scrolling happens.
                for (int i = 0; i < comments.size(); i++) {
                    if (comments.get(i).getCommentId() == commentId) {
                        position = i;
                        break;
                    }
                }
            }
            if (position != -1) {
                // Selects index + 2, so a match at index 3 selects list row 5; the offset has to
                // follow the number of rows placed before the comments.
                listView.getRefreshableView().setSelection(position + 2);
            }
            commentId = -1;
        }
    }

    private void loadHotTopics() {
        // Fetches one page of five from a null cursor, and only while hotTopicsLoaded is false.
        if (!hotTopicsLoaded) {
            PageModel page = new PageModel();
            page.setCursor(null);
            page.setPageSize(5);
            CoreConfig.execute(new HotTopicsLoadTask(this, page));
        }
    }

    /**
     * Rebuilds the header from scratch on each call; the old header is removed first so headers do
     * not pile up.
     */
    final void renderTopicDetail(TopicDetailJsonData data) {
        if (topicHeaderView != null) {
            commentAdapter.removeHeaderView(topicHeaderView);
        }
        topicHeaderView = new TopicHeaderView(this);
        TopicRenderer renderer = TopicRendererFactory.getInstance().getRenderer(data.getTopicType());
        RendererBuilder builder = new RendererBuilder();
        builder.setContext(this);
        // render runs before the header is added to the adapter and postRender after it, so
        // postRender works on a header already in the list.
        renderer.render(data, topicHeaderView, builder);
        // The kemu view shows only on the first render when showKemu is set; later renders hide
        // it.
        if (showKemu && !kemuShown) {
            topicHeaderView.setKemuViewVisible(true);
            kemuShown = true;
        } else {
            topicHeaderView.setKemuViewVisible(false);
        }
        commentAdapter.addHeaderView(topicHeaderView);
        renderer.postRender(data, topicHeaderView, builder);
        commentAdapter.notifyDataSetChanged();
        TopicAskExtraJsonData askExtra = TopicAskExtraJsonData.from(data.getExtraData());
        if (TopicTypeUtils.isAskTopic(data.getTopicType())) {
            inputLayout.setVisibility(View.GONE);
            askInputLayout.setVisibility(View.VISIBLE);
            askInput.setEnabled(true);
            askInput.setOnClickListener(this);
            // The author may add more question details only while there are fewer than three and
            // no best answer; with 3 details, or any best answer id above 0, the input is
            // disabled.
            if (isHostReply()) {
                int appendCount = askExtra == null
                        ? 0
                        : askExtra.getQuestionAppendList() == null
                        ? 0
                        : askExtra.getQuestionAppendList().size();
                boolean hasBestComment = askExtra != null && askExtra.getBestCommentId() > 0;
                if (appendCount < 3 && !hasBestComment) {
                    askInput.setHint("添加问题补充");
                } else {
                    askInput.setHint("无法添加问题补充");
                    askInput.setOnClickListener(null);
                    askInput.setEnabled(false);
                }
            } else {
                askInput.setHint("我来回答");
            }
        } else {
            inputLayout.setVisibility(View.VISIBLE);
            askInputLayout.setVisibility(View.GONE);
        }
        // Removed before the check, so hot topics appear at most once and only for topics that are
        // not asks.
        commentAdapter.removeHeaderView(hotTopicsView);
        if (!TopicTypeUtils.isAskTopic(data.getTopicType())) {
            commentAdapter.addHeaderView(hotTopicsView);
            loadHotTopics();
        }
        // Passes true so the adapter refreshes only if the pinned rows actually moved.
        updateCommentList(data, true);
        if (TopicTypeUtils.isAskTopic(data.getTopicType())) {
            navigationBar.setTitle("问答内容");
            // Posts a visit event on every render, including re-renders from
            // UpdateTopicDetailDataEvent.
            SaturnEventBus.post(new VisitAskTopicDetailEvent());
        } else {
            navigationBar.setTitle("话题内容");
            SaturnEventBus.post(new VisitNormalTopicDetailEvent());
        }
    }

    /**
     * Pins the best answer first and any temp reply second. Example: list [A1, B2, C3], temp id 2,
     * best id 3 gives [C3, B2, A1].
     */
    private void updateCommentList(TopicDetailJsonData data, boolean notify) {
        if (data != null) {
            boolean changed = false;
            TopicAskExtraJsonData askExtra = TopicAskExtraJsonData.from(data.getExtraData());
            // A missing extra or a best id of 0 or below becomes -1, which no comment id matches.
            long bestCommentId = askExtra == null || askExtra.getBestCommentId() <= 0
                    ? -1
                    : askExtra.getBestCommentId();
            CommentListJsonData bestComment = null;
            // Iterates over a copy because the loop removes from the live list, which would break
            // iteration over that list.
            List<CommentListJsonData> currentData = new ArrayList<>(commentAdapter.getDataList());
            for (CommentListJsonData comment : currentData) {
                if (tempComment != null && tempComment.getCommentId() == comment.getCommentId()) {
                    commentAdapter.getDataList().remove(comment);
                    changed = true;
                }
                if (comment.getCommentId() == bestCommentId) {
                    commentAdapter.getDataList().remove(comment);
                    changed = true;
                    bestComment = comment;
                }
            }
            if (tempComment != null) {
                if (CollectionUtils.isEmpty(commentAdapter.getDataList())) {
                    commentAdapter.getDataList().add(tempComment);
                } else {
                    commentAdapter.getDataList().add(0, tempComment);
                }
                changed = true;
            }
            if (bestComment != null) {
                if (CollectionUtils.isEmpty(commentAdapter.getDataList())) {
                    commentAdapter.getDataList().add(bestComment);
                } else {
                    commentAdapter.getDataList().add(0, bestComment);
                }
                changed = true;
            }
            // When the temp reply is also the best answer it would be listed twice, so the temp
            // entry is dropped and the best answer stays on top.
            if (tempComment != null && bestComment != null
                    && tempComment.getCommentId() == bestComment.getCommentId()) {
                commentAdapter.getDataList().remove(tempComment);
            }
            if (notify && changed) {
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCommentsRefreshed(List<CommentListJsonData> jsonDatas, boolean hasMore, int ready) {
        loadingDataTipsView.hide();
        if (ready > 0) {
            detailLoader.setPageCount(ready);
        }
        // When the loader reports page 0, page 1 is requested.
        if (detailLoader.getCurrentPage() == 0) {
            detailLoader.loadPage(1);
        }
        // The old rows are dropped even when the new batch is empty; pinning then runs without
        // notifying, and the single notify below covers both steps.
        commentAdapter.getDataList().clear();
        if (CollectionUtils.isNotEmpty(jsonDatas)) {
            limitId = jsonDatas.get(jsonDatas.size() - 1).getCommentId();
            commentAdapter.getDataList().addAll(jsonDatas);
        }
        updateCommentList(topicDetail, false);
        commentAdapter.notifyDataSetChanged();
        DialogHelper.updateLoadMore(listScrollHelper, jsonDatas, hasMore);
    }

    @Override
    public void onMoreCommentsLoaded(List<CommentListJsonData> jsonDatas, boolean hasMore, int ready) {
        loadingDataTipsView.hide();
        if (ready > 0) {
            detailLoader.setPageCount(ready);
        }
        if (CollectionUtils.isNotEmpty(jsonDatas)) {
            List<CommentListJsonData> comments = commentAdapter.getDataList();
            for (int i = 0; i < comments.size(); i++) {
                CommentListJsonData comment = comments.get(i);
                // Drops the first temp-flagged row before appending, so a reply added locally in
                // oldest-first order is not left between old and new pages.
                if (comment.isTemp()) {
                    comments.remove(i);
                    break;
                }
            }
            limitId = jsonDatas.get(jsonDatas.size() - 1).getCommentId();
            commentAdapter.getDataList().addAll(jsonDatas);
            commentAdapter.notifyDataSetChanged();
        }
        updateCommentList(topicDetail, true);
        DialogHelper.updateLoadMore(listScrollHelper, jsonDatas, hasMore);
    }

    @Override
    public void onError(int from, int errorCode, String msg) {
        listView.onRefreshComplete();
        // These two codes show the server message and close the page instead of using normal error
        // handling.
        if (errorCode == 10202 || errorCode == 10201) {
            ToastUtils.showToast(msg);
            finish();
            return;
        }
        // Once data has been shown, errors go to ErrorHandler; before that, a full-page tip with a
        // retry click listener replaces the content.
        if (dataLoaded) {
            new ErrorHandler(this).onError(from, errorCode, msg);
        } else {
            loadingDataTipsView.showTips("请求失败，点击重试", R.drawable.saturn__alert_wifi);
            loadingDataTipsView.setOnClickListener(new CarModelCollector(this));
        }
    }

    final void addTempComment(CommentListJsonData jsonData) {
        tempComment = jsonData;
        // Newest-first puts the reply at the top; otherwise it is flagged temp and appended.
        // Either way updateCommentList then moves it to index 0, so [A, B] becomes [T, A, B].
        if (detailLoader.isNewestFirst()) {
            commentAdapter.getDataList().add(0, tempComment);
        } else {
            jsonData.setTemp(true);
            commentAdapter.getDataList().add(tempComment);
        }
        noReplyView.setVisibility(View.GONE);
        updateCommentList(topicDetail, false);
        commentAdapter.notifyDataSetChanged();
        // Scrolling runs 50 ms later, through a posted runnable.
        CoreConfig.postDelayed(new ReplyScrollRunnable(this), 50L);
    }

    @Override
    public void onReplyClick(final long commentId, String title) {
        // When the guard returns true, no reply page is opened.
        if (ActionGuard.intercept("回复帖子")) {
            return;
        }
        ReplyActivityChooser.ReplyParams params = new ReplyActivityChooser.ReplyParams(topicId, topicDetail.getTopicType());
        params.setCommentId(commentId);
        params.setHostReply(isHostReply());
        params.setTitle("回复" + title);

        TopicAskExtraJsonData askExtra = TopicAskExtraJsonData.from(topicDetail.getExtraData());
        boolean hasBestComment = askExtra != null && askExtra.getBestCommentId() > 0;
        // Other users answering an ask without a best answer see the total reward in the hint;
        // score 20 plus system reward 5 shows 25.
        if (!isHostReply() && !hasBestComment && askExtra != null) {
            int extraReward = askExtra.getSystemRewardScore();
            String goldSizeStr = "回复被采纳将奖励" + String.valueOf(askExtra.getScore() + extraReward) + "金币";
            params.setContentTextHint(goldSizeStr);
        }

        ReplyActivityChooser.start(this, params);
    }

    @Override
    public void onPageChanged(int which) {
        // Shows the loading tip, which the next loader callback hides.
        loadingDataTipsView.showLoading();
        detailLoader.loadPage(which);
    }

    @Override
    public void onLoadMore() {
        DialogHelper.onEvent("帖子详情-上拉加载更多");
        detailLoader.loadMore(limitId);
    }

    @Override
    public void onCommentManage(CommentListJsonData jsonData) {
        if (ActionGuard.intercept("帖子管理")) {
            return;
        }
        // Nothing opens when the comment allows no operations, that is, when the value is 0 or
        // below.
        if (jsonData.getCommentOperation() > 0) {
            ManagerUtils.showCommentManageButtonList(this, jsonData.getCommentOperation(), jsonData.getCommentId());
        }
    }

    public void onEventMainThread(PublishReplySuccessEvent event) {

    }
}
