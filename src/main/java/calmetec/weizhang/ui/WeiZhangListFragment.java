/*
 * Hosts a three-page pager for one car (insurance calculator, violation info and car-owner
 * community) under a title bar, with a bottom summary bar showing violation count, points and
 * fine. onInflated reads the car from the fragment arguments and builds the title, the pages and
 * the bottom bar. It then registers a local broadcast receiver that switches to the insurance
 * page, closes the host activity when this car is deleted, or reloads the summary from the static
 * wzDealCache. Page selection controls whether the bottom bar is visible and what the title's
 * right-hand action does. setCarNoAndType pushes a new car into the title and the child pages and
 * resets the summary to placeholders.
 */
package calmetec.weizhang.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.activities.EditCarActivity;
import cn.callalin.calmetec.asteroid.AsteroidHelper;
import cn.callalin.calmetec.entity.UrlItem;
import cn.callalin.calmetec.ticket.activity.RoadCameraTicketListActivity;
import cn.callalin.calmetec.ticket.model.WzDealModel;
import cn.callalin.calmetec.utils.DealDispatcher;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.MemCache;
import cn.callalin.calmetec.utils.ResultConsumer;
import cn.callalin.calmetec.views.CouponToast;
import cn.callalin.calmetec.views.SafeViewPager;
import cn.callalin.calmetec.views.TitleView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import adapter.WzPagerAdapter;
import base.BaseFragment;
import app.config.CalmetecConfigManager;
import display.DisplayUtils;
import app.insurance.CarInsuranceCalcFragment;
import weizhang.nav.UrlNavigator;

/**
 * 违章列表页面
 */
public class WeiZhangListFragment extends BaseFragment {

    private static final String TAG = "WeiZhangListFragment";

    /**
     * Argument keys read by initArguments; they hold the same strings as UrlNavigator.KEY_CAR_NO
     * and KEY_CAR_TYPE.
     */
    public static final String KEY_CAR_NO = "car_no";
    public static final String KEY_CAR_TYPE = "car_type";
    /**
     * Page indices must match the order in which setupPages adds pages, because the pager,
     * getDealFragment and getOwnersFragment look pages up by these numbers.
     */
    private static final int TAB_INSURANCE = 0;
    private static final int TAB_VIOLATION = 1;
    private static final int TAB_OWNERS = 2;
    /**
     * Extra of the update broadcast; its value becomes queryUuid, which is later passed to the
     * coupon toast.
     */
    public static final String KEY_QUERY_UUID = "query_uuid";
    public static final String KEY_QUERY_MODEL_DATA = "query_model_data";
    /**
     * Static cache shared by every instance and created with the EXPIRE_AFTER_READ policy;
     * loadWzDealData reads the entry stored under KEY_QUERY_MODEL_DATA.
     */
    public static final MemCache<WzDealModel> wzDealCache = new MemCache<>(MemCache.CacheType.EXPIRE_AFTER_READ);

    private SafeViewPager viewPager;
    private TitleView titleView;
    private WzPagerAdapter pagerAdapter;
    private String carNo;
    private String carType;
    private String queryUuid;
    private TextView countView;
    private TextView fineView;
    private TextView scoreView;
    private TextView dealButton;
    /**
     * Child references resolved lazily by getDealFragment and getOwnersFragment; they stay null
     * until the pager adapter has created the matching page.
     */
    private WeiZhangInfoFragment dealFragment;
    private CarFriendSaturnFragment ownersFragment;
    /**
     * Handles the three actions registered in onInflated; it touches viewPager and the summary
     * views, so it must be registered only after initViews has run.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "action_switch_car_insurance_page")) {
                viewPager.setCurrentItem(TAB_INSURANCE);
            } else if (TextUtils.equals(action, "cn.callalin.calmetec.action_delete_car")) {
                String carNo = intent.getStringExtra("key_extra_data_car_no");
                // Only the deletion of the car shown here closes the screen; TextUtils.equals
                // treats two nulls as equal.
                boolean deleted = TextUtils.equals(carNo, WeiZhangListFragment.this.carNo);
                if (deleted) {
                    finish();
                }
            } else if ("action_update_calmetec_info".equals(action)) {
                // The uuid is stored before the reload so that refreshSummary can pass it to the
                // coupon toast.
                queryUuid = intent.getStringExtra(KEY_QUERY_UUID);
                loadWzDealData();
            }
        }
    };
    private View bottomBar;
    private Bundle arguments;
    private CouponToast couponToast;

    @Override
    protected void onInflated(View rootView, Bundle savedInstanceState) {
        // Arguments are read first because setupTitle shows carNo and setupPages hands the
        // argument bundle to two of the pages.
        initArguments();

        initViews(rootView);

        // Registered on the context from CallalinConfig rather than on the activity; onDestroy
        // unregisters the same receiver object through the same context.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_switch_car_insurance_page");
        intentFilter.addAction("cn.callalin.calmetec.action_delete_car");
        intentFilter.addAction("action_update_calmetec_info");
        LocalBroadcastManager
                .getInstance(CallalinConfig.getContext())
                .registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager
                .getInstance(CallalinConfig.getContext())
                .unregisterReceiver(receiver);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.calmetec__fragment_weizhang_list;
    }

    /**
     * Switches the screen to another car. The fields change first so that later edit clicks use
     * the new car, then each child page that already exists is told about it. Finally the summary
     * is reset to '-' with zero dealable items, which greys the deal button and hides the coupon
     * toast.
     */
    public void setCarNoAndType(String newCarNo, String newCarType) {
        carNo = newCarNo;
        carType = newCarType;

        titleView.setTitle(newCarNo);

        WeiZhangInfoFragment fragment = getDealFragment();
        if (fragment != null) {
            fragment.setCarNoAndType(carNo, carType);
        }

        CarFriendSaturnFragment saturnFragment = getOwnersFragment();
        if (saturnFragment != null) {
            saturnFragment.updateCar(carNo, carType);
        }

        // A null model is acceptable here because a canDealCount of 0 never installs the click
        // listener that would use it.
        refreshSummary("-", "-", "-", 0, null);
    }

    /**
     * Returns the info fragment held inside the violation page's container and caches it on first
     * success. It returns null if the adapter has no page at TAB_VIOLATION yet or that page is not
     * a WeizhangInfoContainerFragment; a later call tries again.
     */
    @Nullable
    public WeiZhangInfoFragment getDealFragment() {
        if (dealFragment != null) {
            return dealFragment;
        }
        Fragment temp = pagerAdapter.getFragment(TAB_VIOLATION);
        if (temp instanceof WeizhangInfoContainerFragment) {
            dealFragment = ((WeizhangInfoContainerFragment) temp).getInfoFragment();
        }
        return dealFragment;
    }

    /**
     * Same lazy lookup as getDealFragment, but the page at TAB_OWNERS is used directly, with no
     * container.
     */
    @Nullable
    public CarFriendSaturnFragment getOwnersFragment() {
        if (ownersFragment != null) {
            return ownersFragment;
        }
        Fragment temp = pagerAdapter.getFragment(TAB_OWNERS);
        if (temp instanceof CarFriendSaturnFragment) {
            ownersFragment = (CarFriendSaturnFragment) temp;
        }
        return ownersFragment;
    }

    /**
     * Without arguments the host activity is asked to finish, yet setup still continues with
     * carNo, carType and arguments left null.
     */
    private void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            carNo = args.getString(KEY_CAR_NO);
            carType = args.getString(KEY_CAR_TYPE);
            arguments = args;
        } else {
            finish();
        }
        LogUtils.d(TAG, String.format("initParam, carNo=%s, cityType=%s", carNo, carType));
    }

    private void initViews(View rootView) {
        setupTitle(rootView);

        setupTabs(rootView);

        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        // These views must be bound before any broadcast reaches refreshSummary or a page change
        // toggles bottomBar.
        bottomBar = rootView.findViewById(R.id.wz__ll_wz_deal);
        countView = (TextView) rootView.findViewById(R.id.wz__tv_wz_count);
        fineView = (TextView) rootView.findViewById(R.id.wz__tv_wz_fine);
        scoreView = (TextView) rootView.findViewById(R.id.wz__tv_wz_score);
        dealButton = (TextView) rootView.findViewById(R.id.wz__tv_wz_deal);
        couponToast = new CouponToast(rootView.findViewById(R.id.calmetec__coupon_toast));
    }

    /**
     * Takes the model cached under KEY_QUERY_MODEL_DATA and hands it, together with a consumer, to
     * DealDispatcher.dispatchIfPresent. The consumer casts the value to WzDealModel and passes its
     * count, score, fine and dealable count to refreshSummary in that parameter order.
     */
    private void loadWzDealData() {
        DealDispatcher.Companion.dispatchIfPresent(wzDealCache.get(KEY_QUERY_MODEL_DATA), new ResultConsumer() {
            @Override
            public void accept(Object o) {
                handleResult((WzDealModel) o);
            }

            public void handleResult(WzDealModel wzData) {
                refreshSummary(String.valueOf(wzData.getCount()),
                        String.valueOf(wzData.getScore()),
                        String.valueOf(wzData.getFine()),
                        wzData.getCanDealCount(), wzData);
            }
        });
    }

    /**
     * Fills the bottom bar. The fine gets a yuan sign except for the '-' placeholder, so a fine of
     * '200' shows '¥200' while '-' stays '-'.
     */
    private void refreshSummary(String count, String score, String fine, int canDealCount, final WzDealModel dealModel) {
        countView.setText(String.valueOf(count));
        fineView.setText("-".equals(fine) ? fine : String.format("¥%s", fine));
        scoreView.setText(String.valueOf(score));
        // With nothing dealable, the deal button turns grey, loses its listener and the coupon
        // toast hides. Otherwise the button turns orange, opens the ticket list for dealModel, and
        // the toast shows with the current queryUuid.
        if (canDealCount == 0) {
            dealButton.setBackgroundColor(Color.parseColor("#cccccc"));
            dealButton.setOnClickListener(null);
            couponToast.hide();
        } else {
            dealButton.setBackgroundColor(Color.parseColor("#ff801a"));
            dealButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CalmetecUtils.ViolationList.clickBottomProxy();
                    RoadCameraTicketListActivity.launchWithDealModel(getContext(), dealModel);
                }
            });
            couponToast.show(queryUuid);
        }
    }

    /**
     * Builds an image view pinned to the bottom-end corner with 10dp right and bottom margins;
     * tapping it opens the topic-publish page with topic type 105 and records the question-icon
     * click.
     */
    private void addFloatButton() {
        ImageView imageView = new ImageView(getContext());
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UrlNavigator.openTopicPublish(105L);
                CalmetecUtils.ViolationList.clickQuestionIcon();
            }
        });
        imageView.setImageResource(R.drawable.calmetec__view_wz_info_float_button);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DisplayUtils.dip2px(10.0F), DisplayUtils.dip2px(10.0F));
        params.gravity = Gravity.END | Gravity.BOTTOM;
        imageView.setLayoutParams(params);
    }

    private void setupTabs(final View rootView) {
        SmartTabLayout tabLayout = (SmartTabLayout) rootView.findViewById(R.id.calmetec__list_tab);
        viewPager = (SafeViewPager) rootView.findViewById(R.id.calmetec__list_view_pager);

        pagerAdapter = new WzPagerAdapter(getChildFragmentManager(), getActivity());
        setupPages(pagerAdapter);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Starts on the violation page (index 1, TAB_VIOLATION); the page listener is added
        // afterwards, so it does not run for this initial selection.
        viewPager.setCurrentItem(1);
        // A limit of 2 keeps all three pages instantiated whichever one is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The config is read on every selection, so the insurance tab's right-hand title
                // text follows the current config item.
                UrlItem urlItem = CalmetecConfigManager.getInstance().getInsurance();
                switch (position) {
                    case TAB_INSURANCE:
                        CalmetecUtils.ViolationList.clickInsuranceCalcTab();
                        bottomBar.setVisibility(View.GONE);
                        // When the config has no child entry, the right-hand view is hidden;
                        // selecting the violation page shows it again.
                        if (urlItem != null && urlItem.getChild() != null) {
                            titleView.setRightText(urlItem.getChild().getName());
                        } else {
                            titleView.getRightClickView().setVisibility(View.GONE);
                        }

                        break;
                    case TAB_VIOLATION:
                        bottomBar.setVisibility(View.VISIBLE);
                        titleView.setRightText("编辑");
                        if (titleView.getRightClickView() != null) {
                            titleView.getRightClickView().setVisibility(View.VISIBLE);
                        }
                        break;
                    case TAB_OWNERS:
                        CalmetecUtils.ViolationList.clickCommunityTab();
                        bottomBar.setVisibility(View.GONE);
                        // The community page has no right-hand action: its text is cleared and
                        // onRightClick ignores this index.
                        titleView.setRightText("");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void setupTitle(View rootView) {
        titleView = (TitleView) rootView.findViewById(R.id.calmetec__list_title);
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                CalmetecUtils.ViolationList.clickBack();
            }

            @Override
            public void onRightClick() {
                // The right-hand action depends on the visible page. The violation page opens the
                // editor for this car. The insurance page opens the config child's URL as a web
                // page when its type is 'h5', and through AsteroidHelper otherwise. The community
                // page does nothing.
                switch (viewPager.getCurrentItem()) {
                    case TAB_VIOLATION:
                        EditCarActivity.startForCar(getActivity(), carNo, carType);
                        CalmetecUtils.ViolationList.clickEditTopRight();
                        break;
                    case TAB_INSURANCE:
                        UrlItem urlItem = CalmetecConfigManager.getInstance().getInsurance();
                        if (urlItem != null && urlItem.getChild() != null) {
                            if ("h5".equals(urlItem.getChild().getType())) {
                                ActivityRouter.openUrl(urlItem.getChild().getUrl(), true);
                            } else {
                                AsteroidHelper.openAsteroid(getContext(), urlItem.getChild().getUrl());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // carNo is already set here because initArguments runs before initViews.
        titleView.setTitle(carNo);
        titleView.setBackgroundResource(R.color.wz__special_title_bar_color);
    }

    /**
     * Adds pages in the order TAB_INSURANCE, TAB_VIOLATION, TAB_OWNERS. The insurance title comes
     * from the config item's name and falls back to a fixed label when the item is missing or its
     * name is empty.
     */
    private void setupPages(@NonNull WzPagerAdapter pagerAdapter) {
        String insuranceTitle;
        UrlItem urlItem = CalmetecConfigManager.getInstance().getInsurance();
        if (urlItem != null && StringUtils.isNotEmpty(urlItem.getName())) {
            insuranceTitle = urlItem.getName();
        } else {
            insuranceTitle = "车险计算";
        }
        // The insurance page gets its own bundle keyed 'carNo'/'carType'; the other two share the
        // fragment's own arguments, keyed by KEY_CAR_NO and KEY_CAR_TYPE.
        pagerAdapter.addPage(CarInsuranceCalcFragment.class, buildPageArgs(), insuranceTitle);

        pagerAdapter.addPage(WeizhangInfoContainerFragment.class, arguments, "违章信息");

        pagerAdapter.addPage(CarFriendSaturnFragment.class, arguments, "车友社区");
    }

    private Bundle buildPageArgs() {
        Bundle bundle = new Bundle();
        bundle.putString("carNo", carNo);
        bundle.putString("carType", carType);
        return bundle;
    }

    /**
     * Closes the host activity only while this fragment is attached and not being removed, so a
     * delete broadcast or missing arguments arriving during teardown do nothing.
     */
    private void finish() {
        if (getActivity() != null
                && isAdded()
                && !isRemoving()
                && !isDetached()) {
            getActivity().finish();
        }
    }

    @Override
    public String getStatName() {
        return "违章列表";
    }

}
