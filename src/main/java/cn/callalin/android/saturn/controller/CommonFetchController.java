package cn.callalin.android.saturn.controller;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import cn.callalin.android.core.api.paging.PageRequest;
import cn.callalin.android.core.api.paging.PageResponse;
import cn.callalin.android.saturn.adapter.BaseListAdapter;

/**
 * Pages a list view by cursor: the subclass makes the adapter, loads a page and names the next
 * cursor; a "load more" footer loads the next page at the end of the list.
 */
public abstract class CommonFetchController<T, V extends View> {
    protected Context context;
    protected BaseListAdapter<T, V> adapter;
    private ListView listView;
    private LoadMoreView loadMoreView;
    private String cursor;
    private boolean hasMore = true;
    private boolean loading;
    private int generation;

    /** Shows the list in the view and loads the first page. */
    public void attach(ListView listView) {
        this.listView = listView;
        this.context = listView.getContext();
        adapter = createAdapter(listView);
        loadMoreView = new LoadMoreView(context);
        loadMoreView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        listView.addFooterView(loadMoreView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total && hasMore && !loading) {
                    loadMore();
                }
            }
        });
        refresh();
    }

    public BaseListAdapter<T, V> getListAdapter() {
        return adapter;
    }

    public void refresh() {
        generation++;
        loading = false;
        cursor = null;
        hasMore = true;
        adapter.getDataList().clear();
        adapter.notifyDataSetChanged();
        loadMore();
    }

    public void loadMore() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        loadMoreView.setState(LoadMoreView.LOADING);
        final PageRequest request = new PageRequest();
        request.setCursor(cursor);
        request.setPageSize(20);
        final int gen = generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                PageResponse<T> page = null;
                try {
                    page = requestData(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final PageResponse<T> result = page;
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen == generation) {
                            onLoaded(result);
                        }
                    }
                });
            }
        }).start();
    }

    void onLoaded(PageResponse<T> page) {
        loading = false;
        if (page == null) {
            loadMoreView.setState(LoadMoreView.ERROR);
            return;
        }
        List<T> list = page.getList();
        if (list != null && !list.isEmpty()) {
            adapter.getDataList().addAll(list);
            cursor = getPageCursor(list, cursor);
        }
        hasMore = page.isHasMore() && list != null && !list.isEmpty();
        adapter.notifyDataSetChanged();
        loadMoreView.setEmptyText(getEmptyText());
        loadMoreView.setState(adapter.getCount() == 0 ? LoadMoreView.EMPTY : hasMore ? LoadMoreView.IDLE : LoadMoreView.NO_MORE);
    }

    /** The host page came to the front / went away. */
    public void onResume() {
    }

    public void onPause() {
    }

    /** State to keep with the host page. */
    protected android.os.Bundle toBundle() {
        return null;
    }

    protected String getEmptyText() {
        return "暂无内容";
    }

    protected int getEmptyImageResId() {
        return 0;
    }

    protected String getPageCursor(List<T> data, String lastCursor) {
        return lastCursor;
    }

    protected abstract BaseListAdapter<T, V> createAdapter(ListView listView);

    protected abstract PageResponse<T> requestData(PageRequest request) throws Exception;

    /** The list's footer: loading, error (tap to retry), nothing more, or empty. */
    public static class LoadMoreView extends LinearLayout {
        public static final int IDLE = 0;
        public static final int LOADING = 1;
        public static final int NO_MORE = 2;
        public static final int ERROR = 3;
        public static final int EMPTY = 4;
        private final ProgressBar progress;
        private final TextView text;
        private int state;
        private OnClickListener retry;
        private String emptyText = "暂无内容";

        public void setEmptyText(String emptyText) {
            this.emptyText = emptyText;
        }

        public LoadMoreView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setPadding(0, 24, 0, 24);
            progress = new ProgressBar(context);
            text = new TextView(context);
            addView(progress, new LayoutParams(48, 48));
            addView(text);
            setState(IDLE);
        }

        public int getState() {
            return state;
        }

        public void setRetryListener(OnClickListener retry) {
            this.retry = retry;
        }

        public void setState(int state) {
            this.state = state;
            progress.setVisibility(state == LOADING ? VISIBLE : GONE);
            switch (state) {
                case LOADING:
                    text.setText("正在加载...");
                    break;
                case NO_MORE:
                    text.setText("没有更多了");
                    break;
                case ERROR:
                    text.setText("加载失败，点击重试");
                    break;
                case EMPTY:
                    text.setText(emptyText);
                    break;
                default:
                    text.setText("");
                    break;
            }
            setOnClickListener(state == ERROR ? retry : null);
        }
    }
}
