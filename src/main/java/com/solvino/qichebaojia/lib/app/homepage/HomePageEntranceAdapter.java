/*
 * A MultiType binder for the home page entrance grid. Each bind gives the row's inner RecyclerView
 * a 4-column GridLayoutManager and a new EntranceAdapter filled with the item's AdItemHandler
 * list. A tapped entry's handler is forwarded to the optional OnEntranceClickListener passed to
 * the package-private constructor.
 */
package com.solvino.qichebaojia.lib.app.homepage;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;

import com.solvino.qichebaojia.lib.R;

import java.util.List;

import entrance.EntranceAdapter;
import me.drakeet.multitype.ItemViewBinder;

public class HomePageEntranceAdapter extends ItemViewBinder<HomePageEntranceItem, HomePageEntranceAdapter.EntranceViewHolder> {
    private final OnEntranceClickListener listener;

    static class EntranceViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView entranceList;

        EntranceViewHolder(@NonNull View itemView) {
            super(itemView);

            entranceList = (RecyclerView) itemView.findViewById(R.id.rv_entrance);
        }
    }

    public interface OnEntranceClickListener {
        void onEntranceClick(AdItemHandler adItemHandler);
    }

    @Override
    protected void onBindViewHolder(@NonNull EntranceViewHolder holder, @NonNull HomePageEntranceItem item) {
        bindEntrance(holder, item);
    }

    @NonNull
    @Override
    protected EntranceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createEntranceViewHolder(inflater, parent);
    }

    HomePageEntranceAdapter(OnEntranceClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected EntranceViewHolder createEntranceViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new EntranceViewHolder(
                inflater.inflate(R.layout.mcbd__home_page_entrance_item, parent, false)
        );
    }

    protected void bindEntrance(@NonNull EntranceViewHolder holder, @NonNull HomePageEntranceItem item) {
        List<AdItemHandler> itemList = item.getItemList();

        // A new layout manager is set on every bind. With 4 columns, 6 entries lay out as two rows
        // of 4 and 2.
        holder.entranceList.setLayoutManager(new GridLayoutManager(holder.entranceList.getContext(), 4));
        EntranceAdapter eAdapter = new EntranceAdapter(new EntranceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AdItemHandler adItemHandler) {
                if (listener != null) {
                    listener.onEntranceClick(adItemHandler);
                }
            }
        });
        // Data goes into the adapter before it is attached, so the grid gets its full list in one
        // step.
        eAdapter.setData(itemList);
        holder.entranceList.setAdapter(eAdapter);
    }
}
