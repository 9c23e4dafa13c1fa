package pager;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.callalin.calmetec.R;

import java.util.List;

import adapter.WzPagerAdapter;
import base.BaseFragment;

/**
 * 以 ViewPager 承载若干子页面的 Fragment；子类由 createPages 给出页面
 */
public abstract class PagerFragment extends BaseFragment {

    protected ViewPager viewPager;
    protected WzPagerAdapter pagerAdapter;

    protected abstract List<? extends PageEntry> createPages();

    @Override
    protected int getLayoutResId() {
        return R.layout.calmetec__fragment_pager;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        viewPager = (ViewPager) contentView.findViewById(R.id.calmetec__pager);
        pagerAdapter = new WzPagerAdapter(getChildFragmentManager(), getContext());
        for (PageEntry entry : createPages()) {
            pagerAdapter.addPage(entry.getFragmentClass(), entry.getArgs(), null);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PagerFragment.this.onPageSelected(position);
            }
        });
    }

    /**
     * 切到第 index 页；args 不为空时合并到该页已创建的 Fragment 的参数中
     */
    protected void selectPage(int index, Bundle args) {
        if (viewPager == null || pagerAdapter == null || index < 0 || index >= pagerAdapter.getCount()) {
            return;
        }
        if (args != null && pagerAdapter.getFragment(index) != null
                && pagerAdapter.getFragment(index).getArguments() != null) {
            pagerAdapter.getFragment(index).getArguments().putAll(args);
        }
        viewPager.setCurrentItem(index, false);
    }

    /**
     * 页面切换后调用
     */
    protected void onPageSelected(int position) {
    }
}
