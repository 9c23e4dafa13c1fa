/*
 * Wraps a pull-to-refresh ListView in a FrameLayout along with loading, empty and network-error
 * overlays, a load-more footer and a hideable search header row. Callers register listeners and an
 * adapter provider through setCallbacks, and report each result through onLoadFinished. A load can
 * start when the list is scrolled near its end, when the footer is tapped, or when the empty or
 * error view is tapped. onLoadFinished merges the new rows into the adapter and picks which
 * overlay and footer text to show. The isLoading flag is set when a load starts and cleared by
 * showList, showEmpty and showNetError, and it keeps scroll and click triggers from starting a
 * second load.
 */
package cn.callalin.android.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.core.config.AppConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.ui.R;
import cn.callalin.android.ui.adapter.ListDataAdapter;
import cn.callalin.android.ui.widget.pulltorefresh.PullToRefreshBase;
import cn.callalin.android.ui.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class CommonPullToRefreshListView<T> extends FrameLayout
        implements View.OnClickListener, AbsListView.OnScrollListener {
    protected PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    View loadingView;
    View netErrorView;
    View emptyView;
    private View footerView;
    private View searchHeaderView;
    private View searchLayout;
    EmptyClickListener emptyClickListener;
    LoadMoreCallback loadMoreCallback;
    RefreshListener refreshListener;
    //是否已处在 Loading 状态，防止多次触发
    boolean isLoading;
    /**
     * The caller's own scroll listener; it receives every scroll event this view gets, before the
     * preload check runs.
     */
    private AbsListView.OnScrollListener onScrollListener;
    //加载更多 Footer 是否已处于添加状态
    private boolean footerAdded;
    /**
     * True only while the finger is driving the scroll, so that flings and programmatic scrolls do
     * not hide the search header.
     */
    private boolean touchScrolling;

    //默认提前4个位置加载
    private int preLoadCount = 4;
    /**
     * Bound to the main looper, so runnables posted from background threads run on the UI thread.
     */
    private Handler mHandler = new Handler(AppConfig.getContext().getMainLooper());
    private AdapterProvider<T> adapterProvider;
    private ListDataAdapter<T> adapter;
    private OnSearchHeaderClickListener searchHeaderClickListener;
    /**
     * The first visible position seen during the last touch scroll; the header is hidden only when
     * this position increases.
     */
    private int lastFirstVisibleItem = 0;
    // 搜索栏是否显示
    boolean hasSearchHeader = false;
    // 显示头部数据页，包括查询数据为空的情况
    private boolean showHeaderData = false;
    /**
     * A debug-only counter shown in the requestLayout log.
     */
    private int requestLayoutCount = 0;
    //是否在列表底部显示文字提示
    private boolean hasFooter = true;

    public CommonPullToRefreshListView(Context context) {
        super(context);
        pullToRefreshListView = new PullToRefreshListView(context, null, R.style.default_CommonPullToRefresh);
        pullToRefreshListView.setId(R.id.common_pull_to_refresh_list);
        pullToRefreshListView.setShowIndicator(false);
        initView();
    }

    public CommonPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullToRefreshListView = new PullToRefreshListView(context, attrs, R.style.default_CommonPullToRefresh);
        pullToRefreshListView.setId(R.id.common_pull_to_refresh_list);
        pullToRefreshListView.setShowIndicator(false);
        initView();
    }

    public ListView getListView() {
        return listView;
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return pullToRefreshListView;
    }

    public void addHeaderView(View view) {
        if (listView != null) {
            listView.addHeaderView(view);
        }
    }

    /**
     * 设置是否可以下拉
     *
     * @param pullDown
     */
    public void setPullDown(boolean pullDown) {
        if (pullDown) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * Must be called before onLoadFinished, because that method reads the adapter created here
     * without a null check. Each call builds a new adapter and replaces the previous one.
     */
    public void setCallbacks(EmptyClickListener emptyClickListener,
                             LoadMoreCallback loadMoreCallback,
                             RefreshListener refreshListener,
                             AdapterProvider adapterProvider) {
        this.emptyClickListener = emptyClickListener;
        this.loadMoreCallback = loadMoreCallback;
        this.refreshListener = refreshListener;
        this.adapterProvider = adapterProvider;

        // Without a load-more callback the footer row is removed, so no load-more row appears.
        if (loadMoreCallback == null) {
            if (listView != null && footerView != null) {
                listView.removeFooterView(footerView);
            }
        }

        // 初始化adapter
        if (adapterProvider != null) {
            adapter = adapterProvider.createAdapter();
            pullToRefreshListView.setAdapter(adapter);
        }
    }

    public void setOnSearchHeaderClickListener(OnSearchHeaderClickListener searchHeaderClickListener) {
        this.searchHeaderClickListener = searchHeaderClickListener;
    }

    public void setHasSearchHeader(boolean hasSearchHeader) {
        this.hasSearchHeader = hasSearchHeader;
    }

    /**
     * Runs the task at once on the main thread; from any other thread it posts the task to
     * mHandler.
     */
    private void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    public void setShowHeaderData(boolean showHeaderData) {
        this.showHeaderData = showHeaderData;
    }

    /**
     * 加载结束的回调。将数据显示在 CommonPullToRefreshListView 中
     *
     * @param finishType  加载结束的方式（成功或是失败）
     * @param refreshType 触发加载的方式：下拉或是加载更多
     * @param data        本次加载的数据
     */
    public void onLoadFinished(FinishType finishType, RefreshType refreshType, List<T> data) {
        if (refreshType == RefreshType.PULL_DOWN) {
            // The pull-to-refresh completion task is posted to run 200 ms later, whatever the
            // finish type.
            AppConfig.postDelayed(new RefreshCompleteTask(this), 200L);
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        // 列表中原有的数据
        boolean listOldDataVisible = adapter.getCount() > 0;
        if (pullToRefreshListView.getVisibility() != VISIBLE) {
            pullToRefreshListView.setVisibility(VISIBLE);
        }
        // The branches depend on whether the adapter had rows before this result. For example, a
        // failed load-more with 20 rows keeps the list and shows a tappable retry footer, while a
        // failed first load with 0 rows switches to the error view.
        if (finishType == FinishType.SUCCESS) {
            if (MiscUtils.isNotEmpty(data)) {
                showList();
                if (refreshType == RefreshType.PULL_DOWN) {
                    // Pull-down rows go to the top of the list; load-more rows go to the end.
                    adapter.insertData(0, data);
                } else {
                    adapter.appendData(data);
                }
                adapter.notifyDataSetChanged();
                // Removing the footer sets footerAdded to false, which lets onScroll start the
                // next load automatically.
                updateFooter(false, false, "");
            } else {
                if (listOldDataVisible) {
                    showList();
                    // A visible footer leaves footerAdded true, so onScroll stops auto-loading;
                    // after this, only a footer tap starts another load.
                    updateFooter(true, false, "加载完毕，没有更多啦！");
                } else {
                    // showHeaderData keeps the list, with its header rows, on screen even when the
                    // first load returns no rows.
                    if (showHeaderData) {
                        showList();
                    } else {
                        showEmpty();
                    }
                    updateFooter(false, false, "");
                }
            }
        } else {
            if (listOldDataVisible) {
                showList();
                updateFooter(true, false, "加载失败，请在网络恢复后点此重试");
            } else {
                showNetError();
                updateFooter(false, false, "");
            }
        }
    }

    /**
     * Hides the three overlays and clears isLoading. It does not make the pull list visible again;
     * onLoadFinished does that before calling it.
     */
    public void showList() {
        setVisibility(VISIBLE);
        netErrorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        isLoading = false;
    }

    public void setEmptyImageResID(int resID) {
        if (emptyView != null) {
            ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.no_result_image);
            emptyImage.setImageResource(resID);
        }
    }

    public void setEmptyTextInfo(String emptyText) {
        if (emptyView != null) {
            TextView emptyTextView = (TextView) emptyView.findViewById(R.id.no_result_title);
            emptyTextView.setText(emptyText);
        }
    }

    /**
     * 显示搜索框
     */
    public void showSearchHeader() {
        // Has no effect unless setHasSearchHeader(true) was called.
        if (hasSearchHeader) {
            searchLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏搜索框
     */
    public void hideSearchHeader() {
        searchLayout.setVisibility(GONE);
    }

    private void initView() {
        // The pull list is inserted at index 0, so the overlays inflated afterwards are drawn
        // above it in this FrameLayout.
        LinearLayout.LayoutParams pulllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        addView(pullToRefreshListView, 0, pulllp);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // With attachToRoot set to true, inflate returns this view, so the lookups below search
        // the children just added.
        ViewGroup root = (ViewGroup) layoutInflater.inflate(R.layout.ui__widget_pull_refresh_listview, this, true);

        listView = pullToRefreshListView.getRefreshableView();

        //3种异常情景
        loadingView = root.findViewById(R.id.loading_view);
        emptyView = root.findViewById(R.id.empty_view);
        emptyView.setOnClickListener(this);
        netErrorView = root.findViewById(R.id.net_error_view);
        netErrorView.setOnClickListener(this);
        //底部加载更多View
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.ui__widget_pull_refresh_footer_layout, null);
        footerView.setOnClickListener(this);
        // The footer is added once before any adapter is set, so ListView wraps the later adapter
        // with header and footer support and updateFooter can add and remove the footer. The next
        // call hides it straight away.
        listView.addFooterView(footerView);
        footerAdded = true;
        updateFooter(false, false, "");

        searchHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.ui__widget_pull_refresh_search_header_layout, null);
        searchLayout = searchHeaderView.findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        // Only the inner searchLayout is hidden; the header row itself stays in the list.
        listView.addHeaderView(searchHeaderView);
        hideSearchHeader();

        // 设置加载栏的回调
        pullToRefreshListView.setOnPullEventListener(new PullEventListenerImpl(this));

        listView.setOnScrollListener(this);

        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new OnRefreshListenerImpl(this));

        getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListenerImpl(this));
    }

    @Override
    public void requestLayout() {
        super.requestLayout();

        if (AppConfig.isDebug()) {
            LogUtils.i("CommonPullToRefreshListView", "requestLayout() : " + (requestLayoutCount++));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(absListView, i);
        }
        // Any state other than a touch scroll, such as a fling or idle, clears the flag.
        if (i == SCROLL_STATE_TOUCH_SCROLL) {
            touchScrolling = true;
        } else {
            touchScrolling = false;
        }
        if (absListView == listView && i == SCROLL_STATE_IDLE && !hasFooter) {
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {
        // Only touch-driven scrolls hide the header. For example, the first visible item going
        // from 2 to 3 hides it, while going from 3 to 1 only records the new position; nothing
        // here shows the header again.
        if (touchScrolling && hasSearchHeader) {
            if (firstVisibleItem > lastFirstVisibleItem) {
                hideSearchHeader();
            }
            lastFirstVisibleItem = firstVisibleItem;
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(absListView, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
        // Preload fires when the last visible position is within preLoadCount of the adapter
        // count. For example, with 20 rows and preLoadCount 4, position 17 gives |17-20| = 3 and
        // loads, while position 16 gives 4 and does not. These positions include the header rows.
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if (footerAdded
                || adapter == null
                || adapter.getCount() <= 0
                || Math.abs(lastVisiblePosition - adapter.getCount()) >= preLoadCount
                || isLoading
                || loadMoreCallback == null
                || !loadMoreCallback.hasMoreData()) {
            return;
        }

        // The progress footer sets footerAdded to true, which blocks further preloads until
        // onLoadFinished removes the footer.
        updateFooter(true, true, "正在加载...");
        loadMore();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;

        if (!hasFooter && listView != null && listView.getFooterViewsCount() > 0 && footerView != null) {
            listView.removeFooterView(footerView);
            footerAdded = false;
        }
    }

    @Override
    public void onClick(View view) {
        // Footer taps ignore hasMoreData, so they retry or fetch again even after the no-more-data
        // message is shown.
        if (loadMoreCallback != null && view == footerView && !isLoading) {
            updateFooter(true, true, "正在加载...");
            loadMore();
        }

        // emptyClickListener takes priority; the load-more callback is used only when no empty
        // listener is set.
        if ((view == netErrorView || view == emptyView) && !isLoading) {
            if (emptyClickListener != null) {
                showLoading();
                isLoading = true;
                emptyClickListener.onEmptyClick();
            } else if (loadMoreCallback != null) {
                showLoading();
                loadMore();
            }
        }

        if (view == searchLayout && searchHeaderClickListener != null) {
            searchHeaderClickListener.onSearchHeaderClick();
        }
    }

    /**
     * Callers check loadMoreCallback before calling this. isLoading is set before the callback
     * runs, so an onLoadFinished reached synchronously inside it can still clear the flag.
     */
    final void loadMore() {
        isLoading = true;
        loadMoreCallback.onLoadMore();
    }

    /**
     * When show is false the footer row is removed from the list, and showProgress and info are
     * ignored.
     */
    private void updateFooter(boolean show, boolean showProgress, String info) {
        if (show) {
            if (!footerAdded) {
                listView.addFooterView(footerView);
                footerAdded = true;
            }
            TextView footerInfo = (TextView) footerView.findViewById(R.id.footer_info);
            View footerProgressBar = footerView.findViewById(R.id.footer_progressbar);
            footerProgressBar.setVisibility(showProgress ? VISIBLE : GONE);
            footerInfo.setText(info);
        } else {
            if (footerAdded) {
                listView.removeFooterView(footerView);
                footerAdded = false;
            }
        }
    }

    public void setPreLoadCount(int preLoadCount) {
        this.preLoadCount = preLoadCount;
    }

    public void showLoading() {
        // Safe to call from any thread, because the task is run or posted through runOnUiThread.
        runOnUiThread(new ShowLoadingTask(this));
    }

    /**
     * Shows only the empty view, hiding the list and the other overlays, and clears isLoading so a
     * tap on the empty view can start a new load.
     */
    public void showEmpty() {
        setVisibility(VISIBLE);
        pullToRefreshListView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        netErrorView.setVisibility(GONE);
        isLoading = false;
    }

    public void showNetError() {
        setVisibility(VISIBLE);
        pullToRefreshListView.setVisibility(GONE);
        netErrorView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        isLoading = false;
    }

    public interface OnSearchHeaderClickListener {
        void onSearchHeaderClick();
    }

    /**
     * Called once for each setCallbacks call with a non-null provider.
     */
    public interface AdapterProvider<T> {
        ListDataAdapter<T> createAdapter();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * hasMoreData is checked only by the scroll preload; footer, empty and error taps call
     * onLoadMore without asking it.
     */
    public interface LoadMoreCallback {
        boolean hasMoreData();
        void onLoadMore();
    }

    public interface EmptyClickListener {
        void onEmptyClick();
    }

    public enum RefreshType {
        PULL_DOWN,
        LOAD_MORE
    }

    public enum FinishType {
        SUCCESS,
        FAILURE
    }
}
