package com.solvino.qichebaojia.lib.app.homepage;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.app.quotation.QuotationHistoryAdapter;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Home page row of the serials the user looked at last (HomePageHistoryItem), a horizontal list of
 * QuotationHistoryAdapter rows; a tap opens the serial.
 */
public class HomePageHistoryAdapter extends ItemViewBinder<HomePageHistoryItem, HomePageHistoryAdapter.HistoryViewHolder> {
    private final QuotationHistoryAdapter.OnItemClickListener<SerialEntity> listener;

    public HomePageHistoryAdapter(QuotationHistoryAdapter.OnItemClickListener<SerialEntity> listener) {
        this.listener = listener;
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        private final QuotationHistoryAdapter adapter;

        HistoryViewHolder(@NonNull View itemView, QuotationHistoryAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
        }
    }

    @NonNull
    @Override
    protected HistoryViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        title.setText("最近浏览");
        title.setTextSize(16);
        title.setTextColor(0xFF333333);
        title.setPadding(30, 20, 30, 10);
        row.addView(title);
        RecyclerView list = new RecyclerView(parent.getContext());
        list.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        QuotationHistoryAdapter adapter = new QuotationHistoryAdapter(parent.getContext());
        adapter.setItemClickListener(listener);
        list.setAdapter(adapter);
        row.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new HistoryViewHolder(row, adapter);
    }

    @Override
    protected void onBindViewHolder(@NonNull HistoryViewHolder holder, @NonNull HomePageHistoryItem item) {
        holder.adapter.setData(item.getHistoryList());
        holder.adapter.notifyDataSetChanged();
    }
}
