/*
 * Binds each row for a competing car series: its logo, name, price range and factory name, plus a
 * rank badge derived from the row's position. Views are looked up through the base adapter's
 * holder, and the data comes from the list passed to the base constructor.
 */
package com.solvino.qichebaojia.lib.app.common.serial;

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

/**
 * 车系竞争页面的适配器
 */
public class CompeteSerialAdapter extends BaseListAdapter<SerialEntity> {

    public CompeteSerialAdapter(Context context, List<SerialEntity> dataList) {
        super(context, dataList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mcbd__comptete_serial_item;
    }

    @Override
    public View bindView(int position, View convertView, ViewHolder holder) {
        ImageView logoIv = (ImageView) holder.findView(R.id.iv_compete_serial_item_image);
        TextView nameTv = (TextView) holder.findView(R.id.tv_compete_serial_item_title);
        TextView priceTv = (TextView) holder.findView(R.id.tv_compete_serial_item_price);
        TextView factoryTv = (TextView) holder.findView(R.id.tv_compete_serial_item_description);
        TextView rankingTv = (TextView) holder.findView(R.id.tv_compete_serial_item_ranking);
        View divider = holder.findView(R.id.v_compete_serial_divider);

        SerialEntity serialEntity = getItem(position);
        // 车款信息
        ImageLoader.displayImage(logoIv, serialEntity.getLogoUrl());
        nameTv.setText(serialEntity.getName());
        // The price text is built from the min and max prices by the shared price-range formatter.
        priceTv.setText(PriceFormatter.formatPriceRange(serialEntity.getMinPrice(),
                serialEntity.getMaxPrice()));
        factoryTv.setText(serialEntity.getFactoryName());

        // 排名信息相关
        switch (position) {
            // The top three positions get a medal background and no number; the text is cleared
            // explicitly because a recycled row could still hold a number.
            case 0:
                rankingTv.setText("");
                rankingTv.setBackgroundResource(R.drawable.mcbd__bg_compete_ranking_top_1);
                break;
            case 1:
                rankingTv.setText("");
                rankingTv.setBackgroundResource(R.drawable.mcbd__bg_compete_ranking_top_2);
                break;
            case 2:
                rankingTv.setText("");
                rankingTv.setBackgroundResource(R.drawable.mcbd__bg_compete_ranking_top_3);
                break;
            default:
                // From the fourth row on, the badge shows the 1-based rank; for example, position
                // 3 shows 4.
                rankingTv.setText(String.valueOf(position+1));
                rankingTv.setBackgroundResource(R.drawable.mcbd__bg_sales_ranking_icon);
                break;
        }


        // Only the last row hides its divider entirely.
        if (position == getCount()-1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
