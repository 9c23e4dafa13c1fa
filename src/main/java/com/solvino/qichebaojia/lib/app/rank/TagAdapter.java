package com.solvino.qichebaojia.lib.app.rank;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.model.entity.SerialGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The group chips of a ranking tab (e.g. price bands); the selected chip is highlighted.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.Holder> {

    public interface OnTagClickListener {
        void onTagClick(View tab, int position);
    }

    private final OnTagClickListener listener;
    private final List<SerialGroupEntity> data = new ArrayList<>();
    private int selectedPosition;

    public TagAdapter(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<SerialGroupEntity> groups) {
        data.clear();
        if (groups != null) {
            data.addAll(groups);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView chip = new TextView(parent.getContext());
        int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
        chip.setPadding(pad, pad / 2, pad, pad / 2);
        chip.setTextSize(13);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = pad / 2;
        chip.setLayoutParams(lp);
        return new Holder(chip);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView chip = (TextView) holder.itemView;
        chip.setText(data.get(position).getGroupName());
        boolean selected = position == selectedPosition;
        chip.setTextColor(selected ? 0xFFFFFFFF : 0xFF333333);
        chip.setBackgroundColor(selected ? 0xFF1DACF9 : 0xFFF5F5F5);
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
