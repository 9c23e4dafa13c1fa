package com.solvino.qichebaojia.lib.widget.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.widget.StateLayout;

/**
 * The footer of a paged list: "加载中…" while more pages exist, "没有更多了" at the end, and a
 * "加载失败，点击重试" that loads again on tap. The list asks for the next page when its last
 * visible row is within the threshold of the end.
 */
public class LoadMoreView extends TextView {
    private StateLayout.OnRefreshListener listener;
    private int threshold = 3;
    private boolean hasMore;
    private boolean loading;

    public LoadMoreView(Context context) {
        super(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading && hasMore) {
                    loadMore();
                }
            }
        });
        setHasMore(false);
    }

    public void setLoadMoreThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getLoadMoreThreshold() {
        return threshold;
    }

    public void setOnRefreshListener(StateLayout.OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        this.loading = false;
        setText(hasMore ? "上拉加载更多" : "没有更多了");
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void showLoadMoreError() {
        loading = false;
        setText("加载失败，点击重试");
    }

    /**
     * Asks for the next page unless one is loading or none is left.
     */
    public void loadMore() {
        if (loading || !hasMore || listener == null) {
            return;
        }
        loading = true;
        setText("加载中…");
        listener.onRefresh();
    }
}
