/*
 * Hosts the sales ranking page: a MagicIndicator tab strip above a ViewPager holding one
 * RankingTabFragment per ranking tag. initViews wires the pager, its fragment adapter and the tab
 * adapter together, and binds the indicator to the pager. initData asks SalesRankingPresenter for
 * the tags, and showTags fills both adapters or shows the empty view. Each page change is reported
 * as a click event named after the page title.
 */
package com.solvino.qichebaojia.lib.app.rank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;
import com.solvino.qichebaojia.lib.model.entity.RankingTagEntity;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;

import java.util.List;

import cn.callalin.android.core.utils.CollectionUtils;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import presenter.SalesRankingPresenter;
import view.SalesRankingView;

/**
 * 【销量排行】页面
 */
public class SalesRankingActivity extends BaseActivity implements SalesRankingView {
    private MagicIndicator indicator;
    private ViewPager pager;
    private RankingPagerAdapter pagerAdapter;
    private RankingTabAdapter titleAdapter;
    private SalesRankingPresenter presenter;

    /**
     * With an Activity and a positive requestCode, the page starts for a result. An Activity with
     * requestCode 0 or less falls through to a plain start. A non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK because it has no task to launch into.
     */
    public static void start(Context context, int requestCode, EntrancePageBase entranceProtocol) {
        Intent intent = new Intent(context, SalesRankingActivity.class);
        intent.putExtra("entrance_page_protocol", entranceProtocol);
        if (context instanceof Activity) {
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
                return;
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mcbd__sales_ranking_activity;
    }

    @Override
    protected void beforeInit(Bundle bundle) {

    }

    @Override
    protected void initViews(Bundle bundle) {
        setTitle("热销排行");

        presenter = new SalesRankingPresenter(this);
        indicator = findViewById(R.id.ranking_indicator);
        pager = findViewById(R.id.vp_sales_ranking_viewpager);
        pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one alive, so swiping within that
        // range does not recreate their fragments.
        pager.setOffscreenPageLimit(5);

        CommonNavigator navigator = new CommonNavigator(pager.getContext());
        // Adjust mode spreads the tabs across the strip's width instead of letting them scroll.
        navigator.setAdjustMode(true);
        titleAdapter = new RankingTabAdapter();
        // The tab adapter needs the pager to turn tab taps into page changes.
        titleAdapter.bindPager(pager);
        navigator.setAdapter(titleAdapter);
        indicator.setNavigator(navigator);

        // Forwards the pager's scroll and selection events to the indicator, so the underline and
        // the bold tab follow swipes.
        ViewPagerHelper.bind(indicator, pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // tab切换的点击统计
                UserBehaviorTracker.trackClick(SalesRankingActivity.this, "点击" + pagerAdapter.getPageTitle(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected boolean shouldAutoLoad() {
        return false;
    }

    @Override
    protected void initData() {
        presenter.loadTags();
    }

    @Override
    public String getStatName() {
        return "热销排行页";
    }

    @Override
    public boolean isStatEnabled() {
        return true;
    }

    @Override
    protected boolean needLoadingView() {
        return true;
    }

    @Override
    protected void reload() {
        // Shows the loading view and then requests the tags again.
        showLoading();
        initData();
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    @Override
    public void hideLoading() {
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
    public void showTags(List<RankingTagEntity> tagList) {
        // A missing pager adapter, or a null or empty tag list, shows the empty view instead.
        if (pagerAdapter == null || !CollectionUtils.isNotEmpty(tagList)) {
            showEmptyView();
            return;
        }
        // Both adapters are filled from the same tagList, so tab i matches page i.
        titleAdapter.setTags(tagList);
        showContentView();
        // 数据初始化
        pagerAdapter.init(tagList);
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the new
        // fragments.
        pagerAdapter.notifyDataSetChanged();
    }
}
