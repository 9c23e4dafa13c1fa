package com.solvino.qichebaojia.lib.app.common.serial;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BasePinnedHeaderAdapter;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialGroupEntity;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The serials of a brand by maker: a header per maker, a row per serial (name and price range).
 */
public class SerialListAdapter extends BasePinnedHeaderAdapter {
    private final List<SerialGroupEntity> groups = new ArrayList<>();

    public SerialListAdapter(StatProvider statProvider) {
        super(statProvider);
    }

    public void setData(List<SerialGroupEntity> data) {
        groups.clear();
        if (data != null) {
            groups.addAll(data);
        }
    }

    public SerialEntity getSerialAt(int section, int row) {
        if (section < 0 || section >= groups.size()) {
            return null;
        }
        List<SerialEntity> serials = groups.get(section).getSerialList();
        return serials != null && row >= 0 && row < serials.size() ? serials.get(row) : null;
    }

    @Override
    public int getSectionCount() {
        return groups.size();
    }

    @Override
    public int getCountForSection(int section) {
        List<SerialEntity> serials = groups.get(section).getSerialList();
        return serials == null ? 0 : serials.size();
    }

    @Override
    public Object getItem(int section, int position) {
        return getSerialAt(section, position);
    }

    @Override
    public long getItemId(int section, int position) {
        SerialEntity serial = getSerialAt(section, position);
        return serial == null ? -1 : serial.getId();
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.mcbd__common_brand_list_section_header_item, parent, false);
        TextView title = view.findViewById(R.id.tv_brand_list_section_header_title);
        if (title != null) {
            title.setText(groups.get(section).getGroupName());
        }
        return view;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            TextView name = new TextView(parent.getContext());
            name.setTextSize(15);
            name.setTextColor(0xFF333333);
            TextView price = new TextView(parent.getContext());
            price.setTextSize(13);
            price.setTextColor(0xFFFF4A3A);
            row.addView(name);
            row.addView(price);
        }
        SerialEntity serial = getSerialAt(section, position);
        ((TextView) row.getChildAt(0)).setText(serial == null ? "" : serial.getName());
        ((TextView) row.getChildAt(1)).setText(serial == null ? "" : PriceFormatter.formatPriceRange(serial.getMinPrice(), serial.getMaxPrice()));
        return row;
    }
}
