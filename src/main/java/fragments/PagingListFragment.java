package fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.android.core.config.BaseFragment;
import cn.callalin.android.ui.framework.fetcher.PageFetcher;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

import adapters.BaseListAdapter;
import task.TaskCallback;
import task.TaskRunner;

/**
 * 分页的 RecyclerView 列表 Fragment：可加列表头，滑到底部加载下一页，没有更多时显示"没有更多了"
 */
public abstract class PagingListFragment<T> extends BaseFragment {

    protected PagingRecyclerView recyclerView;
    protected BaseListAdapter<T> adapter;

    private PageFetcher<T> fetcher;
    private PageModel lastPage;
    private boolean loading;
    private boolean noMore;

    protected abstract PageFetcher<T> createFetcher();

    protected abstract BaseListAdapter<T> createAdapter();

    protected abstract PageModel.PageMode getPageMode();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new PagingRecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fetcher = createFetcher();
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        onContentViewCreated(view, savedInstanceState);
        onFirstLoad();
    }

    protected void onContentViewCreated(View view, Bundle savedInstanceState) {
    }

    protected void onFirstLoad() {
    }

    protected void onRefreshStart() {
    }

    protected void onRefreshEnd() {
    }

    protected void loadFirstPage() {
        noMore = false;
        recyclerView.setNoMore(false);
        PageModel first = new PageModel(getPageMode());
        first.setPage(1);
        onRefreshStart();
        load(first);
    }

    private void loadNextPage() {
        if (loading || noMore || lastPage == null) {
            return;
        }
        PageModel next = new PageModel(getPageMode());
        if (getPageMode() == PageModel.PageMode.CURSOR) {
            if (lastPage.getNextPageCursor() == null && lastPage.getPage() <= 0) {
                return;
            }
            next.setCursor(lastPage.getNextPageCursor());
        }
        next.setPage(lastPage.getPage() + 1);
        load(next);
    }

    private void load(final PageModel pageModel) {
        if (fetcher == null) {
            return;
        }
        loading = true;
        TaskRunner.execute(new TaskCallback<List<T>>() {
            @Override
            public List<T> request() throws Exception {
                return fetcher.fetch(pageModel);
            }

            @Override
            public void onApiSuccess(List<T> result) {
                lastPage = pageModel;
                List<T> list = result == null ? new ArrayList<T>() : result;
                if (list.isEmpty()) {
                    noMore = true;
                    recyclerView.setNoMore(true);
                }
                onPageLoaded(pageModel, list);
            }

            @Override
            public void onApiFailure(Exception exception) {
                onPageLoadFailed(pageModel);
            }

            @Override
            public void onApiFinished() {
                loading = false;
                if (pageModel.getPage() <= 1) {
                    onRefreshEnd();
                }
            }

            @Override
            protected boolean isCallbackAlive() {
                return isAdded();
            }
        });
    }

    protected void onPageLoaded(PageModel pageModel, List<T> newList) {
        if (adapter == null) {
            return;
        }
        if (pageModel.getPage() <= 1) {
            adapter.setData(newList);
        } else {
            adapter.appendData(newList);
        }
    }

    protected void onPageLoadFailed(PageModel pageModel) {
    }

    /**
     * 支持列表头和"没有更多"列表尾的 RecyclerView
     */
    public static class PagingRecyclerView extends RecyclerView {

        private final List<View> headers = new ArrayList<>();
        private final TextView footView;
        private boolean pullRefreshEnabled = true;
        private Adapter inner;
        private final WrapAdapter wrapper = new WrapAdapter();

        public PagingRecyclerView(Context context) {
            super(context);
            footView = new TextView(context);
            footView.setGravity(Gravity.CENTER);
            footView.setPadding(0, 24, 0, 24);
            footView.setTextColor(0xFF999999);
            footView.setText("没有更多了");
            footView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footView.setVisibility(GONE);
        }

        public void setPullRefreshEnabled(boolean enabled) {
            pullRefreshEnabled = enabled;
        }

        public void addHeaderView(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            headers.add(view);
            wrapper.notifyDataSetChanged();
        }

        public void setNoMore(boolean noMore) {
            footView.setVisibility(noMore ? VISIBLE : GONE);
        }

        public View getFootView() {
            return footView;
        }

        @Override
        public void setAdapter(Adapter adapter) {
            inner = adapter;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        wrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        wrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        wrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        wrapper.notifyDataSetChanged();
                    }
                });
            }
            super.setAdapter(wrapper);
        }

        private final class WrapAdapter extends Adapter<ViewHolder> {
            private static final int TYPE_HEADER_BASE = -1000;
            private static final int TYPE_FOOTER = -2000;

            private int innerCount() {
                return inner == null ? 0 : inner.getItemCount();
            }

            @Override
            public int getItemCount() {
                return headers.size() + innerCount() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                if (position < headers.size()) {
                    return TYPE_HEADER_BASE - position;
                }
                int index = position - headers.size();
                if (index >= innerCount()) {
                    return TYPE_FOOTER;
                }
                return inner.getItemViewType(index);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == TYPE_FOOTER) {
                    return new ViewHolder(footView) {
                    };
                }
                if (viewType <= TYPE_HEADER_BASE && viewType > TYPE_FOOTER) {
                    return new ViewHolder(headers.get(TYPE_HEADER_BASE - viewType)) {
                    };
                }
                return inner.onCreateViewHolder(parent, viewType);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                int index = position - headers.size();
                if (index >= 0 && index < innerCount()) {
                    inner.onBindViewHolder(holder, index);
                }
            }
        }
    }
}
