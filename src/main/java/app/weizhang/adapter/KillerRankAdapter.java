/*
 * Adapts a list of KillerRankEntity rows to a ListView, showing a rank number, car number,
 * weizhang count, score and fine for each, and reuses row views through a view holder kept in the
 * row's tag.
 */
package app.weizhang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.callalin.calmetec.entity.KillerRankEntity;
import cn.callalin.xiaomi.android.wz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Story:杀神榜
 *
 */
public class KillerRankAdapter extends BaseAdapter {
    /**
     * The constructor copies the given entries into this list, so later changes to the caller's
     * list do not reach the adapter.
     */
    private List<KillerRankEntity> list = new ArrayList<KillerRankEntity>();

    public KillerRankAdapter(List<KillerRankEntity> killerList) {
        list.addAll(killerList);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return getKiller(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KillerRankViewHolder holder = null;
        // A row is inflated and its five views cached in a holder tag only when no recycled view
        // is offered; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wz__item_kill_rank_row, parent, false);
            holder = new KillerRankViewHolder();
            holder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
            holder.carNoText = (TextView) convertView.findViewById(R.id.tv_car_no);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
            holder.scoreText = (TextView) convertView.findViewById(R.id.tv_score);
            holder.fineText = (TextView) convertView.findViewById(R.id.tv_fine);
            convertView.setTag(holder);
        } else {
            holder = ((KillerRankViewHolder) convertView.getTag());
        }
        
        final int index = position + 4; // 从第4位开始
        // Rank numbers start at 4, so position 0 shows 4 and position 96 shows 100. From 100 on,
        // the text size drops from 14 to 10 sp.
        if (index >= 100) {
            holder.tvIndex.setTextSize(10);
        } else {
            holder.tvIndex.setTextSize(14);
        }
        holder.tvIndex.setText(String.valueOf(index));

        KillerRankEntity entity = list.get(position);
        holder.carNoText.setText(entity.getCarno());
        // Numbers go through String.valueOf because setText with an int would be taken as a string
        // resource id.
        holder.countText.setText(String.valueOf(entity.getWeizhangCount()));
        holder.scoreText.setText(String.valueOf(entity.getScore()));
        holder.fineText.setText(String.valueOf(entity.getFine()));

        return convertView;
    }

    public KillerRankEntity getKiller(int position) {
        return list.get(position);
    }

    private static class KillerRankViewHolder {
        public TextView tvIndex;
        public TextView carNoText;
        public TextView countText;
        public TextView scoreText;
        public TextView fineText;
    }
}
