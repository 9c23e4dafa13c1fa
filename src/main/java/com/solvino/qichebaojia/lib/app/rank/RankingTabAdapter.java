/*
 * Supplies the tab strip of a MagicIndicator CommonNavigator for the ranking tags: one title view
 * per tag showing its icon and name, plus a McbdLineIndicator underline. Tapping a tab moves the
 * bound ViewPager to that tab's index. The navigator's selection callbacks bold the selected tab's
 * text. bindPager must be called before any tab is tapped.
 */
package com.solvino.qichebaojia.lib.app.rank;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.RankingTagEntity;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.widget.McbdLineIndicator;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.utils.CollectionUtils;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class RankingTabAdapter extends CommonNavigatorAdapter {
    private List<RankingTagEntity> tags = new ArrayList<>();
    private ViewPager pager;

    /**
     * A null or empty list is ignored and keeps the current tabs. Otherwise the tags are copied in
     * and the navigator is told to rebuild.
     */
    public void setTags(List<RankingTagEntity> tags) {
        if (CollectionUtils.isNotEmpty(tags)) {
            this.tags.clear();
            this.tags.addAll(tags);
            notifyDataSetChanged();
        }
    }

    public void bindPager(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(tags);
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        // A fresh title view is built for each position each time the navigator asks for one.
        final CommonPagerTitleView itemView = new CommonPagerTitleView(context);
        // load custom layout
        View tabView = LayoutInflater.from(context).inflate(R.layout.mcbd__layout_ranking_tab, itemView, false);

        ImageView tvIcon = tabView.findViewById(R.id.iv_tab);
        final TextView tvTab = tabView.findViewById(R.id.tv_tab);
        ImageLoader.displayImage(tvIcon, tags.get(position).getIconUrl());
        tvTab.setText(tags.get(position).getName());
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this view was built.
                pager.setCurrentItem(position);
            }
        });

        itemView.setContentView(tabView);

        itemView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                // The selected tab is bold, and onDeselected restores the normal face once a tab
                // is no longer selected.
                tvTab.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                tvTab.setTypeface(Typeface.DEFAULT);
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });

        return itemView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return new McbdLineIndicator(context);
    }

}
