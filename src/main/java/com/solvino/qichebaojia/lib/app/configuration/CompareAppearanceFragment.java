/*
 * Appearance and interior comparison for two cars at a time: five non-swipeable pages (panorama,
 * exterior, center console, seats, details) under a SmartTabLayout. The two cars come from the
 * outer car pager given in setPairData. refreshCarSelection and onLazyLoad take the car at the
 * pager's current item and the next one, then ask AppearancePresenter to load images for those two
 * ids. The presenter reports back through the AppearanceDataCallback methods: loading, error, or
 * five image lists, and each list goes to its page.
 */
package com.solvino.qichebaojia.lib.app.configuration;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.core.widget.CommonViewPager;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.model.entity.CarComprehensiveCompareEntity;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.CompareAppearanceImageItem;
import com.solvino.qichebaojia.lib.model.entity.ImageListEntity;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;
import callback.AppearanceDataCallback;
import presenter.AppearancePresenter;

/**
 * 多车对比-外观
 *
 */
public class CompareAppearanceFragment extends BaseCarFragment
        implements AppearanceDataCallback{

    /**
     * Created in createView; before that initData does nothing.
     */
    private AppearancePresenter presenter;
    private SmartTabLayout tabLayout;
    private CommonViewPager viewPager;
    // 360°全景图
    private AppearancePanoramaFragment panoramaFragment;
    // 外观
    private RecommendCarBinder exteriorFragment;
    // 内饰
    private RecommendCarBinder interiorFragment;
    // 座椅
    private RecommendCarBinder seatFragment;
    // 细节
    private RecommendCarBinder detailFragment;

    /**
     * 当前显示的左车
     */
    private CarEntity leftCar;
    /**
     * 当前显示的右车
     */
    private CarEntity rightCar;

    /**
     * 所有对比车型
     */
    private List<Pair<CarComprehensiveCompareEntity, CarComprehensiveCompareEntity>> pairList;
    /**
     * Outer car pager and its adapter, set by setPairData and only read here to find the pair on
     * screen.
     */
    private ViewPager pager;
    private CompareCarPagerAdapter carAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mcbd__appearance_frag, container, false);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.tab_appearance);
        viewPager = (CommonViewPager) view.findViewById(R.id.viewPager_appearance);
        viewPager.setScrollable(false);
        panoramaFragment = AppearancePanoramaFragment.newInstance();
        exteriorFragment = RecommendCarBinder.newInstance();
        interiorFragment = RecommendCarBinder.newInstance();
        seatFragment = RecommendCarBinder.newInstance();
        detailFragment = RecommendCarBinder.newInstance();
        // Page order 0 to 4 is panorama, exterior, center console, seats, details. getItem,
        // instantiateItem, getPageTitle and the event switch below all use this order.
        FragmentPagerAdapter serialAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? panoramaFragment :
                        position == 1 ? exteriorFragment :
                        position == 2 ? interiorFragment :
                        position == 3 ? seatFragment : detailFragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The manager may hand back a page it already holds, so the fields follow it.
                Object item = super.instantiateItem(container, position);
                // Without this update, onImagesLoaded would feed instances the manager never
                // attached, and their lists would never show.
                if (position == 0) {
                    panoramaFragment = (AppearancePanoramaFragment) item;
                } else if (position == 1) {
                    exteriorFragment = (RecommendCarBinder) item;
                } else if (position == 2) {
                    interiorFragment = (RecommendCarBinder) item;
                } else if (position == 3) {
                    seatFragment = (RecommendCarBinder) item;
                } else {
                    detailFragment = (RecommendCarBinder) item;
                }
                return item;
            }

            @Override
            public int getCount() {
                return 5;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "全景" :
                        position == 1 ? "外观" :
                                position == 2 ? "中控" :
                                        position == 3 ? "座椅" : "细节";
            }
        };
        viewPager.setAdapter(serialAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Only tracks which inner tab was chosen; switching pages itself is handled by the
                // pager and tab layout.
                switch (position){
                    case 0 :
                        UserBehaviorTracker.onEvent(
                                (StatProvider)getActivity(),
                                "外观/内饰tab-点击全景tab"
                        );
                        break;
                    case 1 :
                        UserBehaviorTracker.onEvent(
                                (StatProvider)getActivity(),
                                "外观/内饰tab-点击外观tab"
                        );
                        break;
                    case 2 :
                        UserBehaviorTracker.onEvent(
                                (StatProvider)getActivity(),
                                "外观/内饰tab-点击中控tab"
                        );
                        break;
                    case 3 :
                        UserBehaviorTracker.onEvent(
                                (StatProvider)getActivity(),
                                "外观/内饰tab-点击座椅tab"
                        );
                        break;
                    case 4 :
                        UserBehaviorTracker.onEvent(
                                (StatProvider)getActivity(),
                                "外观/内饰tab-点击细节tab"
                        );
                        break;
                }
            }
        });
        presenter = new AppearancePresenter();
        // The presenter reports load start, errors and results back to this fragment through the
        // callback methods at the end of the class.
        presenter.setView(this);
        return view;
    }

    @Override
    protected void initData() {
        // A missing car is sent as id 0L, for example when only one car is in the list and
        // rightCar is null.
        if (presenter != null) {
            presenter.loadImages(
                leftCar == null ? 0L : leftCar.getId(),
                rightCar == null ? 0L : rightCar.getId()
            );
        }
    }

    @Override
    public boolean isStatEnabled() {
        return true;
    }

    @Override
    protected void onLazyLoad() {
        // The current pair is picked first, so the load uses the cars on screen now and not the
        // ones from an earlier selection.
        reloadImages();
        initData();
    }

    @Override
    public String getStatName() {
        return "外观/内饰";
    }

    /**
     * Takes the pair on screen (as refreshCarSelection picks it) before the images are loaded
     * again; without pair data the cars stay as they are.
     */
    private void reloadImages() {
        if (carAdapter == null || pager == null || pairList == null) {
            return;
        }
        // Index rule (also used in refreshCarSelection): a current item equal to pairList.size()
        // is moved back one. Example: 3 pairs and current item 3 give index 2, so the cars at 2
        // and 3. Current item 0 gives the cars at 0 and 1. getCarAt returns null outside the list.
        int index = pager.getCurrentItem();
        if (pairList.size() == index) {
            index--;
        }
        leftCar = carAdapter.getCarAt(index);
        rightCar = carAdapter.getCarAt(index + 1);
    }

    /**
     * Only stores references. Until this is called, reloadImages and refreshCarSelection return
     * early and leave the cars as they are.
     */
    public void setPairData(List<Pair<CarComprehensiveCompareEntity, CarComprehensiveCompareEntity>> pairList,
                            ViewPager pager,
                            CompareCarPagerAdapter carAdapter) {
        this.pairList = pairList;
        this.pager = pager;
        this.carAdapter = carAdapter;
    }

    /**
     * 刷新当前对比的车型
     * 外观内饰非对比车型
     */
    public void refreshCarSelection() {
        if(carAdapter == null || pager == null || pairList == null) {
            return;
        }
        // Same pair choice as reloadImages, then loads at once instead of waiting for the lazy
        // load.
        int index = pager.getCurrentItem();
        if (pairList.size() == index) {
            index--;
        }
        leftCar = carAdapter.getCarAt(index);
        rightCar = carAdapter.getCarAt(index + 1);
        initData();
    }

    @Override
    public void onImagesLoaded(ArrayList<CompareAppearanceImageItem> panoramaImageList,
                               ArrayList<ImageListEntity> exteriorImages,
                               ArrayList<ImageListEntity> interiorImages,
                               ArrayList<ImageListEntity> seatImages,
                               ArrayList<ImageListEntity> detailImages) {
        // The content view is shown first. Each page then gets its list, and any page field that
        // is still null is skipped.
        showContent();
        if(panoramaFragment != null) {
            panoramaFragment.setImages(panoramaImageList);
        }
        if(exteriorFragment != null) {
            exteriorFragment.setImageList(exteriorImages);
        }
        if(interiorFragment != null) {
            interiorFragment.setImageList(interiorImages);
        }
        if(seatFragment != null) {
            seatFragment.setImageList(seatImages);
        }
        if(detailFragment != null) {
            detailFragment.setImageList(detailImages);
        }
    }

    @Override
    public void onLoadStart(String message) {
        showLoading();
    }

    @Override
    public void onLoadError(String message) {
        showError();
    }
}
