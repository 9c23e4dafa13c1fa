/*
 * Shows the car series of one brand in sections under pinned headers, with a brand-introduction
 * header view above the list. The brand arrives in the launch intent. On first show the activity
 * enters the loading state and asks SerialPresenter for the series groups and the header series.
 * The presenter answers through the SerialListView callbacks, which fill SerialListAdapter or
 * switch to the error or empty state. A 'see all' footer appears while more groups exist and loads
 * them all when tapped. A row tap is handled according to the series' extra object: an ad click
 * statistic, a parallel-import page, or the series detail screen.
 */
package com.solvino.qichebaojia.lib.app.common.serial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.app.common.brand.BrandIntroductionActivity;
import com.solvino.qichebaojia.lib.app.common.brand.BrandIntroductionHeaderView;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.entity.ParallelImportSerialEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialGroupEntity;
import com.solvino.qichebaojia.lib.model.entity.event.HotSerialRedDotChangeEvent;
import com.solvino.qichebaojia.lib.userbehavior.EventParams;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.ClickThrottle;
import com.solvino.qichebaojia.lib.utils.MaicheRemoteConfig;
import com.solvino.qichebaojia.lib.utils.event.Event;
import com.solvino.qichebaojia.lib.widget.pinnedheaderlistview.PinnedHeaderListView;

import presenters.SerialPresenter;
import views.SerialListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 车系选择列表
 */
public class SerialListActivity extends BaseActivity implements SerialListView {

    /** 品牌实体的key */
    public static final String BRAND_ENTITY_KEY = "key_brand_entity";

    private PinnedHeaderListView listView;
    /**
     * The 'see all' footer, added while showSerialGroups reports more data and removed once all
     * groups are shown.
     */
    private View footer;
    private SerialListAdapter serialAdapter;
    private BrandIntroductionHeaderView brandIntroductionHeaderView;

    private BrandEntity brandEntity;
    private SerialPresenter serialPresenter;
    private List<BrandEntity> brandList = new ArrayList<>();

    /**
     * Launches for a result only when the context is an Activity and the request code is positive.
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity at all. The
     * entrance page travels in its own extra next to the brand.
     */
    public static void start(Context context, BrandEntity brandEntity, int requestCode, EntrancePageBase entrancePage) {
        Intent intent = new Intent(context, SerialListActivity.class);
        intent.putExtra(BRAND_ENTITY_KEY, brandEntity);
        intent.putExtra("entrance_page_protocol", entrancePage);
        if (context instanceof Activity) {
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mcbd__common_serial_list_activity;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // The brand may be absent, which the title and the menu code check for.
        brandEntity = (BrandEntity) bundle.getSerializable(BRAND_ENTITY_KEY);
    }

    @Override
    protected boolean isBrandValid() {
        // A brand counts as valid only when it is present and its id is positive; an id of 0, for
        // example, is rejected.
        return brandEntity != null && brandEntity.getId() > 0;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Falls back to a generic title when no brand was passed.
        setTitle(brandEntity != null ? brandEntity.getName() : "选择车系");
        listView = (PinnedHeaderListView) findViewById(R.id.lv_serial_list);
        brandIntroductionHeaderView = new BrandIntroductionHeaderView(this);
        brandIntroductionHeaderView.setStatProvider(this);

        // The footer is inflated against the list so it gets list layout params, but it is not
        // attached; showSerialGroups decides when it appears.
        footer = LayoutInflater.from(this).inflate(R.layout.mcbd__common_serial_list_see_more_item, listView, false);

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks the click and asks the presenter for every series; the reply arrives in
                // showSerialGroupsAll.
                if (serialPresenter != null) {
                    UserBehaviorTracker.trackEvent(SerialListActivity.this, "点击查看全部");
                    serialPresenter.loadAllSerials();
                }
            }
        });

        listView.setOnItemClickListener(new PinnedHeaderListView.PinnedHeaderItemClickListener() {
            @Override
            public void onHeaderClick(AdapterView<?> parent, View view, int position, long id) {}

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int sectionPosition, int rowPosition, int flatPosition, long id) {
                try {
                    SerialEntity item = serialAdapter.getSerialAt(sectionPosition, rowPosition);
                    if (item != null) {
                        // Ad rows only report the click statistic here and do not navigate.
                        if (item.getExtraObject() instanceof AdItemHandler) {
                            ((AdItemHandler) item.getExtraObject()).fireClickStatistic();
                        } else if (item.getExtraObject() instanceof ParallelImportSerialEntity) {
                            ParallelImportSerialEntity entity = (ParallelImportSerialEntity) item.getExtraObject();
                            // Parallel-import series open a routed page filtered by the entity id.
                            // Its title is the name plus the parallel-import suffix, URL-encoded
                            // so that spaces and non-ASCII text survive.
                            ActivityRouter.navigate("http://pingxingzhijia.nav.example/series/cartype/filter?series_id="
                                    + entity.id + "&title=" + Uri.encode(entity.name + "平行进口"));
                            UserBehaviorTracker.trackEvent(SerialListActivity.this, "点击平行进口车系");
                        } else {
                            // Ordinary series record the click with the series id and open their
                            // detail screen.
                            UserBehaviorTracker.trackSerialClick(SerialListActivity.this, item.getId());
                            SerialDetailActivity.start(SerialListActivity.this, item, 0);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the lookup or the navigation is logged at debug level and
                    // swallowed, so a bad row does not end the activity.
                    LogUtils.d("Exception", e);
                }
            }
        });
        listView.addHeaderView(brandIntroductionHeaderView);
        serialAdapter = new SerialListAdapter(this);
        serialPresenter = new SerialPresenter(this);
        listView.setAdapter(serialAdapter);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void registerEventTypes(List<Class<? extends Event>> eventTypes) {
        super.registerEventTypes(eventTypes);
        // Adds the hot-series red-dot event to the inherited subscriptions so that onEvent
        // receives it.
        eventTypes.add(HotSerialRedDotChangeEvent.class);
    }

    @Override
    public <E extends Event> void onEvent(E e) {
        super.onEvent(e);
        // A red-dot change needs only a redraw of the existing rows, not a reload.
        if (e instanceof HotSerialRedDotChangeEvent && serialAdapter != null) {
            serialAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        // Precondition: a brand must be present, since its id is read here without a null check.
        long brandId = brandEntity.getId();
        // The series groups and the header series are requested separately and arrive through
        // showSerialGroups and showHeaderSerials.
        serialPresenter.loadSerials(String.valueOf(brandId), true, true);
        serialPresenter.loadHeaderSerials(brandId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In basic mode this menu is not inflated, so onPrepareOptionsMenu may find no
        // brand-introduction item.
        if (!MaicheRemoteConfig.getInstance().showBasicMode()) {
            getMenuInflater().inflate(R.menu.mcbd__menu_serial_list_compete_brand, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_serial_list_brand_introduction);
        if (menuItem != null) {
            // The introduction entry is blanked and disabled when there is no brand, the brand's
            // article id is not above zero, or basic mode is on; returning false then keeps the
            // menu from being displayed.
            if (brandEntity == null
                    || brandEntity.getArticleId() <= 0
                    || (MaicheRemoteConfig.getInstance().showBasicMode())) {
                // 精简版不显示品牌介绍
                menuItem.setTitle("");
                menuItem.setEnabled(false);
                return false;
            } else {
                menuItem.setTitle("品牌介绍");
                menuItem.setEnabled(true);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 如果点击太快，就拦截
        if (item.getItemId() == R.id.menu_serial_list_brand_introduction) {
            // A click within 200 ms of the previous one is consumed without opening anything.
            if (ClickThrottle.isWithinInterval(200)) {
                return true;
            }

            // With no brand, the click falls through to the default handling.
            if (brandEntity != null) {
                UserBehaviorTracker.trackEvent(this, "点击品牌介绍");
                BrandIntroductionActivity.start(this, brandEntity);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getStatName() {
        return "品牌主页";
    }

    @Override
    public boolean isStatEnabled() {
        return true;
    }

    @Override
    public Map<String, Object> getStatisticsKeyProperties() {
        // Statistics carry brandId only when a brand is known; otherwise the built params have no
        // brand key.
        EventParams params = new EventParams();
        if (brandEntity != null) {
            params.put("brandId", brandEntity.getId());
        }
        return params.build();
    }

    @Override
    protected void onFirstShow() {
        // The loading state is shown before the requests start, and the show callbacks replace it.
        beginLoading();
        initData();
    }

    /**
     * Left empty, because the loading state comes from beginLoading in onFirstShow.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showError() {
        showErrorState();
    }

    @Override
    public void showBrand(BrandEntity data, boolean hasMore) {

    }

    @Override
    public void showEmpty() {
        showEmptyState();
    }

    @Override
    public void showSerialGroups(List<SerialGroupEntity> data, boolean hasMore) {
        // Content is shown even for an empty result; in that case the adapter keeps whatever it
        // held before.
        showContent();
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        if (listView != null && hasMore){
            // Removing the footer before adding it keeps it from being attached twice when more
            // groups are reported again.
            listView.removeFooterView(footer);
            listView.addFooterView(footer);
        }

        serialAdapter.setData(data);
        serialAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSerialGroupsAll(List<SerialGroupEntity> data) {
        showContent();

        if (listView != null){
            // All groups are now loaded, so the 'see all' footer is taken away.
            listView.removeFooterView(footer);
        }
        serialAdapter.setData(data);
        serialAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNoMoreData() {

    }

    @Override
    public void showBrands(List<BrandEntity> data) {

    }

    @Override
    public void showHeaderSerials(List<SerialEntity> data) {
        // The header view is revealed only when header series exist; otherwise it keeps its
        // initial visibility.
        if (CollectionUtils.isNotEmpty(data)) {
            brandIntroductionHeaderView.getRootView().setVisibility(View.VISIBLE);
            brandIntroductionHeaderView.setSerials(data);
        }
    }
}
