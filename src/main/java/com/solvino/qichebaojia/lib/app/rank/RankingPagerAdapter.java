/*
 * Builds one RankingTabFragment per ranking tag and serves them to a ViewPager through a
 * state-saving fragment adapter. init rebuilds the fragment list. Because getItemPosition always
 * returns POSITION_NONE, a following notifyDataSetChanged makes the pager drop and recreate every
 * page.
 */
package com.solvino.qichebaojia.lib.app.rank;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.model.entity.RankingTagEntity;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 车系排行相关数据和view适配
 */
public class RankingPagerAdapter extends FragmentStatePagerAdapter {

    private List<RankingTabFragment> fragments = new ArrayList<>();

    public RankingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void init(List<RankingTagEntity> tagEntities) {
        fragments.clear();
        for (RankingTagEntity tagEntity : tagEntities) {
            RankingTabFragment tabFragment = RankingTabFragment.createFromTag(tagEntity);
            fragments.add(tabFragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the end of the list return null instead of throwing.
        return position < PriceFormatter.size(fragments) ? fragments.get(position) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the fragment's own title, which createFromTag sets from the tag name.
        // Anything that is not a BaseCarFragment, including null, falls back to the default title.
        return getItem(position) instanceof BaseCarFragment ? ((BaseCarFragment) getItem(position)).getTitle() : super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
