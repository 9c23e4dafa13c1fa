/*
 * Builds the quotation header: it inflates one layout and wires a banner ad, a horizontal row of
 * function entrances, a condition-select-car link, an operation slot, a 5-column tag grid and a
 * 4-column recommendation grid. The constructor creates a ZendaTixEntrancePresenter with this view
 * as its callback target. It then starts loads, gated by remote config and the privilege-price
 * setting. Results come back through the CarLibraryEntranceView callbacks, which fill the
 * adapters, set text or toggle visibility. Click handlers launch pages and report events through a
 * weakly held StatProvider.
 */
package com.solvino.qichebaojia.lib.app.quotation;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.sdk.advert.ad.AdView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.conditionselectcar.ConditionSelectCarActivity;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePage;
import com.solvino.qichebaojia.lib.model.entity.CarCountByConditionEntity;
import com.solvino.qichebaojia.lib.model.entity.ConditionSelectCarParam;
import com.solvino.qichebaojia.lib.model.entity.EntranceInfo;
import com.solvino.qichebaojia.lib.model.entity.FuncDescriptionEntity;
import com.solvino.qichebaojia.lib.model.entity.FuncItem;
import com.solvino.qichebaojia.lib.model.entity.OperationConfigEntity;
import com.solvino.qichebaojia.lib.model.entity.PriceRange;
import com.solvino.qichebaojia.lib.userbehavior.EventParams;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.EntrancePageStack;
import com.solvino.qichebaojia.lib.utils.ImageAssetUtils;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.utils.MaicheRemoteConfig;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;
import com.solvino.qichebaojia.lib.widget.GridSpacingDecoration;
import com.solvino.qichebaojia.lib.widget.HorizontalElementView;

import java.lang.ref.WeakReference;
import java.util.List;

import contract.CarLibraryEntranceView;
import app.zendatix.ZendaTixEntrancePresenter;
import reddot.RedDotManager;

public class ZendaTixHeaderView extends LinearLayout implements CarLibraryEntranceView {
    private AdView adView;

    private HorizontalElementView<FuncItem> entranceView; // 车型报价入口view
    private View conditionChooseCarLayout;  //条件选车入口
    private TextView conditionChooseCarText; // 条件选车入口 文字内容
    private ZendaTixEntrancePresenter presenter;

    private View operationLayout;
    private ImageView operationIconView;
    private TextView operationTitleView;

    // 标签相关控件
    private RecyclerView tagRecyclerView;
    /**
     * Feeds the tag grid; setEntrances replaces its whole data set.
     */
    private EntranceAdapter entranceAdapter;
    private RecyclerView descriptionRecyclerView;
    /**
     * Feeds the recommendation grid; refreshFirstDescription rewrites only its first element.
     */
    private FuncDescriptionAdapter descriptionAdapter;

    /**
     * Held weakly so this view does not keep the provider reachable; the getter returns null when
     * it was never bound or has been collected.
     */
    private WeakReference<StatProvider> statProvider;
    public ZendaTixHeaderView(Context context) {
        this(context, null);
    }

    public ZendaTixHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the layout's children become children of this LinearLayout;
        // every findViewById below depends on that.
        LayoutInflater.from(getContext()).inflate(R.layout.mcbd__car_library_header, this, true);

        adView = findViewById(R.id.ad_quotation_header);
        adView.setRequestNotIntercept(false);

        // 条件选车入口
        conditionChooseCarLayout = findViewById(R.id.layout_quotation_header_choose_car);
        conditionChooseCarText = findViewById(R.id.tv_quotation_header_choose_car);

        // 报价库入口
        entranceView = findViewById(R.id.hev_quotation_header_entrance);

        operationLayout = findViewById(R.id.layout_operation_config);
        // Looked up inside operationLayout rather than the whole header, so the ids only need to
        // be unique within that slot.
        operationIconView = operationLayout.findViewById(R.id.iv_operation_config);
        operationTitleView = operationLayout.findViewById(R.id.tv_operation_config);

        // 标签相关初始化
        tagRecyclerView = (RecyclerView) findViewById(R.id.tag_recyclerView);
        GridLayoutManager tagGridManager = new GridLayoutManager(getContext(), 5);
        tagRecyclerView.setLayoutManager(tagGridManager);
        entranceAdapter = new EntranceAdapter(new EntranceAdapter.OnEntranceClickListener() {
            @Override
            public void onItemClick(View view, EntranceInfo item, int position) {
                String systemTagKey = item.getValue();
                String title = item.getTitle();
                String navTitle = item.getTitle();
                // The tag value is used as a query string with the title appended, e.g. value
                // "a=1" and title "SUV" parse "a=1&navTitle=SUV".
                ConditionSelectCarParam param = ConditionSelectCarParam.parse(systemTagKey + "&navTitle=" + navTitle);
                // If parsing yields null, the activity still opens, only without a condition.
                if (param != null) {
                    ConditionSelectCarActivity.launch(view.getContext(), param.toString(), "", null);
                } else {
                    ConditionSelectCarActivity.launch(view.getContext(), null, "", null);
                }
                EventParams eventParams = new EventParams();
                eventParams.put("condition", systemTagKey);
                // 记录一级入口统计分组
                EntrancePageStack.getInstance().registerPrimaryPage(getStatProvider(), EntrancePage.First.CXKY_XCBQ);
                UserBehaviorTracker.trackEventWithParams(getStatProvider(), "点击标签", "条件标签", eventParams.build());
            }
        });
        tagRecyclerView.addItemDecoration(new GridSpacingDecoration(5, DimenUtils.dip2px(3), false));
        tagRecyclerView.setAdapter(entranceAdapter);

        descriptionRecyclerView = (RecyclerView) findViewById(R.id.description_recyclerView);
        GridLayoutManager descriptionManager = new GridLayoutManager(getContext(), 4);
        descriptionRecyclerView.setLayoutManager(descriptionManager);
        descriptionRecyclerView.addItemDecoration(new GridSpacingDecoration(4, DimenUtils.dip2px(7), false));
        descriptionAdapter = new FuncDescriptionAdapter(new FuncDescriptionAdapter.OnDescriptionClickListener() {
            @Override
            public void onItemClick(View view, FuncDescriptionEntity item, int position) {
                // The event name is built per item, e.g. a title "X" is tracked as "点击X".
                UserBehaviorTracker.trackEventWithLabel(getStatProvider(), "点击"+item.getTitle(), "选车推荐");
                // 记录一级入口统计分组，来自车型报价-选车推荐
                EntrancePageStack.getInstance().registerPrimaryPage(getStatProvider(), EntrancePage.First.CXKY_XCTJ);
                ActivityRouter.openUrl(item.getActionUrl());
            }
        });
        descriptionRecyclerView.setAdapter(descriptionAdapter);
        // 设置广告
        adView.setForeverLoop(true);

        // Binds one entrance cell: red dot, title, then an icon from the network or the assets
        // folder.
        entranceView.setAdapter(new HorizontalElementView.ElementAdapter<FuncItem>() {
            @Override
            public void bindView(View view, FuncItem item, int position) {
                ImageView iconImageView = view.findViewById(R.id.iv_quotation_header_hev_item_image);
                TextView titleTextView = view.findViewById(R.id.tv_quotation_header_hev_item_title);
                View redPointView = view.findViewById(R.id.v_quotation_header_hev_item_red_point);
                if (item == null) {
                    return;
                }
                // The dot needs both the item flag and RedDotManager, keyed by name, e.g. name "N"
                // checks "quotation_entrance_red_N"; INVISIBLE keeps the dot's space so cells stay
                // aligned.
                if (item.isShowRed() && RedDotManager.getInstance().shouldShow("quotation_entrance_red_" + item.getName())) {
                    redPointView.setVisibility(View.VISIBLE);
                } else {
                    redPointView.setVisibility(View.INVISIBLE);
                }
                titleTextView.setText(item.getName());

                // With no remote URL the icon is read from assets under "image/"; if that bitmap
                // is null the ImageView is left unchanged.
                if (TextUtils.isEmpty(item.getIconUrl())) {
                    Bitmap assetBitmap = ImageAssetUtils.loadAssetBitmap(getContext(), "image/" + item.getLocalIconUrl());
                    if (assetBitmap != null) {
                        iconImageView.setImageBitmap(assetBitmap);
                    }
                } else {
                    ImageLoader.displayImage(iconImageView, item.getIconUrl());
                }
            }
        });

        // Basic mode hides the entrance row and never requests function entrances; the car count
        // is requested either way.
        boolean isInBasicMode = MaicheRemoteConfig.getInstance().showBasicMode();

        // Runs inside the constructor, before setStatProvider can be called, so the provider
        // handed over here is null.
        presenter = new ZendaTixEntrancePresenter(getStatProvider(), this);
        if (isInBasicMode) {
            entranceView.setVisibility(View.GONE);
        } else {
            presenter.loadFuncEntrances(getContext());
        }
        presenter.loadCarCountByCondition();
        // Hidden until showOperationConfig runs, and the config is only requested when privilege
        // prices are disabled.
        operationLayout.setVisibility(View.GONE);
        boolean showPrivilegePrice = PriceFormatter.isPrivilegePriceEnabled(getContext());
        if (!showPrivilegePrice) {
            presenter.loadOperationConfig();// 加载运营位的配置
        }
        // Initial tag and recommendation load, keyed by the current price range.
        updatePriceRange(PriceRange.getCurrentPriceRange().toKey());

        // 是否显示广告轮播图
        if (MaicheRemoteConfig.getInstance().showAdvert()) {
            presenter.loadBannerAd(adView);
        }
    }

    /**
     * The key only reaches the tag request; recommendations are reloaded on every call regardless
     * of the range.
     */
    public void updatePriceRange(String priceRangeKey) {
        // 拉取标签数据
        presenter.loadEntranceTags(priceRangeKey);
        // 拉取选车推荐数据
        presenter.loadFuncDescriptions();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // On regaining focus, the primary-page record keyed by this view's hashCode is dropped.
        if (hasWindowFocus) {
            // 获取到焦点时移除当前页面的一级入口记录
            EntrancePageStack.getInstance().removePrimaryPage(hashCode());
        }
    }

    @Override
    public void onEntrancesLoaded(List<EntranceInfo> entrances) {
        // Null keeps the tags already shown; an empty list clears them.
        if (entrances == null) {
            return;
        }
        setEntrances(entrances);
    }

    @Override
    public void onCarCountLoaded(CarCountByConditionEntity carCountEntity) {
        // A zero or negative count leaves the layout's default text.
        if (carCountEntity == null || carCountEntity.getCarCount() <= 0) {
            return;
        }
        int carCount = carCountEntity.getCarCount();
        // For example, 1234 gives "更多条件选车 (共 1234 款车型)".
        conditionChooseCarText.setText("更多条件选车 (共 " + carCount + " 款车型)");
    }

    @Override
    public void showAdView() {
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showOperationConfig(final OperationConfigEntity config) {
        // Each call installs a new listener that captures the latest config, so clicks always open
        // the most recent actionUrl.
        operationLayout.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(operationIconView, config.imageUrl);
        operationTitleView.setText(config.title);
        operationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBehaviorTracker.trackEvent(getStatProvider(), "点击icon下运营位");
                ActivityRouter.openUrl(config.actionUrl);
            }
        });
    }

    @Override
    public void onOperationConfigError(String errorMessage) {
        // Only logged; the slot keeps its current visibility.
        LogUtils.e("QuotationHeaderView", "onGetOperationConfigError:" + errorMessage);
    }

    @Override
    public void showFuncItems(List<FuncItem> items) {
        // The horizontal count is set to the list size so every item shares one row, e.g. 4 items
        // give 4 slots; null or empty hides the row.
        if (CollectionUtils.isNotEmpty(items)) {
            int horizontalCount = CollectionUtils.size(items);
            entranceView.setmHorizontalCount(horizontalCount);
            entranceView.setData(items);
            entranceView.setVisibility(View.VISIBLE);
        } else {
            entranceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFuncDescriptions(List<FuncDescriptionEntity> descriptions) {
        // Full refresh, since any cell may have changed.
        descriptionAdapter.setData(descriptions);
        descriptionAdapter.notifyDataSetChanged();
    }

    public ZendaTixEntrancePresenter getPresenter() {
        return presenter;
    }

    public View getConditionChooseCar() {
        return conditionChooseCarLayout;
    }

    public HorizontalElementView<FuncItem> getHevEntrance() {
        return entranceView;
    }

    // 展示标签
    public void setEntrances(List<EntranceInfo> entrances) {
        entranceAdapter.setData(entrances);
        entranceAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新第一项数据
     */
    public void refreshFirstDescription() {
        // The non-empty check guarantees index 0 exists before it is replaced with the presenter's
        // history entry; only that cell is redrawn.
        if (CollectionUtils.isNotEmpty(descriptionAdapter.getData())) {
            List<FuncDescriptionEntity> historyData = descriptionAdapter.getData();
            historyData.set(0, presenter.buildHistoryDescription());
            descriptionAdapter.setData(historyData);
            descriptionAdapter.notifyItemChanged(0);
        }
    }

    /**
     * 绑定 StatProvider，用于统计
     */
    public void setStatProvider(StatProvider statProvider) {
        // Replaces any earlier binding; the previous provider is no longer used by later clicks.
        this.statProvider = new WeakReference<>(statProvider);
    }

    private StatProvider getStatProvider() {
        return statProvider == null ? null : statProvider.get();
    }
}
