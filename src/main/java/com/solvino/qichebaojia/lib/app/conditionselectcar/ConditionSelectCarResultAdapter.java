/*
 * Binds one row per series in the condition-based search result: logo, name, guide price range,
 * level and type, discount, rank text and the number of matching models. Row taps and taps on the
 * model count are forwarded to an optional ResultListener2. Views are fetched from
 * BaseListAdapter's holder for the layout that getLayoutId returns.
 */
package com.solvino.qichebaojia.lib.app.conditionselectcar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.utils.StringUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseListAdapter;
import com.solvino.qichebaojia.lib.model.entity.ConditionSelectCarResultEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import java.util.List;

/**
 * 条件选车结果列表适配器
 *
 */
public class ConditionSelectCarResultAdapter extends BaseListAdapter<ConditionSelectCarResultEntity> {
    private ResultListener2 listener;

    public ConditionSelectCarResultAdapter(Context context, List<ConditionSelectCarResultEntity> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mcbd__condition_select_car_item;
    }

    @Override
    public View bindView(int position, View itemView, ViewHolder holder) {
        ImageView logoView = (ImageView) holder.findView(R.id.iv_series_logo);
        TextView nameView = (TextView) holder.findView(R.id.tv_series_name);
        TextView guidePriceView = (TextView) holder.findView(R.id.tv_guide_price);
        TextView discountView = (TextView) holder.findView(R.id.tv_discount);
        TextView typeView = (TextView) holder.findView(R.id.tv_car_type);
        TextView rankView = (TextView) holder.findView(R.id.tv_rank);
        TextView modelCountView = (TextView) holder.findView(R.id.tv_model_count);
        View dividerView = holder.findView(R.id.v_divider);

        final ConditionSelectCarResultEntity seriesEntity = getItem(position);
        if (null != seriesEntity) {
            // Each field of a row comes from the entity's SerialEntity, except the discount, rank
            // and car id list, which come from the result entity itself.
            ImageLoader.displayImage(logoView, seriesEntity.getSerial().getLogoUrl());
            nameView.setText(seriesEntity.getSerial().getName());
            // The min and max prices are formatted as one range string, and the 万 unit is
            // appended.
            String guidePrice = PriceFormatter.formatPriceRange(seriesEntity.getSerial().getMinPrice(),
                    seriesEntity.getSerial().getMaxPrice());
            guidePriceView.setText(guidePrice + "万");
            // Level and type are joined with a slash.
            String typeStr = seriesEntity.getSerial().getLevel() + "/" + seriesEntity.getSerial().getType();
            typeView.setText(typeStr);
            String discount = PriceFormatter.formatPrice(seriesEntity.getDecline());
            discountView.setText(discount + "万");
            // The discount label is hidden when formatting yields an empty string or "0".
            if (StringUtils.isEmpty(discount) || "0".equals(discount)) {
                discountView.setVisibility(View.GONE);
            } else {
                discountView.setVisibility(View.VISIBLE);
            }

            rankView.setText(seriesEntity.getRankInfo());
            // The rank label appears only when rank text is present.
            rankView.setVisibility(StringUtils.isNotEmpty(seriesEntity.getRankInfo()) ? View.VISIBLE : View.GONE);

            // Example: a result with 4 car ids shows "共 4 款车型符合选择".
            String moreRomance = String.format("共 %1$d 款车型符合选择", PriceFormatter.sizeOf(seriesEntity.getCarIdList()));
            modelCountView.setText(moreRomance);
            // Listeners are set on every bind and capture the current entity, so a recycled row
            // reports the series it now shows.
            modelCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the count does nothing when there are no car ids or no listener.
                    if (listener != null && seriesEntity.getCarIdList() != null) {
                        listener.onCarIdsClick(seriesEntity.getCarIdList());
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSerialClick(seriesEntity.getSerial());
                    }
                }
            });
        }
        // Hides the divider on the last row only; with 5 items, position 4 has no divider.
        if (position == getCount() - 1) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
        return itemView;
    }

    /**
     * The listener is read when a tap happens, so it can be set or replaced after rows are bound.
     */
    public void setListener(ResultListener2 listener) {
        this.listener = listener;
    }

    public interface ResultListener2 {
        void onSerialClick(SerialEntity serialEntity);

        void onCarIdsClick(List<Long> carIds);
    }
}
