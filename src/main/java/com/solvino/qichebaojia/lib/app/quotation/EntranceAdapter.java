package com.solvino.qichebaojia.lib.app.quotation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.model.entity.EntranceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The car-library header's select-car tags (e.g. "中型车"): a tap goes to the listener.
 */
public class EntranceAdapter extends RecyclerView.Adapter<EntranceAdapter.Holder> {

    public interface OnEntranceClickListener {
        void onItemClick(View view, EntranceInfo item, int position);
    }

    private final OnEntranceClickListener listener;
    private final List<EntranceInfo> data = new ArrayList<>();

    public EntranceAdapter(OnEntranceClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<EntranceInfo> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tag = new TextView(parent.getContext());
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        tag.setPadding(pad, pad / 2, pad, pad / 2);
        tag.setTextSize(13);
        tag.setTextColor(0xFF333333);
        tag.setBackgroundColor(0xFFF5F5F5);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = pad;
        tag.setLayoutParams(lp);
        return new Holder(tag);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final EntranceInfo item = data.get(position);
        ((TextView) holder.itemView).setText(item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item, holder.getAdapterPosition());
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
