/*
 * A RecyclerView adapter for a grid of guessed serials, each showing an image, a name and an
 * ask-price button. The first three positions get special alignment: left with a 15dp left margin,
 * centred, and right with a 15dp right margin. Taps on the whole item and on the ask-price text go
 * to the GuessSerialListener with the serial and its position. setData only stores the list, so
 * the caller must notify the adapter afterwards.
 */
package com.solvino.qichebaojia.lib.app.common.brand;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.DimenUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.utils.ImageLoader;

import java.util.List;

public class SerialGuessAdapter extends RecyclerView.Adapter {

    /**
     * Set once in the constructor. When it is null, both kinds of tap are ignored.
     */
    private GuessSerialListener listener;
    private List<SerialEntity> list;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from newHolder, which only creates
        // SerialViewHolder.
        bindHolder((SerialViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType only separates the recycling pools, and every type inflates the same layout.
        return newHolder(parent, viewType);
    }

    /**
     * Positions 0 to 2 each get their own view type so holders laid out for the first row are
     * only reused at the same position, and other holders keep their layout defaults.
     */
    @Override
    public int getItemViewType(int position) {
        return position < 3 ? position : 3;
    }

    public interface GuessSerialListener {
        void onSerialClick(View view, SerialEntity serial, int position);
        void onAskPriceClick(View view, SerialEntity serial, int position);
    }

    public SerialGuessAdapter(GuessSerialListener listener) {
        this.listener = listener;
    }

    public void setData(List<SerialEntity> list) {
        this.list = list;
    }

    public SerialViewHolder newHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mcbd__brand_guess_layout, parent, false);
        SerialViewHolder holder = new SerialViewHolder(view);
        return holder;
    }

    /**
     * Positions 3 and above get no gravity or margin changes and keep the layout defaults. They
     * rely on their own view type so they never reuse a first-row holder that carries those
     * changes.
     */
    public void bindHolder(final SerialViewHolder holder, final int position) {
        final SerialEntity serial = list.get(position);
        if (position == 0) {
            holder.rootLayout.setGravity(Gravity.LEFT);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.carItemLayout.getLayoutParams();
            // dip2px turns 15dp into pixels. The cast requires carItemLayout to sit inside a
            // LinearLayout parent.
            lp.leftMargin = DimenUtils.dip2px(15);
            holder.carItemLayout.setLayoutParams(lp);
        } else if (position == 1) {
            // Only the horizontal gravity bits change here. Position 1 gets no margin change.
            holder.rootLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        } else if (position == 2) {
            holder.rootLayout.setGravity(Gravity.RIGHT);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.carItemLayout.getLayoutParams();
            lp.rightMargin = DimenUtils.dip2px(15);
            holder.carItemLayout.setLayoutParams(lp);
        }

        ImageLoader.displayImage(holder.carImage, serial.getLogoUrl());
        holder.carNameText.setText(serial.getName());
        // New listeners are made on every bind so each one captures the serial and position of
        // this bind, not those of an earlier use of the recycled holder.
        holder.askPriceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAskPriceClick(view,serial,position);
                }
            }
        });

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSerialClick(view,serial,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(list);
    }

    /**
     * Looks up the child views once per holder, so binding does not repeat the findViewById calls.
     */
    class SerialViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
        LinearLayout carItemLayout;

        ImageView carImage;
        TextView carNameText;
        TextView askPriceText;

        SerialViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout)itemView.findViewById(R.id.rootView);
            carItemLayout = (LinearLayout)itemView.findViewById(R.id.carItemView);
            carImage = (ImageView)itemView.findViewById(R.id.iv_car);
            carNameText = (TextView)itemView.findViewById(R.id.tv_car_name);
            askPriceText = (TextView)itemView.findViewById(R.id.tv_ask_price);
        }
    }

}
