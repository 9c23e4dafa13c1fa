/*
 * Cursor-paged list of comments for the topic and place token read from the arguments, with an
 * AddressInfoHeader on top that shows the address statistics, the bill and the violation rules.
 * The parent may call showStatistics or showWeiZhangRules before this fragment's view exists, so
 * ensureCommentView creates the header lazily and onContentViewCreated attaches that same
 * instance. After every page load or failure, updateNoMoreState shows or hides the header's empty
 * placeholder and stops further paging when there is nothing to show.
 */
package cn.callalin.calmetec.details;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import adapters.BaseListAdapter;
import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.CommentConfig;
import cn.callalin.android.comment.reform.CommentManager;
import cn.callalin.android.comment.reform.mvp.model.CommentBaseModel;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.ui.framework.fetcher.PageFetcher;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import cn.callalin.calmetec.details.mvp.mode.AddressModel;
import cn.callalin.calmetec.details.mvp.mode.MyBillModel;
import cn.callalin.calmetec.details.mvp.mode.StatModel;
import cn.callalin.calmetec.details.mvp.view.AddressInfoHeader;
import cn.callalin.calmetec.entity.WeiZhangRule;
import commentdata.CommentDataSource;
import commentlist.CommentListAdapter;
import fragments.PagingListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近违章点评列表 Fragment
 */
public class CommentListFragment extends PagingListFragment<CommentBaseModel> {

    private static final String TAG = "CommentListFragment";

    public static final String KEY_TOPIC = "key_topic";
    public static final String KEY_PLACE_TOKEN = "key_place_token";

    private CommentConfig commentConfig;
    private String topic;
    private String placeToken;

    private AddressInfoHeader commentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Whichever caller runs first creates the header with the Context it passes; every later call
     * reuses that instance, so data bound early is still shown once the header is attached.
     */
    private void ensureCommentView(Context context) {
        if (commentView == null) {
            commentView = new AddressInfoHeader(context);
        }
    }

    @Override
    public void onContentViewCreated(View view, Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        ensureCommentView(getContext());
        // Pull to refresh is turned off, which fits the empty onRefreshStart and onRefreshEnd
        // below.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.addHeaderView(commentView.getRootView());
    }

    @Override
    protected void onPageLoaded(PageModel pageModel, List<CommentBaseModel> newList) {
        super.onPageLoaded(pageModel, newList);
        updateNoMoreState(newList);
    }

    @Override
    protected void onPageLoadFailed(PageModel pageModel) {
        super.onPageLoadFailed(pageModel);
        updateNoMoreState(null);
    }

    private void updateNoMoreState(List<CommentBaseModel> newList) {
        // On failure (null) only the adapter's existing data counts. On success the list counts as
        // empty only if both the new page and the adapter are empty; for example, an empty second
        // page after 10 loaded comments hides the placeholder and does not set noMore here.
        boolean isDataEmpty = newList == null ? isDataEmpty() : isResultEmpty(newList);
        if (isDataEmpty) {
            recyclerView.setNoMore(true);
            commentView.setEmptyVisibility(View.VISIBLE);
            // When there is no data the footer is hidden as well, leaving only the header's empty
            // placeholder.
            if (recyclerView.getFootView() != null) {
                recyclerView.getFootView().setVisibility(View.GONE);
            }
        } else {
            commentView.setEmptyVisibility(View.GONE);
        }
    }

    private boolean isResultEmpty(List<CommentBaseModel> newList) {
        return CollectionUtils.isEmpty(newList) && isDataEmpty();
    }

    private boolean isDataEmpty() {
        // A missing adapter counts as not empty, so the placeholder stays hidden.
        return adapter != null && CollectionUtils.isEmpty(adapter.getData());
    }

    public void showWeiZhangRules(Context context, List<WeiZhangRule> rules) {
        ensureCommentView(context);
        commentView.setWeizhangRules(rules);
    }

    public void showStatistics(Context context, AddressModel addressModel, StatModel statModel, MyBillModel myBillModel) {
        ensureCommentView(context);
        commentView.bind(addressModel, statModel, myBillModel);
    }

    @Override
    protected void onFirstLoad() {
        super.onFirstLoad();
        loadFirstPage();
    }

    @Override
    protected void onRefreshStart() {
    }

    @Override
    protected void onRefreshEnd() {
    }

    @Override
    protected PageFetcher<CommentBaseModel> createFetcher() {
        return new PageFetcher<CommentBaseModel>() {
            @Override
            protected List<CommentBaseModel> fetchPage(PageModel pageModel) {
                CommentDataSource api = CommentManager.getInstance().getDataSource();
                List<CommentBaseModel> models;
                try {
                    // Any exception is logged and turned into an empty page, so fetchPage never
                    // returns null and a network error looks the same as an empty result.
                    List<CommentListJsonData> jsonDataList = api.fetchComments(commentConfig, pageModel);
                    models = api.toModels(commentConfig, jsonDataList);
                } catch (Exception e) {
                    LogUtils.e(TAG, "fetchHttpData " + e);
                    models = null;
                }
                return models == null ? new ArrayList<CommentBaseModel>() : models;
            }
        };
    }

    @Override
    protected BaseListAdapter<CommentBaseModel> createAdapter() {
        return new CommentListAdapter(commentConfig, true);
    }

    @Override
    protected PageModel.PageMode getPageMode() {
        return PageModel.PageMode.CURSOR;
    }

    /**
     * Without arguments both topic and placeToken stay null and are still passed into
     * CommentConfig.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            topic = bundle.getString(KEY_TOPIC);
            placeToken = bundle.getString(KEY_PLACE_TOKEN);
        }

        commentConfig = new CommentConfig(placeToken, topic);
        LogUtils.d(TAG, String.format("initData, topic=%s, placeToken=%s", topic, placeToken));
    }

    @Override
    public String getStatName() {
        return "评论列表页";
    }
}
