/*
 * Binds a LoadMoreModel into a list footer holding one StateLayout, so the multitype list ends
 * with a loading, empty or explicitly set state row.
 */
package video.loadmore;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.core.widget.StateLayout;
import cn.callalin.android.framework.video.lib.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 加载更多数据适配器
 */
public class LoadMoreAdapter extends ItemViewBinder<LoadMoreModel, LoadMoreAdapter.LoadMoreViewHolder> {

    @NonNull
    @Override
    protected LoadMoreViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new LoadMoreViewHolder(layoutInflater.inflate(R.layout.video__load_more_layout, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull LoadMoreViewHolder loadMoreViewHolder, @NonNull LoadMoreModel loadMoreModel) {
        // An explicit state on the model takes precedence. Only when it is null does hasMore
        // choose between the loading view (true) and the empty view (false). setHasMore clears the
        // state, so the footer falls back to this choice.
        StateLayout loadMoreView = loadMoreViewHolder.layout;
        if (loadMoreModel.getState() != null) {
            loadMoreView.setState(loadMoreModel.getState());
        } else {
            if (loadMoreModel.isHasMore()) {
                loadMoreView.showLoading();
            } else {
                loadMoreView.showEmpty();
            }
        }
    }

    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        StateLayout layout;

        LoadMoreViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.load_more_view);
        }
    }
}
