/*
 * Top comparison screen: a title bar, four tabs and a two-page pager that cannot be swiped. Page 0
 * is a ConfigurationFragment. Page 1 is a CompareFragment, and tabs 1 to 3 all open it and pick
 * its inner tab with switchTab(0..2). The car id list from the arguments goes to both child
 * fragments, which are linked both ways. Page changes also drive screen orientation: page 0 allows
 * user rotation and page 1 forces portrait, each applied 150 ms later through handler. Orientation
 * is held steady while the pager scrolls.
 */
package com.solvino.qichebaojia.lib.app.configuration;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.widget.CommonViewPager;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePage;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;

import java.util.ArrayList;

/**
 * 车型对比详情页面
 *
 */
public class CarCompareDetailFragment extends BaseCarFragment {

    /**
     * what-code of the delayed orientation message posted in onPageSelected.
     */
    private static final int MSG_ORIENTATION = 1;

    private View titleBar;
    private TabLayout tabLayout;
    private CommonViewPager viewPager;
    private ImageView ivBack;

    private CompareFragment compareFragment;
    private ConfigurationFragment listFragment;

    /**
     * Order matches the tab positions handled in onTabSelected: 0 goes to page 0, and 1, 2 and 3
     * go to page 1 with inner tabs 0, 1 and 2.
     */
    private String[] tabTitles = {"配置", "详解", "外观/内饰", "价格"};
    /**
     * Applies the orientation in msg.obj only if it is an Integer and the fragment still has an
     * activity. Returning false lets Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_ORIENTATION && msg.obj instanceof Integer) {
                if(getActivity() != null) {
                    getActivity().setRequestedOrientation((int) msg.obj);
                }
            }
            return false;
        }
    });

    /**
     * A null or empty list is left out of the bundle, so createView later reads null for the ids.
     */
    public static CarCompareDetailFragment newInstance(ArrayList<String> carIdList) {
        CarCompareDetailFragment fragment = new CarCompareDetailFragment();
        Bundle bundle = new Bundle();
        if (CollectionUtils.isNotEmpty(carIdList)) {
            bundle.putStringArrayList("key_configuration_car_entity_list", carIdList);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void parseArguments(Bundle arguments) {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mcbd__list_configuration_compare_fragment, container, false);
        titleBar = view.findViewById(R.id.layout_title_bar);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (CommonViewPager) view.findViewById(R.id.viewPager);
        // Swiping is off, so pages change only through tab clicks.
        viewPager.setScrollable(false);

        ArrayList<String> carIdList = null;
        if (getArguments() != null) {
            carIdList = getArguments().getStringArrayList("key_configuration_car_entity_list");
        }
        // FragmentPagerAdapter tags the pages it adds as "android:switcher:<pager id>:<position>".
        // After a restore the child manager already holds these, so they are reused and the fields
        // and the links below point at the fragments that are actually shown. New instances are
        // made only when nothing is found.
        Fragment restoredList = getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        Fragment restoredCompare = getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        compareFragment = restoredCompare instanceof CompareFragment
                ? (CompareFragment) restoredCompare : CompareFragment.newInstance(carIdList);
        listFragment = restoredList instanceof ConfigurationFragment
                ? (ConfigurationFragment) restoredList : ConfigurationFragment.newInstance(carIdList, 0L, true, false, true);
        // 链接两边联动
        compareFragment.setConfigurationFragment(listFragment);
        // Linking runs after both fragments are chosen, restored or new, so each side talks to the
        // live instance.
        listFragment.setListener(compareFragment);

        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Exactly two pages; any position other than 0 is the compare page.
                return position == 0 ? listFragment : compareFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        bindListeners();

        return view;
    }

    private void bindListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs 1 to 3 share page 1. setCurrentItem runs before switchTab, so the compare
                // page is current when its inner tab changes.
                switch (tab.getPosition()) {
                    case 0:
                        // 埋点：点击配置tab
                        UserBehaviorTracker.onEvent(
                                (StatProvider) getActivity(),
                                "点击配置tab"
                        );
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        // 埋点：点击详解tab
                        UserBehaviorTracker.onEvent(
                                (StatProvider) getActivity(),
                                "点击详解tab"
                        );
                        viewPager.setCurrentItem(1);
                        compareFragment.switchTab(0);
                        break;
                    case 2:
                        // 埋点：点击外观/内饰tab
                        UserBehaviorTracker.onEvent(
                                (StatProvider) getActivity(),
                                "点击外观/内饰tab"
                        );
                        viewPager.setCurrentItem(1);
                        compareFragment.switchTab(1);
                        break;
                    case 3:
                        // 埋点：点击价格tab
                        UserBehaviorTracker.onEvent(
                                (StatProvider) getActivity(),
                                "点击价格tab"
                        );
                        viewPager.setCurrentItem(1);
                        compareFragment.switchTab(2);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // While a page change animates (scroll state not idle), the orientation the screen
                // has now is locked: landscape stays landscape, anything else becomes portrait.
                // This keeps the screen from rotating mid-scroll.
                if (state != ViewPager.SCROLL_STATE_IDLE && getActivity() != null) {
                    getActivity().setRequestedOrientation(
                            getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    viewPager.setCurrentItem(0);
                    // Dropping any pending message means only the latest page's request is
                    // applied. Example: going to page 1 and back to page 0 within 150 ms leaves
                    // only SCREEN_ORIENTATION_USER.
                    handler.removeMessages(MSG_ORIENTATION);
                    handler.sendMessageDelayed(Message.obtain(handler, MSG_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_USER), 150);
                } else {
                    handler.removeMessages(MSG_ORIENTATION);
                    handler.sendMessageDelayed(Message.obtain(handler, MSG_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT), 150);
                }
            }
        };
        viewPager.addOnPageChangeListener(listener);
        // Called once by hand so page 0's orientation rule is set at start without waiting for a
        // page change.
        listener.onPageSelected(0);
    }

    @Override
    protected void initData() {
        // Tabs are added in tabTitles order, so their positions match the cases in onTabSelected.
        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
    }

    /**
     * Null check lets callers use this before the view exists; until then nothing changes.
     */
    void setTitleBarVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public String getStatName() {
        return "车型对比详情页";
    }

    @Override
    public String getPageId() {
        // Page 1 (the compare page) reports one entrance page id; page 0, or no pager yet, reports
        // the other.
        return viewPager != null && viewPager.getCurrentItem() != 0
                ? EntrancePage.Second.CCCDBY.entrancePage.getPageId()
                : EntrancePage.Second.CPDBY.entrancePage.getPageId();
    }
}
