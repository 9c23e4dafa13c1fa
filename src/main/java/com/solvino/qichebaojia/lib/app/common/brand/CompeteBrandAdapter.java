package com.solvino.qichebaojia.lib.app.common.brand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.model.entity.BrandEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The competing brands of a brand: one row per brand name (with its country).
 */
public class CompeteBrandAdapter extends BaseAdapter {
    private final Context context;
    private final List<BrandEntity> brands;

    public CompeteBrandAdapter(Context context, List<BrandEntity> brands) {
        this.context = context;
        this.brands = brands != null ? brands : new ArrayList<BrandEntity>();
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public BrandEntity getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return brands.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(15);
        row.setTextColor(0xFF333333);
        BrandEntity brand = getItem(position);
        row.setText(brand.getCountry() == null ? brand.getName() : brand.getName() + "  (" + brand.getCountry() + ")");
        return row;
    }
}
