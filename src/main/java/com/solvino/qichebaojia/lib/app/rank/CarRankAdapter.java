/*
 * Lists ranked car series in a RecyclerView, each row showing a logo, a name, a price range and a
 * rank marker. The first three positions get a medal image and later ones get numbered text, with
 * the visibility of the two views swapped on each row. The owner supplies the list through
 * setData, must call notifyDataSetChanged itself, and receives row taps through
 * OnCarClickListener.
 */
package com.solvino.qichebaojia.lib.app.rank;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import java.util.List;

import cn.callalin.android.core.utils.CollectionUtils;

public class CarRankAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * bind.
     */
    private List<SerialEntity> dataList;
    private OnCarClickListener listener;

    public CarRankAdapter(OnCarClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<SerialEntity> dataList) {
        this.dataList = dataList;
    }

    public CarRankViewHolder createHolder(ViewGroup parent, int type) {
        return new CarRankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mcbd__sales_ranking_car_item, parent, false));
    }


    /**
     * position is the bind-time value and is captured for the click callback, so it does not
     * follow items that move without a rebind.
     */
    public void bindItem(CarRankViewHolder holder, final int position) {
        final SerialEntity serial = dataList.get(position);

        ImageLoader.displayImage(holder.carImage, serial.getLogoUrl());
        holder.carName.setText(serial.getName());
        holder.carPrice.setText(PriceFormatter.formatPriceRange(serial.getMinPrice(), serial.getMaxPrice()));

        // Positions 0 to 2 pick a medal drawable. Other positions show a one-based rank, so
        // position 3 displays "4".
        switch (position) {
            case 0:
                holder.rankImage.setImageResource(R.drawable.mcbd__bg_sales_ranking_top_1);
                break;
            case 1:
                holder.rankImage.setImageResource(R.drawable.mcbd__bg_sales_ranking_top_2);
                break;
            case 2:
                holder.rankImage.setImageResource(R.drawable.mcbd__bg_sales_ranking_top_3);
                break;
            default:
                holder.rankText.setText(String.valueOf(position + 1));
                break;
        }

        // Visibility is reset on every bind because holders are recycled: a holder that showed
        // rank 1 may next show rank 5 and must hide its medal. A top-three row keeps stale rank
        // text, but that text is hidden.
        if (position <= 2) {
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankText.setVisibility(View.GONE);
        } else {
            holder.rankImage.setVisibility(View.GONE);
            holder.rankText.setVisibility(View.VISIBLE);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCarClick(v, serial, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CarRankViewHolder) holder, position);
    }

    /**
     * 车条目被点击的回调
     */
    public interface OnCarClickListener {
        void onCarClick(View tab, SerialEntity data, int position);
    }

    /**
     * A non-static inner class that caches the row's child views, looked up once from the inflated
     * item layout.
     */
    class CarRankViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView carImage;
        TextView carName;
        TextView carPrice;
        ImageView rankImage;
        TextView rankText;

        CarRankViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.rootView);
            carImage = itemView.findViewById(R.id.iv_car);
            carName = itemView.findViewById(R.id.tv_car_name);
            carPrice = itemView.findViewById(R.id.tv_car_price);
            rankImage = itemView.findViewById(R.id.iv_rank);
            rankText = itemView.findViewById(R.id.tv_rank);
        }
    }
}
