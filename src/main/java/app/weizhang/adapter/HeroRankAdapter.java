/*
 * Adapts a list of HeroRankEntity rows to a ListView, showing a rank number, car number and day
 * count for each, and reuses row views through a view holder kept in the row's tag.
 */
package app.weizhang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.callalin.calmetec.entity.HeroRankEntity;
import cn.callalin.xiaomi.android.wz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Story:车神榜
 *
 */
public class HeroRankAdapter extends BaseAdapter {
    /**
     * The constructor copies the given entries into this list, so later changes to the caller's
     * list do not reach the adapter.
     */
    private List<HeroRankEntity> list = new ArrayList<HeroRankEntity>();

    public HeroRankAdapter(List<HeroRankEntity> heroList) {
        list.addAll(heroList);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return getHero(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeroRankViewHolder holder = null;
        // A row is inflated and its views cached in a holder tag only when no recycled view is
        // offered; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wz__item_hero_rank_row, parent, false);
            holder = new HeroRankViewHolder();
            holder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
            holder.carNoText = (TextView) convertView.findViewById(R.id.tv_car_no);
            holder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
            convertView.setTag(holder);
        } else {
            holder = ((HeroRankViewHolder) convertView.getTag());
        }
        
        // 从第4位开始
        final int index = position + 4;
        // Rank numbers start at 4, so position 0 shows 4 and position 96 shows 100. From 100 on,
        // the text size drops from 14 to 10 sp.
        if (index >= 100) {
            holder.tvIndex.setTextSize(10);
        } else {
            holder.tvIndex.setTextSize(14);
        }
        holder.tvIndex.setText(String.valueOf(index));

        HeroRankEntity entity = list.get(position);
        holder.carNoText.setText(entity.getCarno());
        holder.dayText.setText(String.valueOf(entity.getDays()));

        return convertView;
    }

    public HeroRankEntity getHero(int position) {
        return list.get(position);
    }

    private static class HeroRankViewHolder {
        public TextView tvIndex;
        public TextView carNoText;
        public TextView dayText;
    }
}
