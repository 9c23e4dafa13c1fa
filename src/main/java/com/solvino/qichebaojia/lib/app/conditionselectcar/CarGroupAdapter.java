/*
 * Supplies a pinned-header list with car groups. Each CarGroupEntity becomes a section header
 * showing its group name, and each car in the group's car list becomes a child row with year and
 * name, transmission and price. Every lookup goes through getGroup and getCar, which return null
 * for positions outside the data. The count and view methods treat a missing group or car as empty
 * instead of throwing. Row views are recycled: the holder built on first inflation is stored in
 * the view's tag and reused when a convertView comes back.
 */
package com.solvino.qichebaojia.lib.app.conditionselectcar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.CarGroupEntity;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;
import com.solvino.qichebaojia.lib.widget.pinnedheaderlistview.PinnedHeaderAdapter;

import java.util.List;

/**
 * car group adapter
 *
 */
public class CarGroupAdapter extends PinnedHeaderAdapter {
    /**
     * Used only for LayoutInflater when rows and headers are inflated.
     */
    protected Context context;
    protected List<CarGroupEntity> groups;

    public CarGroupAdapter(Context context, List<CarGroupEntity> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Replaces the backing list by reference and asks the list to redraw, so counts and rows are
     * recomputed from the new groups.
     */
    public void setGroups(List<CarGroupEntity> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public CarGroupEntity getGroup(int groupPosition) {
        // Returns null for a null list or an index outside 0..size-1, so callers never index past
        // the list.
        return groups == null || groupPosition < 0 || groupPosition >= groups.size() ? null : groups.get(groupPosition);
    }

    public CarEntity getCar(int groupPosition, int childPosition) {
        CarGroupEntity group = getGroup(groupPosition);
        // A child index at or past the group's car count yields null instead of an exception; a
        // missing group also yields null.
        if (group != null && childPosition < PriceFormatter.sizeOf(group.getCarList())) {
            return group.getCarList().get(childPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        return PriceFormatter.sizeOf(groups);
    }

    @Override
    public int getChildCount(int groupPosition) {
        CarGroupEntity group = getGroup(groupPosition);
        // A missing group counts as having no children, so no rows are requested for it.
        return group != null ? PriceFormatter.sizeOf(group.getCarList()) : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getCar(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports the same id, 0, whatever its group and position.
        return 0;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        CarItemHolder holder;
        // Inflates and looks up the four views only when no recycled view is offered. The holder
        // is stored as the tag so the else branch can skip findViewById.
        if (convertView == null) {
            holder = new CarItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mcbd__condition_select_car_car_list_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_condition_select_car_car_list_item_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_condition_select_car_car_list_item_price);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_condition_select_car_car_list_item_type);
            holder.dividerView = convertView.findViewById(R.id.tv_condition_select_car_car_list_item_divider);
            convertView.setTag(holder);
        } else {
            holder = (CarItemHolder) convertView.getTag();
        }
        CarEntity car = getCar(groupPosition, childPosition);
        if (car != null) {
            // Builds the name from year, the 款 suffix and the model name; for example, year 2018
            // and name "X" show as "2018款 X".
            holder.nameView.setText(car.getYear() + "款 " + car.getName());
            holder.typeView.setText(car.getTransmission());
            // The formatted price gets the 万 (ten thousand) unit appended.
            holder.priceView.setText(PriceFormatter.formatPrice(car.getPrice()) + "万");
        } else {
            holder.nameView.setText("");
            holder.priceView.setText("");
        }

        // Hides the divider under the last car of a group; with 3 cars, childPosition 2 equals 3 -
        // 1, so it becomes GONE, and rows 0 and 1 show it.
        holder.dividerView.setVisibility(childPosition == getChildCount(groupPosition) - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        SectionHeaderHolder holder;
        if (convertView == null) {
            holder = new SectionHeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mcbd__condition_select_car_list_section_header_item, parent, false);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_condition_select_car_list_section_header_item_title);
            convertView.setTag(holder);
        } else {
            holder = (SectionHeaderHolder) convertView.getTag();
        }
        CarGroupEntity group = getGroup(groupPosition);
        // A header for a missing group shows an empty title rather than keeping a recycled view's
        // old text.
        holder.tvTitle.setText(group != null ? group.getGroupName() : "");
        return convertView;
    }

    /**
     * Caches the row's subviews so a recycled row is rebound without new lookups.
     */
    protected static class CarItemHolder {
        TextView nameView;
        TextView priceView;
        TextView typeView;
        View dividerView;
    }

    private static class SectionHeaderHolder {
        TextView tvTitle;
    }
}
