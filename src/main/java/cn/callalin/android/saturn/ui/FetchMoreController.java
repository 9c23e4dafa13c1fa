package cn.callalin.android.saturn.ui;

import android.os.Handler;
import android.os.Looper;

import cn.callalin.android.core.api.fetchmore.FetchMoreRequest;
import cn.callalin.android.core.api.fetchmore.FetchMoreResponse;
import cn.callalin.android.saturn.activity.FetchMoreListener;

/**
 * Pages a list by cursor: loadData starts over, loadMore asks for the page after the last cursor;
 * one request at a time, and an answer of an older generation is abandoned.
 */
public class FetchMoreController<T> implements FetchMoreListener {
    private static final int PAGE_SIZE = 20;
    private final Handler main = new Handler(Looper.getMainLooper());
    private FetchMoreAware aware;
    private FetchMoreDataHandler<T> handler;
    private FetchMoreStateListener<T> listener;
    private String cursor;
    private boolean hasMore = true;
    private boolean loading;
    private int generation;

    public void setUp(FetchMoreAware aware, FetchMoreDataHandler<T> handler, FetchMoreStateListener<T> listener) {
        this.aware = aware;
        this.handler = handler;
        this.listener = listener;
        aware.setFetchMoreListener(this);
    }

    public void loadData() {
        generation++;
        cursor = null;
        hasMore = true;
        loading = false;
        request();
    }

    public void loadMore() {
        if (loading || !hasMore) {
            if (!hasMore) {
                listener.onNoMoreData();
            }
            return;
        }
        request();
    }

    @Override
    public void onFetchMore() {
        loadMore();
    }

    private void request() {
        loading = true;
        final int gen = generation;
        final FetchMoreRequest request = new FetchMoreRequest();
        request.setCursor(cursor);
        request.setPageSize(PAGE_SIZE);
        listener.onBeforeLoading();
        listener.onLoading(request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FetchMoreResponse<T> response = null;
                Exception error = null;
                try {
                    response = handler.requestData(request);
                } catch (Exception e) {
                    error = e;
                }
                final FetchMoreResponse<T> r = response;
                final Exception err = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(gen, r, err);
                    }
                });
            }
        }).start();
    }

    void deliver(int gen, FetchMoreResponse<T> response, Exception error) {
        if (gen != generation) {
            if (response != null) {
                listener.onDataAbandon(response);
            }
            return;
        }
        loading = false;
        if (error != null || response == null) {
            listener.onLoadFail(error != null ? error : new IllegalStateException("no data"));
            return;
        }
        cursor = response.getCursor();
        hasMore = response.isHasMore();
        aware.setFetchMoreEnable(hasMore);
        listener.onLoadingSuccess(response);
        if (!hasMore) {
            listener.onNoMoreData();
        }
    }
}
