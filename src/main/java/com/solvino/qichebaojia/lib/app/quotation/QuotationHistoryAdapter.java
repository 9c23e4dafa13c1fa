/*
 * Feeds a RecyclerView with SerialEntity items, each shown as a title plus an image in a
 * QuotationHeaderViewHolder. Callers replace the items through setData. Neither setData nor
 * clearData notifies the adapter, so the caller must do that. Taps are passed to an optional
 * OnItemClickListener together with the tapped entity and its current adapter position.
 */
package com.solvino.qichebaojia.lib.app.quotation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.utils.CollectionUtils;

public class QuotationHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * The adapter owns this list: setData copies the elements in, so later changes to the caller's
     * list are not seen here.
     */
    private List<SerialEntity> data = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public QuotationHistoryAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(this.context);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void clearData() {
        data.clear();
    }

    /**
     * A null list is ignored and keeps the current items, while an empty list clears them.
     */
    public void setData(List<SerialEntity> serialEntityList) {
        if (serialEntityList != null) {
            clearData();
            data.addAll(serialEntityList);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the entity's hashCode, so two entries with equal hashes get the same
        // id.
        return data.get(position).hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.mcbd__quotation_header_history_item, parent, false);
        return new QuotationHeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final SerialEntity serial = data.get(position);
        // A null entry gets no new text or image, so a recycled holder keeps what it showed
        // before. It still gets a click listener, which passes null as the data.
        if (serial != null) {
            QuotationHeaderViewHolder viewHolder = (QuotationHeaderViewHolder) holder;
            viewHolder.tvTitle.setText(serial.getName());
            ImageLoader.displayImage(viewHolder.imageView, serial.getImageUrl());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // getAdapterPosition is read when the tap happens rather than taken from the
                    // bind-time position, so it reflects moves made since binding.
                    itemClickListener.onItemClick(holder.itemView, serial, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(data);
    }

    public interface OnItemClickListener<T> {

        void onItemClick(View view, T data, int position);
    }
}
