/*
 * Builds the home screen: an app bar with a search box, a photo entry and a compare button above a
 * tab strip and a pager. The tab strip takes its count and titles from the pager adapter and is
 * bound to the pager, so a swipe or a tab click moves both. Selecting a page clears the red dot on
 * tab 1, logs the tab and shows the compare button only on tab 1. Collapsing the app bar fades in
 * a small search icon. The presenter made in createView loads its config in initData and calls
 * back setMarqueeTexts, which starts the rotating search hint.
 */
package com.solvino.qichebaojia.lib.app.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.MainThreadUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.app.pk.PkActivity;
import com.solvino.qichebaojia.lib.app.pk.widget.PkButton;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePage;
import com.solvino.qichebaojia.lib.model.entity.event.ChangeToSelectCarTabEvent;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorStatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.EntrancePageStack;
import com.solvino.qichebaojia.lib.utils.PreferenceHelper;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;
import com.solvino.qichebaojia.lib.utils.event.Event;
import com.solvino.qichebaojia.lib.widget.McbdLineIndicator;
import com.solvino.qichebaojia.lib.widget.McbdTabTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import app.homepage.DescriptionPresenter;
import reddot.RedDotManager;
import app.homepage.view.DescriptionView;

public class HomeFragment extends BaseCarFragment implements DescriptionView {
    /**
     * Used twice: to decide whether tab 1 is drawn with a red dot, and to mark it read once page 1
     * is selected.
     */
    private final String redDotKey = "首页-买车-报价Tab-红点";

    private MagicIndicator magicIndicator;
    private ViewPager pager;

    private LinearLayout searchLayout;
    private RelativeLayout takePhotoLayout;
    private AppBarLayout appBarLayout;
    private View homeSearchIcon;
    private TextView searchText;

    private PkButton pkButton;

    /**
     * Filled by setMarqueeTexts; marqueeIndex points at the hint now shown in searchText.
     */
    private List<String> marqueeTexts = new ArrayList<>();
    private int marqueeIndex = 0;
    // Cycles the search hint text every 3 seconds
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The index is advanced before it is read, so with three texts the hints shown are 1,
            // 2, 0, 1 and so on, wrapping to 0 once the index reaches the size.
            marqueeIndex++;
            if (marqueeIndex >= CollectionUtils.size(marqueeTexts)) {
                marqueeIndex = 0;
            }
            searchText.setText(marqueeTexts.get(marqueeIndex));
            // Reposts itself, so the rotation keeps running until onDestroy removes the callback.
            MainThreadUtils.postDelayed(this, 3000);
        }
    };

    @Override
    @SuppressLint("MissingPermission")
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mcbd__home_fragment, container, false);

        appBarLayout = view.findViewById(R.id.layout_home_app_bar);
        searchLayout = view.findViewById(R.id.layout_search);
        searchText = view.findViewById(R.id.tv_search_text);
        takePhotoLayout = view.findViewById(R.id.rl_car_take_photo);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.putBoolean("homepage_search_animation_played", true);
                UserBehaviorTracker.trackEventAtPosition(HomeFragment.this,"点击搜索框","顶部");
                // The entry is keyed by this fragment's hashCode, and onResume removes it by the
                // same key when the user comes back.
                EntrancePageStack.getInstance().registerPrimaryPageById(HomeFragment.this.hashCode(), EntrancePage.First.SY_SS);
                ActivityRouter.open("http://news.nav.app.example/search-result");
            }
        });
        takePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBehaviorTracker.trackEventAtPosition(HomeFragment.this,"点击拍照识车","顶部");
                ActivityRouter.open("http://car.nav.callalin.cn/recognition-car-by-image");
            }
        });

        pkButton = view.findViewById(R.id.pk_button);
        pkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBehaviorTracker.trackEvent(HomeFragment.this,"点击对比");
                EntrancePageStack.getInstance().registerPrimaryPageById(HomeFragment.this.hashCode(), EntrancePage.First.SY_CK);
                HomeFragment.this.startActivity(new Intent(v.getContext(), PkActivity.class));
            }
        });

        magicIndicator = view.findViewById(R.id.layout_home_tab);
        pager = view.findViewById(R.id.pager_home_pager);
        // With three pages, a limit of two keeps every page fragment alive while the user switches
        // tabs.
        pager.setOffscreenPageLimit(2);
        final HomePagerAdapter pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);

        final CommonNavigator commonNavigator = new CommonNavigator(magicIndicator.getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Mirrors the pager adapter, so there is one tab for each page.
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                McbdTabTitleView tabTitleView = new McbdTabTitleView(context);
                IPagerTitleView simplePagerTitleView = tabTitleView;
                tabTitleView.setText(pagerAdapter.getPageTitle(index));
                tabTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tab clicks only move the pager; the page listener below then does the
                        // red-dot, tracking and button work.
                        pager.setCurrentItem(index);
                    }
                });
                // Only tab 1 can get the red-dot wrapper, and only while its key is still unread;
                // every other tab uses the plain title view.
                if (index == 1 && RedDotManager.getInstance().isUnread(redDotKey)) {
                    return PriceFormatter.wrapWithRedDot(context, simplePagerTitleView);
                }
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return new McbdLineIndicator(context);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, pager);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    // Marks the dot read the first time page 1 is shown, so later title views for
                    // tab 1 are built without the wrapper.
                    RedDotManager.getInstance().markRead(redDotKey);
                }
                UserBehaviorTracker.trackEvent(HomeFragment.this,"点击"+pagerAdapter.getPageTitle(position)+"TAB");

                // The compare button belongs to the page at index 1 and is hidden on the other
                // pages.
                pkButton.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }
        });

        homeSearchIcon = view.findViewById(R.id.iv_home_search);
        homeSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBehaviorTracker.trackEventAtPosition(HomeFragment.this,"点击搜索","右上角");
                EntrancePageStack.getInstance().registerPrimaryPage(HomeFragment.this, EntrancePage.First.SY_SS);
                ActivityRouter.open("http://news.nav.app.example/search-result");
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (searchLayout != null) {
                    // verticalOffset turns more negative as the bar collapses. With a 100 px
                    // search box, -40 hides the icon, -50 shows it at alpha 0.5 and -100 shows it
                    // at alpha 1.0.
                    if (Math.abs(verticalOffset) >= searchLayout.getHeight() * 0.5) {
                        float alpha = Math.abs(verticalOffset) * 1.0f / searchLayout.getHeight();
                        homeSearchIcon.setAlpha(alpha);
                        homeSearchIcon.setVisibility(View.VISIBLE);
                    } else {
                        homeSearchIcon.setAlpha(0.0f);
                        homeSearchIcon.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Created and attached here because initData calls the presenter; its results come back
        // through setMarqueeTexts.
        presenter = new DescriptionPresenter();
        presenter.attachView(this);

        return view;
    }

    @Override
    protected void initData() {
        presenter.loadDescriptionConf();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the entrance page that the search and compare clicks register under this
        // hashCode.
        EntrancePageStack.getInstance().removePrimaryPage(this.hashCode());
    }

    private DescriptionPresenter presenter;

    @Override
    public void collectEventTypes(List<Class<? extends Event>> eventTypes) {
        super.collectEventTypes(eventTypes);
        // Subscribes to the tab-switch event on top of the base fragment's event types.
        eventTypes.add(ChangeToSelectCarTabEvent.class);
    }

    @Override
    public <E extends Event> void onEvent(E event) {
        super.onEvent(event);
        if (event instanceof ChangeToSelectCarTabEvent) {
            // Switches to tab 1 with a smooth scroll, which also fires the page listener.
            pager.setCurrentItem(1, true);
        }
    }

    @Override
    public String getStatName() {
        return "首页";
    }

    @Override
    public String getPageId() {
        return "10005";
    }

    @Override
    public UserBehaviorStatProvider.PlaceMode getPlaceMode() {
        return UserBehaviorStatProvider.PlaceMode.VIEW_PAGER;
    }

    @Override
    public boolean isStatAvailable() {
        return true;
    }

    @Override
    public UserBehaviorStatProvider getStatProvider() {
        // Passes stats to the fragment of the current page. The result is null when the pager is
        // not built yet, its adapter is missing or of another type, or that page does not
        // implement UserBehaviorStatProvider.
        return pager == null ? null :
                (pager.getAdapter() == null || !(pager.getAdapter() instanceof HomePagerAdapter) ? null :
                        (((HomePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof UserBehaviorStatProvider
                                ? (UserBehaviorStatProvider) ((HomePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) : null));
    }

    @Override
    public void setMarqueeTexts(List<String> markqueeTexts) {
        // Copies the entries into this fragment's own list instead of keeping the caller's list.
        marqueeTexts.clear();
        marqueeTexts.addAll(markqueeTexts);
        // The first rotation happens 3 seconds after the texts arrive.
        startMarquee();
    }

    private void startMarquee() {
        MainThreadUtils.postDelayed(runnable, 3000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (runnable != null) {
            // Stops the rotation so that it no longer posts updates to searchText once the
            // fragment is destroyed.
            MainThreadUtils.removeCallbacks(runnable);
        }
    }
}
