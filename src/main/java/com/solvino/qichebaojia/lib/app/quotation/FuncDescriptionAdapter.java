package com.solvino.qichebaojia.lib.app.quotation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.model.entity.FuncDescriptionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The car-library header's row of "选车推荐" cards: title over description; a tap goes to the
 * listener.
 */
public class FuncDescriptionAdapter extends RecyclerView.Adapter<FuncDescriptionAdapter.Holder> {

    public interface OnDescriptionClickListener {
        void onItemClick(View view, FuncDescriptionEntity item, int position);
    }

    private final OnDescriptionClickListener listener;
    private List<FuncDescriptionEntity> data = new ArrayList<>();

    public FuncDescriptionAdapter(OnDescriptionClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<FuncDescriptionEntity> data) {
        this.data = data != null ? data : new ArrayList<FuncDescriptionEntity>();
    }

    public List<FuncDescriptionEntity> getData() {
        return data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout card = new LinearLayout(parent.getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
        card.setPadding(pad, pad, pad, pad);
        card.setBackgroundColor(0xFFF5F5F5);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                (int) (120 * parent.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = pad;
        card.setLayoutParams(lp);
        TextView title = new TextView(parent.getContext());
        title.setTextColor(0xFF333333);
        title.setTextSize(14);
        TextView desc = new TextView(parent.getContext());
        desc.setTextColor(0xFF999999);
        desc.setTextSize(12);
        desc.setSingleLine(true);
        card.addView(title);
        card.addView(desc);
        return new Holder(card, title, desc);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final FuncDescriptionEntity item = data.get(position);
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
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
        final TextView title;
        final TextView description;

        Holder(View itemView, TextView title, TextView description) {
            super(itemView);
            this.title = title;
            this.description = description;
        }
    }
}
