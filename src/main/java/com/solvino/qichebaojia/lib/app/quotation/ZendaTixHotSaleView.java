/*
 * Shows a row of hot brands with a title above it. The constructors inflate the layout, install a
 * binder for name and logo, create a HotBrandPresenter with this view as its callback and request
 * brands for the current price range. The presenter answers through showHotBrands, which shows or
 * hides the row and title.
 */
package com.solvino.qichebaojia.lib.app.quotation;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.core.utils.CollectionUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.entity.PriceRange;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.utils.MaicheRemoteConfig;
import com.solvino.qichebaojia.lib.widget.HorizontalElementView;

import java.lang.ref.WeakReference;
import java.util.List;

import contract.HotBrandView;
import app.zendatix.HotBrandPresenter;

public class ZendaTixHotSaleView extends LinearLayout implements HotBrandView {
    private HorizontalElementView<BrandEntity> hotBrandView;
    private View hotBrandTitleLayout;
    private HotBrandPresenter hotSalePresenter;

    private WeakReference<StatProvider> statProvider;

    public ZendaTixHotSaleView(Context context) {
        this(context, null);
    }

    public ZendaTixHotSaleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.mcbd__car_library_hot_brand, this, true);

        hotBrandView = findViewById(R.id.hev_quotation_header_hot_brand);
        hotBrandTitleLayout = findViewById(R.id.layout_quotation_header_hot_brand_title);

        hotBrandView.setAdapter(new HorizontalElementView.ElementAdapter<BrandEntity>() {
            @Override
            public void bindView(View view, BrandEntity item, int position) {
                ImageView iconImageView = view.findViewById(R.id.iv_hot_brand_hev_item_image);
                TextView titleTextView = view.findViewById(R.id.tv_hot_brand_hev_item_title);

                // Child views are looked up before this check; a null item leaves the cell as it
                // was.
                if (item == null) {
                    return;
                }

                titleTextView.setText(item.getName());
                ImageLoader.displayImage(iconImageView, item.getLogoUrl());
            }
        });

        // No StatProvider is bound during construction, so this receives null.
        hotSalePresenter = new HotBrandPresenter(getStatProvider(), this);

        PriceRange currentPriceRange = PriceRange.getCurrentPriceRange();
        // Range bounds are scaled by 10000 as long arithmetic, so large bounds cannot overflow
        // int, e.g. 10 and 15 become 100000 and 150000.
        updatePriceRange(currentPriceRange.getMin() * 10000L, currentPriceRange.getMax() * 10000L);
    }

    /**
     * Like the other constructors, this one builds the views and starts the first brand request.
     */
    public ZendaTixHotSaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    @Override
    public void showHotBrands(List<BrandEntity> brands) {
        // Data is set before the emptiness check, so an empty list also reaches the row before it
        // is hidden.
        hotBrandView.setData(brands);
        if (CollectionUtils.isEmpty(brands)) {
            hotBrandView.setVisibility(GONE);
            hotBrandTitleLayout.setVisibility(GONE);
        } else {
            hotBrandView.setVisibility(VISIBLE);
            // 开启车系入口替换时不显示标题
            if (!MaicheRemoteConfig.getInstance().serialCarEntranceAlternative())
            hotBrandTitleLayout.setVisibility(VISIBLE);
        }
    }

    public HorizontalElementView<BrandEntity> getHevHotBrand() {
        return hotBrandView;
    }

    public HotBrandPresenter getHotSalePresenter() {
        return hotSalePresenter;
    }

    /**
     * 绑定 StatProvider，用于统计
     */
    public void setStatProvider(StatProvider statProvider) {
        this.statProvider = new WeakReference<>(statProvider);
    }

    private StatProvider getStatProvider() {
        return statProvider == null ? null : statProvider.get();
    }

    /**
     * Expects already scaled values, in the same units the constructor passes.
     */
    public void updatePriceRange(long minPrice, long maxPrice) {
        hotSalePresenter.loadHotBrands(minPrice, maxPrice);
    }
}
