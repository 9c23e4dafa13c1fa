package homeui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.home.HomeDataLoader;
import cn.callalin.xiaomi.android.wz.home.WeiZhangFragment;
import cn.callalin.xiaomi.android.wz.home.model.HomeItem;

import java.util.List;

import home.adapter.HomeAdapter;

/**
 * The home list: pull to refresh, paging of news when the end comes near, and the rows that are
 * added after the first screen is shown.
 */
public class ListManager {
    private static final int LOAD_MORE_THRESHOLD = 3;

    private final WeiZhangFragment fragment;
    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final HomeAdapter adapter;

    public ListManager(final WeiZhangFragment fragment) {
        this.fragment = fragment;
        this.refreshLayout = (SwipeRefreshLayout) fragment.findViewById(R.id.wz__home_refresh_layout);
        this.recyclerView = (RecyclerView) fragment.findViewById(R.id.wz__home_recycler_view);
        this.layoutManager = new LinearLayoutManager(fragment.getContext());
        this.adapter = new HomeAdapter(fragment.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - LOAD_MORE_THRESHOLD) {
                    fragment.loadSecondPage();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fragment.onRefresh();
            }
        });
    }

    public HomeAdapter getAdapter() {
        return adapter;
    }

    /**
     * Adds the goods row (type 9) before the community row and loads its adverts.
     */
    public void loadDelayedItems() {
        List<HomeItem> items = adapter.getDataList();
        int index = items.size();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getViewType() == 9) {
                return;
            }
            if (items.get(i).getViewType() == 4) {
                index = i;
                break;
            }
        }
        items.add(index, new HomeItem(9));
        adapter.notifyItemInserted(index);
        new HomeDataLoader().loadAdList(fragment);
    }

    public void refreshComplete() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Back to the top of the list.
     */
    public void reset() {
        recyclerView.scrollToPosition(0);
    }
}
