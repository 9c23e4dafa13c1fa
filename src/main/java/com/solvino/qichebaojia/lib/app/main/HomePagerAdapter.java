/*
 * Supplies the three home pages. They are created once in the constructor, and the same instances
 * are handed back on every getItem. Tab titles come from each page's getTitle when it is a
 * BaseCarFragment. The page at position 2 falls back to a fixed label.
 */
package com.solvino.qichebaojia.lib.app.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.callalin.drunkremind.android.lib.homepage.UsedCarHomepageFragment;

import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.app.homepage.HomepageTabFactory;
import com.solvino.qichebaojia.lib.app.quotation.ZendaTixFragment;
import com.solvino.qichebaojia.lib.model.entity.PriceRange;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>(3);
        fragments.add(HomepageTabFactory.newInstance());
        fragments.add(ZendaTixFragment.newInstance());
        // The int cast binds to getMin() and getMax() before the multiplication, so a value of 3
        // is passed as 30000.
        fragments.add(UsedCarHomepageFragment.newInstance(AreaContext.getInstance().getCityCode(),
                AreaContext.getInstance().getCityName(),
                (int) PriceRange.getCurrentPriceRange().getMin() * 10000,
                (int) PriceRange.getCurrentPriceRange().getMax() * 10000));
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the end of the list return null instead of throwing.
        return position < PriceFormatter.size(fragments) ? fragments.get(position) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getItem(position) instanceof BaseCarFragment
                ? ((BaseCarFragment) getItem(position)).getTitle() : (position == 2 ? "二手车" : super.getPageTitle(position));
    }

    @Override
    public int getCount() {
        // Always 3, the number of pages added in the constructor.
        return fragments.size();
    }
}
