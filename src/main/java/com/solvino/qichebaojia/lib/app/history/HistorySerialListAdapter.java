/*
 * Shows a history list of car series rows: BaseListAdapter takes the row layout from getLayoutId
 * and calls bindView with a holder for each position. bindView fills the title, a formatted
 * min–max price range, the level and the image from the SerialEntity at that position.
 */
package com.solvino.qichebaojia.lib.app.history;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseListAdapter;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import java.util.List;

public class HistorySerialListAdapter extends BaseListAdapter<SerialEntity> {
    public HistorySerialListAdapter(Context context, List<SerialEntity> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mcbd__history_serial_list_item;
    }

    @Override
    public View bindView(final int position, View view, ViewHolder holder) {
        TextView tvTitle = (TextView) holder.findView(R.id.tv_history_serial_list_item_title);
        TextView tvPrice = (TextView) holder.findView(R.id.tv_history_serial_list_item_price);
        TextView tvLevel = (TextView) holder.findView(R.id.tv_history_serial_list_item_level);
        ImageView ivImage = (ImageView) holder.findView(R.id.iv_history_serial_list_item_image);
        View vDivider = holder.findView(R.id.v_history_serial_list_divider);

        // data is the list handed to the constructor. A null entry skips all binding, so that row
        // keeps whatever its views already held.
        final SerialEntity serialEntity = data.get(position);
        if (serialEntity != null) {
            tvTitle.setText(serialEntity.getName());
            tvPrice.setText(PriceFormatter.formatPriceRange(serialEntity.getMinPrice(), serialEntity.getMaxPrice()));
            tvLevel.setText(serialEntity.getLevel());
            ImageLoader.displayImage(ivImage, serialEntity.getImageUrl());
            // Only the last row hides its divider. With 5 items, position 4 gets INVISIBLE and
            // positions 0–3 get VISIBLE. INVISIBLE keeps the divider's space, so every row has the
            // same height.
            vDivider.setVisibility(position == data.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        }

        return view;
    }
}
