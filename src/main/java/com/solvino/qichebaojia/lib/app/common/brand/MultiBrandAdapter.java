package com.solvino.qichebaojia.lib.app.common.brand;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BasePinnedHeaderAdapter;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.entity.BrandGroupEntity;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The A–Z brand list of the multi-brand picker: a header per initial, a checkable row per brand;
 * the selection is kept by brand id in tap order. The grouping (sections, headers, initials) is
 * read through groupNameOf/itemsOf, so a list of other groups (the serials of a brand by maker,
 * SerialListAdapter) builds on it.
 */
public class MultiBrandAdapter extends BasePinnedHeaderAdapter {
    private final List<Object> groups = new ArrayList<>();
    private final Map<Long, BrandEntity> selected = new LinkedHashMap<>();

    public MultiBrandAdapter(StatProvider statProvider) {
        super(statProvider);
    }

    public void setData(List<?> data) {
        groups.clear();
        if (data != null) {
            groups.addAll(data);
        }
    }

    /**
     * The header text of a group.
     */
    protected String groupNameOf(Object group) {
        return ((BrandGroupEntity) group).getGroupName();
    }

    /**
     * The rows of a group.
     */
    protected List<?> itemsOf(Object group) {
        return ((BrandGroupEntity) group).getBrandList();
    }

    protected Object itemAt(int section, int row) {
        if (section < 0 || section >= groups.size()) {
            return null;
        }
        List<?> items = itemsOf(groups.get(section));
        return items != null && row >= 0 && row < items.size() ? items.get(row) : null;
    }

    private BrandEntity brandAt(int section, int row) {
        Object item = itemAt(section, row);
        return item instanceof BrandEntity ? (BrandEntity) item : null;
    }

    public void toggleSelection(int section, int row) {
        BrandEntity brand = brandAt(section, row);
        if (brand == null) {
            return;
        }
        if (selected.containsKey(brand.getId())) {
            selected.remove(brand.getId());
        } else {
            selected.put(brand.getId(), brand);
        }
        notifyDataSetChanged();
    }

    public Map<Long, BrandEntity> getSelectedBrands() {
        return new LinkedHashMap<>(selected);
    }

    public void setSelectedBrands(List<BrandEntity> brands) {
        selected.clear();
        if (brands != null) {
            for (BrandEntity brand : brands) {
                selected.put(brand.getId(), brand);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * The section of the initial, or -1 when no group starts with it.
     */
    public int getSectionForLetter(char letter) {
        for (int i = 0; i < groups.size(); i++) {
            String name = groupNameOf(groups.get(i));
            if (name != null && name.length() > 0 && Character.toUpperCase(name.charAt(0)) == Character.toUpperCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The initial of a section.
     */
    public String getGroupName(int section) {
        return section >= 0 && section < groups.size() ? groupNameOf(groups.get(section)) : null;
    }

    @Override
    public int getSectionCount() {
        return groups.size();
    }

    @Override
    public int getCountForSection(int section) {
        List<?> items = itemsOf(groups.get(section));
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int section, int position) {
        return itemAt(section, position);
    }

    @Override
    public long getItemId(int section, int position) {
        BrandEntity brand = brandAt(section, position);
        return brand == null ? -1 : brand.getId();
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.mcbd__common_brand_list_section_header_item, parent, false);
        TextView title = view.findViewById(R.id.tv_brand_list_section_header_title);
        if (title != null) {
            title.setText(groupNameOf(groups.get(section)));
        }
        return view;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : new CheckedTextView(parent.getContext());
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
        BrandEntity brand = brandAt(section, position);
        row.setText(brand == null ? "" : brand.getName());
        boolean checked = brand != null && selected.containsKey(brand.getId());
        row.setChecked(checked);
        row.setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        return row;
    }
}
