package entrance;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;

/**
 * The home page's ad entrances (icon over title, one per grid cell): shown ones are counted, a tap
 * is counted and goes to the listener.
 */
public class EntranceAdapter extends RecyclerView.Adapter<EntranceAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(AdItemHandler adItemHandler);
    }

    private final OnItemClickListener listener;
    private final List<AdItemHandler> data = new ArrayList<>();

    public EntranceAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<AdItemHandler> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(parent.getContext());
        int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(parent.getContext());
        title.setTextSize(12);
        title.setTextColor(0xFF333333);
        cell.addView(title);
        return new Holder(cell, icon, title);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AdItemHandler item = data.get(position);
        holder.title.setText(item.getAdTitle());
        if (item.getIcon() != null) {
            Glide.with(holder.icon.getContext()).load(item.getIcon()).into(holder.icon);
        }
        item.fireViewStatistic();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.fireClickStatistic();
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Holder(View itemView, ImageView icon, TextView title) {
            super(itemView);
            this.icon = icon;
            this.title = title;
        }
    }
}
