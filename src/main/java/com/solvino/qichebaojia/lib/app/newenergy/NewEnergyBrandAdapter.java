package com.solvino.qichebaojia.lib.app.newenergy;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.model.entity.NewEnergySeriesGroup;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.widget.recyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/** New-energy serials grouped by brand: a brand header row, then its serials. */
public class NewEnergyBrandAdapter extends SectionedRecyclerViewAdapter {

    private final List<NewEnergySeriesGroup> groups;

    public NewEnergyBrandAdapter(List<NewEnergySeriesGroup> groups) {
        this.groups = groups == null ? new ArrayList<NewEnergySeriesGroup>() : groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getGroupChildCount(int groupItemIndex) {
        List<SerialEntity> serials = groups.get(groupItemIndex).getSerialList();
        return serials == null ? 0 : serials.size();
    }

    @Override
    public Object getChild(int groupItemIndex, int childItemIndex) {
        return groups.get(groupItemIndex).getSerialList().get(childItemIndex);
    }

    @Override
    public boolean isSpecialType(int groupType) {
        return true;
    }

    /** The first section whose brand has this index letter, or -1. */
    public int getPositionForLetter(String letter) {
        for (int i = 0; i < groups.size(); i++) {
            if (TextUtils.equals(letter, groups.get(i).getFirstLetter())) {
                return i;
            }
        }
        return -1;
    }

    /** The list position of a section's header row. */
    public int getPositionForSection(int section) {
        return section < 0 ? -1 : getGroupPosition(section);
    }

    /** The index letter of a section. */
    public String getSectionTitle(int section) {
        return groups.get(section).getFirstLetter();
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        TextView header = new TextView(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                parent.getResources().getDisplayMetrics());
        header.setPadding(padding * 2, padding, padding, padding);
        header.setBackgroundColor(Color.parseColor("#F2F2F2"));
        header.setTextColor(Color.parseColor("#666666"));
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(header) {
        };
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex) {
        ((TextView) holder.itemView).setText(groups.get(groupItemIndex).getBrandName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new NewEnergySerialAdapter.SerialHolder(parent.getContext());
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, int childItemIndex) {
        ((NewEnergySerialAdapter.SerialHolder) holder).bind((SerialEntity) getChild(groupItemIndex, childItemIndex));
    }
}
