/*
 * Shows one ranking tab: a horizontal row of group tags on top and, below it, the ranked cars of
 * the selected group. createFromTag hands in the group list before the view exists.
 * createContentView then builds both lists and picks the first selected tag, and initData fills
 * the tags and asks RankingCarPresenter for that group's cars. The presenter answers through the
 * RankingCarView callbacks, which switch between the content, empty and error views. Tapping a tag
 * reloads the cars for that tag, and tapping a car logs an event and opens the series detail page.
 */
package com.solvino.qichebaojia.lib.app.rank;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.DimenUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.app.common.serial.SerialDetailActivity;
import com.solvino.qichebaojia.lib.model.entity.PriceRange;
import com.solvino.qichebaojia.lib.model.entity.RankingTagEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialGroupEntity;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.widget.RecyclerViewCompat;

import java.util.List;

import presenter.RankingCarPresenter;
import view.RankingCarView;

/**
 * 【销量排行】下的一个tab
 */
public class RankingTabFragment extends BaseCarFragment implements CarRankAdapter.OnCarClickListener,
        TagAdapter.OnTagClickListener, RankingCarView {
    private RecyclerViewCompat tagRecyclerView;
    private RecyclerViewCompat carRecyclerView;

    //TAG盒子数据管理及view展示
    private TagAdapter tagAdapter;
    private CarRankAdapter carAdapter;

    private LinearLayoutManager tagLayoutManager;
    private LinearLayoutManager carLayoutManager;

    private RankingCarPresenter presenter;//MVP模式-获取车系数据列表接口调用

    /**
     * TAG及其下的车系分组 数据
     */
    private List<SerialGroupEntity> tagList;

    /**
     * 参数为Tab名称
     */
    public static RankingTabFragment newInstance(String name) {
        // Creates a tab with only a title. Having no group data, loadSelectedGroup will show the
        // empty view for it.
        RankingTabFragment fragment = new RankingTabFragment();
        fragment.setTitle(name);
        return fragment;
    }

    /**
     * 参数为Tab数据
     */
    public static RankingTabFragment createFromTag(RankingTagEntity tab) {
        RankingTabFragment fragment = new RankingTabFragment();
        fragment.setTitle(tab.getName());
        // setData ignores an empty group list, so a tag without groups leaves tagList null.
        fragment.setData(tab.getGroupList());
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.mcbd__sales_ranking_item_fragment, viewGroup, false);
        tagRecyclerView = view.findViewById(R.id.tag_recyclerView);
        carRecyclerView = view.findViewById(R.id.car_recyclerView);

        //初始化Tag展示
        tagLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        tagRecyclerView.setLayoutManager(tagLayoutManager);

        tagRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each tag gets 5dp on the left and right and 10dp above and below, so
                // neighbouring tags sit 10dp apart.
                outRect.set(DimenUtils.dip2px(5.0f), DimenUtils.dip2px(10.0f), DimenUtils.dip2px(5.0f), DimenUtils.dip2px(10.0f));
            }
        });

        tagAdapter = new TagAdapter(this);
        //设置默认选择，如果是热门，需要选择默认价格
        if ("热门".equals(getTitle())) {
            //默认选择当前价格分组
            String currentPriceRange = PriceRange.getCurrentPriceRange().toString();
            // tagList must already be set by createFromTag for a match to be found here. When no
            // group name equals the current price range, no selection call is made.
            for (int index = 0; tagList != null && index < tagList.size(); index++) {
                if (tagList.get(index).getGroupName().equals(currentPriceRange)) {
                    tagAdapter.setSelectedPosition(index);
                    break;
                }
            }

        } else {//其他的tag 直接选择第一个
            tagAdapter.setSelectedPosition(0);
        }

        //MPV不显示分组
        if ("MPV".equals(getTitle())) {
            // Hiding the row does not stop loading: cars are still requested for the selected
            // group.
            tagRecyclerView.setVisibility(View.GONE);
        } else {
            tagRecyclerView.setVisibility(View.VISIBLE);
        }

        tagRecyclerView.setAdapter(tagAdapter);

        //初始化车系展示
        carLayoutManager = new LinearLayoutManager(getActivity());
        carRecyclerView.setLayoutManager(carLayoutManager);

        carAdapter = new CarRankAdapter(this);
        carRecyclerView.setAdapter(carAdapter);

        presenter = new RankingCarPresenter(this);
        return view;
    }

    @Override
    protected void initData() {
        // Tags are pushed to the adapter first, then cars are requested for the group at the
        // selected index.
        updateTags();
        loadSelectedGroup();

        // 延迟滚动到选中的分组
        tagRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after initData, after the tag change above has been handed to the
                // row.
                tagRecyclerView.smoothScrollToPosition(tagAdapter.getSelectedPosition());
            }
        }, 300);
    }

    /**
     * TAG tab切换，需要加载车系数据
     */
    private void loadSelectedGroup() {
        if (CollectionUtils.isEmpty(tagList)) {
            showEmptyView();
        } else {
            // The adapter's selected position indexes tagList directly, so it must lie inside the
            // list. That position comes from createContentView or from a tag tap.
            presenter.loadCars(tagList.get(tagAdapter.getSelectedPosition()).getGroupId());
        }
    }

    @Override
    protected boolean needLoadingView() {
        return true;
    }

    @Override
    protected void reload() {
        // Shows the loading view and then reruns the whole initData sequence, including the
        // delayed scroll.
        showLoadingView();
        initData();
    }

    @Override
    public String getStatName() {
        return "热销排行页";
    }

    @Override
    public boolean isStatEnabled() {
        // Page statistics are off for this tab; the hosting activity reports under the same stat
        // name with statistics on.
        return false;
    }

    public void setData(List<SerialGroupEntity> data) {
        // Null or empty data is ignored and keeps any earlier tagList.
        if (!CollectionUtils.isEmpty(data)) {
            tagList = data;
        }
    }

    public void updateTags() {
        // Does nothing until the view is built, since tagAdapter is created only in
        // createContentView.
        if (!CollectionUtils.isEmpty(tagList) && tagAdapter != null) {
            tagAdapter.setData(tagList);
            tagAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTagClick(View tab, int position) {
        // The selection is updated before loadSelectedGroup because that method reads it to pick
        // the group id.
        tagAdapter.setSelectedPosition(position);
        tagAdapter.notifyDataSetChanged();
        loadSelectedGroup();
    }

    @Override
    public void onCarClick(View tab, SerialEntity data, int position) {
        // tab内车系点击统计
        UserBehaviorTracker.trackEvent(this, getTitle() + "TAB", data.getId());
        SerialDetailActivity.start(getActivity(), data, 0);
    }

    @Override
    public void onNetError() {
        showNetErrorView();
    }

    @Override
    public void onLoadError() {
        showLoadErrorView();
    }

    @Override
    public void showCars(List<SerialEntity> serialEntities) {
        // carAdapter is null until createContentView has run; in that case the empty view is shown
        // as well.
        if (CollectionUtils.isEmpty(serialEntities) || carAdapter == null) {
            showEmptyView();
            return;
        }

        showContentView();
        carAdapter.setData(serialEntities);
        carAdapter.notifyDataSetChanged();
        // Jumps back to the top so a newly loaded group starts at rank 1.
        carRecyclerView.scrollToPosition(0);
    }
}
