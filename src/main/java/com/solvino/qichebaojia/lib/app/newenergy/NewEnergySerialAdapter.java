package com.solvino.qichebaojia.lib.app.newenergy;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.app.common.serial.SerialDetailActivity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/** A flat list of new-energy serials; a tap opens the serial's page. */
public class NewEnergySerialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<SerialEntity> serialList;

    public NewEnergySerialAdapter(List<SerialEntity> serialList) {
        this.serialList = serialList == null ? new ArrayList<SerialEntity>() : serialList;
    }

    @Override
    public int getItemCount() {
        return serialList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SerialHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SerialHolder) holder).bind(serialList.get(position));
    }

    /** A serial row: logo, name and guide price. */
    static class SerialHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;
        final TextView price;

        SerialHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            int padding = dp(context, 12);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            logo = new ImageView(context);
            row.addView(logo, new LinearLayout.LayoutParams(dp(context, 80), dp(context, 54)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, 0, 0);
            name = new TextView(context);
            name.setTextColor(Color.parseColor("#333333"));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            price = new TextView(context);
            price.setTextColor(Color.parseColor("#FF4F4F"));
            price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            texts.addView(name);
            texts.addView(price);
            row.addView(texts);
        }

        void bind(final SerialEntity serial) {
            name.setText(serial.getName());
            price.setText(PriceFormatter.formatPriceRange(serial.getMinPrice(), serial.getMaxPrice()) + "万");
            ImageLoader.displayImage(logo, serial.getLogoUrl());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SerialDetailActivity.start(v.getContext(), serial, 0);
                }
            });
        }

        static int dp(Context context, int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.getResources().getDisplayMetrics());
        }
    }
}
