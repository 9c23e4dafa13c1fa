package com.solvino.qichebaojia.lib.app.common.serial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.app.common.brand.MultiBrandAdapter;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialGroupEntity;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import java.util.List;

/**
 * The serials of a brand by maker: a header per maker, a row per serial (name and price range).
 * The sectioned list itself is MultiBrandAdapter's; setData takes the SerialGroupEntity list.
 */
public class SerialListAdapter extends MultiBrandAdapter {

    public SerialListAdapter(StatProvider statProvider) {
        super(statProvider);
    }

    @Override
    protected String groupNameOf(Object group) {
        return ((SerialGroupEntity) group).getGroupName();
    }

    @Override
    protected List<?> itemsOf(Object group) {
        return ((SerialGroupEntity) group).getSerialList();
    }

    public SerialEntity getSerialAt(int section, int row) {
        Object item = itemAt(section, row);
        return item instanceof SerialEntity ? (SerialEntity) item : null;
    }

    @Override
    public long getItemId(int section, int position) {
        SerialEntity serial = getSerialAt(section, position);
        return serial == null ? -1 : serial.getId();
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
        ((TextView) row.getChildAt(1)).setText(serial == null ? "" : PriceFormatter.formatPriceRange(serial.getMinPrice(), serial.getMaxPrice()) + "万");
        return row;
    }
}
