/*
 * Shows a side-by-side spec comparison of several cars, with a horizontal header row of car cells
 * kept in step with a vertical list of grouped spec rows. ConfigurationPresenter loads cars and
 * spec groups and answers through the ConfigurationView callbacks, which fill headerAdapter and
 * contentAdapter and set the title. Taps on header cells add, change, delete or compare a car:
 * they go to the presenter first and then to the optional outer listener. The car picker's result
 * comes back in onActivityResult, which needs changeItemPosition to have been stored by the
 * earlier change tap. The presenter is built in onCreateContentView, so initData, onReload and
 * every handler depend on that having run.
 */
package com.solvino.qichebaojia.lib.app.configuration;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.ScreenUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.app.common.car.CarDetailActivity;
import com.solvino.qichebaojia.lib.app.common.selectcar.SelectCarHelper;
import com.solvino.qichebaojia.lib.app.common.selectcar.SelectCarParam;
import com.solvino.qichebaojia.lib.app.configuration.widget.ConfigurationListener;
import com.solvino.qichebaojia.lib.app.configuration.widget.ConfigurationRecyclerView;
import com.solvino.qichebaojia.lib.app.configuration.widget.DispatchListener;
import com.solvino.qichebaojia.lib.app.configuration.widget.TargetChangedDispatch;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.ConfigurationGroupEntity;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.ClickThrottle;
import com.solvino.qichebaojia.lib.utils.ToastHelper;
import com.solvino.qichebaojia.lib.widget.HorizontalElementView;
import com.solvino.qichebaojia.lib.widget.recyclerview.StickySectionHeaderRecyclerView;

import java.util.ArrayList;
import java.util.List;

import presenter.ConfigurationPresenter;
import view.ConfigurationView;
import compare.CompareManager;

/**
 * Plays two roles: as ConfigurationView it takes load results from the presenter, and as
 * ConfigurationListener it takes car events from outside and forwards them to the same presenter.
 */
public class ConfigurationFragment extends BaseCarFragment implements ConfigurationListener, ConfigurationView {

    private static final String TAG = "ConfigurationFragment";

    /**
     * Created at the end of onCreateContentView; handlers and data callbacks dereference it
     * without a null check, except the delete handler.
     */
    private ConfigurationPresenter presenter;
    /**
     * Null when newInstance got an empty list, because the key is then never written; a non-empty
     * list selects the car comparison title in updateTitle.
     */
    private List<String> carIdList;
    /**
     * Stays -1 unless a positive id was passed to newInstance, since zero or negative ids are not
     * written into the arguments.
     */
    private long serialId = -1;
    /**
     * Both flags below are overwritten in readArguments; newInstance always writes them, so the
     * field defaults only matter when the arguments lack these keys, and then getBoolean yields
     * false, not these initial values.
     */
    private boolean footerAddCar = true;
    private boolean addToCompare = true;
    private boolean changeItemCar = false;
    private SwitchCompat hideSameSwitch;
    /** header */
    private ConfigurationRecyclerView headerRecyclerView;
    /** content */
    private StickySectionHeaderRecyclerView contentRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    /** header adapter */
    private AdPager headerAdapter;
    /** content adapter */
    private AdViewPagerBase contentAdapter;
    private PopupWindow menuPopup;
    private View pageLeftView;
    private View pageRightView;
    /**
     * Written by onChangeClick just before the picker opens and read back when the
     * REQUEST_CODE_CHANGE_CAR result arrives; only the most recently tapped cell survives.
     */
    private int changeItemPosition = 0;

    /**
     * May be null; it is told about an add, change or delete only after the presenter has accepted
     * it.
     */
    private ConfigurationListener listener;
    /**
     * Per-instance flag so the portrait landscape hint toast appears at most once, even when spec
     * groups are loaded again.
     */
    private boolean toastShown;

    /**
     * Picker request codes, which onActivityResult uses to tell an added car from a replacement.
     */
    public static final int REQUEST_CODE_ADD_CAR = 2323;
    public static final int REQUEST_CODE_CHANGE_CAR = 2324;

    private static final String KEY_FOOTER_ADD_CAR = "key_configuration_footer_add_car";
    private static final String KEY_ADD_TO_COMPARE = "key_configuration_add_to_compare";
    private static final String KEY_CHANGE_ITEM_CAR = "key_configuration_change_item_car";

    /**
     * 静态构造方法
     *
     * @param carIdList 传入的车型列表
     * @param serialId  传入的车系id
     * @param footerAddCar 尾部是否显示添加车型
     * @return ConfigurationFragment
     */
    public static ConfigurationFragment newInstance(ArrayList<String> carIdList, long serialId, boolean footerAddCar, boolean addToCompare, boolean changeItemCar) {
        // Optional values are left out instead of being stored as empties. For example, serialId 0
        // is not written, readArguments then yields -1, and with no car list initData falls
        // through to showEmptyView.
        ConfigurationFragment fragment = new ConfigurationFragment();
        Bundle bundle = new Bundle();
        if (CollectionUtils.isNotEmpty(carIdList)) {
            bundle.putStringArrayList("key_configuration_car_entity_list", carIdList);
        }
        if (serialId > 0) {
            bundle.putLong("key_configuration_serial_id", serialId);
        }
        bundle.putBoolean(KEY_FOOTER_ADD_CAR, footerAddCar);
        bundle.putBoolean(KEY_ADD_TO_COMPARE, addToCompare);
        bundle.putBoolean(KEY_CHANGE_ITEM_CAR, changeItemCar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getStatName() {
        return "参数对比页";
    }

    @Override
    public void readArguments(Bundle bundle) {
        // A missing list key gives null and a missing serial key gives -1, which matches the
        // defaults newInstance relies on.
        carIdList = bundle.getStringArrayList("key_configuration_car_entity_list");
        serialId = bundle.getLong("key_configuration_serial_id", -1);
        footerAddCar = bundle.getBoolean(KEY_FOOTER_ADD_CAR);
        addToCompare = bundle.getBoolean(KEY_ADD_TO_COMPARE);
        changeItemCar = bundle.getBoolean(KEY_CHANGE_ITEM_CAR);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the header row and the content list, wires each one as the other's scroll
        // dispatcher, then creates the presenter from the parsed arguments.
        View contentView = inflater.inflate(R.layout.mcbd__configuration_fragment, container, false);

        //对比参数页面 状态页文字
        getLoadView().setEmptyText("暂无参数配置~");

        hideSameSwitch = (SwitchCompat) contentView.findViewById(R.id.switch_configuration_hide_same);
        hideSameSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //配置tab-打开/关闭隐藏相同
                UserBehaviorTracker.track((StatProvider)getActivity(),"配置tab-打开/关闭隐藏相同");
                // The presenter decides which rows count as identical; this handler only passes on
                // the switch state.
                if (isChecked) {
                    presenter.enableHideSame();
                } else {
                    presenter.disableHideSame();
                }
            }
        });

        // Tapping the first header cell flips the switch, which fires the same checked listener as
        // a direct tap.
        contentView.findViewById(R.id.v_configuration_first_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSameSwitch.toggle();
            }
        });

        ImageView menu = (ImageView) contentView.findViewById(R.id.iv_configuration_menu);
        headerRecyclerView = (ConfigurationRecyclerView) contentView.findViewById(R.id.rv_configuration_header_cell);
        contentRecyclerView = (StickySectionHeaderRecyclerView) contentView.findViewById(R.id.rv_configuration);
        pageLeftView = contentView.findViewById(R.id.v_configuration_page_left);
        pageRightView = contentView.findViewById(R.id.v_configuration_page_right);

        {
            // tint icon
            if (getActivity() != null) {
                Drawable icon = ContextCompat.getDrawable(getActivity(), R.drawable.mcbd__weizhi);
                if (icon != null) {
                    // mutate() gives this drawable its own state, so the tint does not carry over
                    // to other views that load the same resource.
                    Drawable wrapped = DrawableCompat.wrap(icon.mutate());
                    DrawableCompat.setTint(
                            wrapped,
                            ContextCompat.getColor(getActivity(), R.color.core__title_bar_icon_tint_color));
                    menu.setImageDrawable(wrapped);
                }
            }
        }


        // 参数配置菜单
        menu.setOnClickListener(menuClickListener);

        //head
        headerAdapter = new AdPager(getActivity(), addToCompare, changeItemCar);
        headerAdapter.setCarClickListener(carClickListener);
        headerAdapter.setCarDeleteListener(carDeleteListener);
        // Animations are off for the header so cell changes land at once and do not drift out of
        // line with the content columns.
        headerRecyclerView.setItemAnimator(null);
        headerRecyclerView.setAdapter(headerAdapter);
        // Shows or hides the left and right paging arrows. For example, with 5 cars, when cell 4
        // is fully visible it equals itemCount - 1 and the right arrow hides. Visibility is set
        // only when it actually changes.
        headerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = headerRecyclerView.getLinearLayoutManager();
                if (manager != null) {
                    int first = manager.findFirstCompletelyVisibleItemPosition();
                    int last = manager.findLastCompletelyVisibleItemPosition();
                    if (first == 0) {
                        pageLeftView.setVisibility(View.GONE);
                    } else if (pageLeftView.getVisibility() != View.VISIBLE) {
                        pageLeftView.setVisibility(View.VISIBLE);
                    }
                    if (last == manager.getItemCount() - 1) {
                        pageRightView.setVisibility(View.GONE);
                    } else if (pageRightView.getVisibility() != View.VISIBLE) {
                        pageRightView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //content
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The content adapter is bound to the header both as its scroll dispatch listener and as
        // its target-changed dispatch, and the header gets the adapter back in both roles below,
        // so the wiring goes both ways.
        contentAdapter = new AdViewPagerBase(this, getActivity());
        contentAdapter.bind(headerRecyclerView, (DispatchListener) headerRecyclerView);
        contentAdapter.bind(headerRecyclerView, (TargetChangedDispatch) headerRecyclerView);
        contentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        contentRecyclerView.setLayoutManager(linearLayoutManager);
        contentRecyclerView.setAdapter(contentAdapter);

        headerRecyclerView.setDispatchListener(contentAdapter);
        headerRecyclerView.setTargetChangedDispatch(contentAdapter);

        // Pages back one cell. If the first visible cell is fully shown, the row moves a full
        // itemWidth left. Otherwise it snaps back to that cell's left edge: with itemWidth 300,
        // offset 750 and first 2, it scrolls by 600 - 750 = -150. This math assumes all cells
        // share getItemWidth().
        pageLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayoutManager manager = headerRecyclerView.getLinearLayoutManager();
                // A zero width means cells have not been measured yet, so no scroll distance can
                // be worked out and the tap is ignored.
                if (manager != null && headerAdapter != null && headerAdapter.getItemWidth() > 0) {
                    int itemWidth = headerAdapter.getItemWidth();
                    int first = manager.findFirstVisibleItemPosition();
                    int pFirst = manager.findFirstCompletelyVisibleItemPosition();
                    headerRecyclerView.clearAutoScroll();
                    if (first == pFirst) {
                        headerRecyclerView.smoothScrollBy(-itemWidth, 0);
                    } else {
                        int currOffset = headerRecyclerView.computeHorizontalScrollOffset();
                        headerRecyclerView.smoothScrollBy(first * itemWidth - currOffset, 0);
                    }
                }
            }
        });

        // Pages forward. It moves one full cell when aligned; otherwise it brings the first fully
        // visible cell to the left edge: itemWidth 300, offset 750 and pFirst 3 give 900 - 750 =
        // +150.
        pageRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayoutManager manager = headerRecyclerView.getLinearLayoutManager();
                if (manager != null && headerAdapter != null && headerAdapter.getItemWidth() > 0) {
                    int itemWidth = headerAdapter.getItemWidth();
                    int first = manager.findFirstVisibleItemPosition();
                    int pFirst = manager.findFirstCompletelyVisibleItemPosition();
                    headerRecyclerView.clearAutoScroll();
                    if (first == pFirst) {
                        headerRecyclerView.smoothScrollBy(itemWidth, 0);
                    } else {
                        int currOffset = headerRecyclerView.computeHorizontalScrollOffset();
                        headerRecyclerView.smoothScrollBy(pFirst * itemWidth - currOffset, 0);
                    }
                }
            }
        });

        // Built after both adapters exist, because its callbacks write straight into headerAdapter
        // and contentAdapter.
        presenter = new ConfigurationPresenter(this, carIdList, serialId);

        return contentView;
    }

    /**
     * Opens the spec group index as a popup over a translucent mask that is added to the window's
     * decor view. Layout and width follow the current orientation: full width in portrait, 360dp
     * in landscape. Rapid repeat taps and a detached fragment are ignored.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final FragmentActivity context = getActivity();
            if (ClickThrottle.isRapidClick() || context == null) {
                return;
            }

            //点击参配目录
            UserBehaviorTracker.track((StatProvider)context,"点击参配目录");

            // 半透明蒙板
            final FrameLayout mask = new FrameLayout(context);
            mask.setBackgroundColor(Color.parseColor("#33000000"));
            LinearLayout.LayoutParams maskParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            ViewGroup root = (ViewGroup) context.getWindow().getDecorView();
            // The mask is added to the window root so it covers the whole screen; the dismiss
            // listener below is what takes it away again.
            root.addView(mask, maskParams);

            // 目录
            int orientation = getResources().getConfiguration().orientation;
            boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
            int menuRes = isPortrait
                    ? R.layout.mcbd__configuration_menu_p
                    : R.layout.mcbd__configuration_menu_l;
            View menuRoot = LayoutInflater.from(v.getContext()).inflate(menuRes, null);
            menuPopup = new PopupWindow(
                    menuRoot,
                    isPortrait ? ViewGroup.LayoutParams.MATCH_PARENT : DimenUtils.dip2px(360),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // With a background set, focusable and outside-touchable, a touch outside the popup or
            // the back key closes it.
            menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            menuPopup.setFocusable(true);
            menuPopup.setOutsideTouchable(true);

            HorizontalElementView menuView = (HorizontalElementView) menuRoot.findViewById(R.id.hev_configuration_menu);
            menuView.setAdapter(
                    new HorizontalElementView.ElementAdapter<ConfigurationGroupEntity>() {
                        @Override
                        public void bindItem(View row, ConfigurationGroupEntity data, int index) {
                            TextView name = (TextView) row.findViewById(R.id.tv_configuration_menu_hev_title);
                            if (data != null) {
                                name.setText(data.getGroupName());
                            }
                        }
                    }
            );
            menuView.setOnItemClickListener(
                    new HorizontalElementView.ElementClickListener<ConfigurationGroupEntity>() {
                        @Override
                        public void onItemClick(View row, List<ConfigurationGroupEntity> list, ConfigurationGroupEntity entity, int index) {
                            // The presenter maps the chosen group to its adapter position, and
                            // offset 0 puts that group's header at the top of the list.
                            int groupPosition = presenter.getGroupPosition(entity);
                            if (linearLayoutManager != null) {
                                linearLayoutManager.scrollToPositionWithOffset(groupPosition, 0);
                            }
                            menuPopup.dismiss();
                        }
                    }
            );
            // The index lists whatever groups the presenter holds right now, so it reflects the
            // most recent load or change.
            menuView.setData(presenter.getGroups());

            // 在目录消失时隐藏蒙板
            menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ViewGroup root = (ViewGroup) context.getWindow().getDecorView();
                    root.removeView(mask);
                }
            });

            // 显示弹出目录
            View anchor = (View) v.getParent();
            WindowManager windowManager = context.getWindowManager();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int margin = DimenUtils.dip2px(10);
            menuPopup.showAtLocation(anchor,
                    Gravity.BOTTOM | Gravity.RIGHT,
                    isPortrait ? 0 : ScreenUtils.getScreenWidth(windowManager) - location[0] + margin,
                    isPortrait ? ScreenUtils.getScreenHeight(windowManager) - location[1] + margin : DimenUtils.dip2px(15));
        }
    };

    /**
     * Handles the three kinds of tap on a header cell. Any exception from the open path is caught
     * and logged so a bad entity cannot crash the page.
     */
    private AdPager.CarClickListener<CarEntity> carClickListener = new AdPager.CarClickListener<CarEntity>() {
        @Override
        public void onItemClick(View v, CarEntity carEntity, int position) {
            try {
                // A cell whose id is -111 opens the car picker for adding; any other cell opens
                // that car's detail page.
                if (-111 == carEntity.getId()) {
                    SelectCarParam param = SelectCarParam.newBuilder()
                            .setShowSerial(false)
                            .setShowModel(false)
                            .setShowYear(false)
                            .setNeedCallback(true)
                            .setFinishOnSelect(true);
                    SelectCarHelper.startForResult(ConfigurationFragment.this,param,REQUEST_CODE_ADD_CAR);
                    //点击添加车型
                    UserBehaviorTracker.track((StatProvider)getActivity(),"点击添加车型");
                } else {
                    //点击车型
                    UserBehaviorTracker.track((StatProvider)getActivity(),"点击车型");
                    CarDetailActivity.start(getActivity(), carEntity); //开启车型详情页
                }
            } catch (Exception e) {
                LogUtils.d(TAG, e);
            }
        }

        @Override
        public void onCompareClick(View v, CarEntity carEntity, int position) {
            // Cars with getCanPk() 0 are refused before anything is tracked. Otherwise membership
            // in the shared CompareManager is toggled by the id cast to int, and adding stops once
            // 20 entries are held.
            if (carEntity.getCanPk() == 0) {
                ToastHelper.show("该车尚未公布参数配置，无法进行对比");
                return;
            }
            //点击加对比
            UserBehaviorTracker.track(ConfigurationFragment.this,"点击加对比");

            if (CompareManager.getInstance().contains((int) carEntity.getId())) {
                CompareManager.getInstance().remove((int) carEntity.getId());

            } else {
                if (CompareManager.getInstance().getCount() >= 20) {
                    ToastUtils.show("最多支持20个车型进行对比");
                    return;
                } else {
                    CompareManager.getInstance().add(carEntity);
                }

            }
            // Rebinds only this cell so its compare state shows the new membership.
            headerAdapter.notifyItemChanged(position);
        }

        @Override
        public void onChangeClick(View v, CarEntity carEntity, int position) {
            // The position is stored before the picker starts, since the result returns later in
            // onActivityResult with no position attached.
            changeItemPosition = position;
            SelectCarParam param = SelectCarParam.newBuilder()
                    .setShowSerial(false)
                    .setShowModel(false)
                    .setShowYear(false)
                    .setNeedCallback(true)
                    .setFinishOnSelect(true);
            SelectCarHelper.startForResult(ConfigurationFragment.this, param, REQUEST_CODE_CHANGE_CAR);
            //点击切换车型
            UserBehaviorTracker.track((StatProvider)getActivity(),"点击切换车型");
        }
    };

    private AdPager.CarDeleteListener<CarEntity> carDeleteListener = new AdPager.CarDeleteListener<CarEntity>() {
        @Override
        public void onDeleteClick(View v, CarEntity carEntity, int position) {
            // Taps within 200 ms of the previous one, or before the views and presenter exist, are
            // dropped.
            if (ClickThrottle.isWithinInterval(200) || headerRecyclerView == null || presenter == null) {
                return;
            }
            // Any ongoing header fling is stopped before the car list changes under it.
            headerRecyclerView.stopScroll();
            // The listener is told only when the presenter reports that the update was applied.
            if (presenter.updateCar(carEntity, position, true)) {
                if (listener != null) {
                    listener.onCarReplaced(carEntity, position);
                }
            }
            //点击删除车型
            UserBehaviorTracker.track((StatProvider)getActivity(),"点击删除车型");
        }
    };

    @Override
    protected void initData() {
        // A car list wins over a serial id; the title is set from the raw id count before loading,
        // and onCarsLoaded recounts it later. With neither input, nothing is requested and the
        // empty state is shown.
        if (CollectionUtils.isNotEmpty(carIdList)) {
            updateTitle(carIdList.size());
            presenter.loadData();
        } else if (serialId >= 0) {
            presenter.loadData();
        } else {
            showEmptyView();
        }
    }

    @Override
    protected void onReload() {
        // Shows the loading state first, because the presenter answers through the
        // ConfigurationView callbacks that hide it again.
        showLoading();
        presenter.loadData();
    }

    @Override
    protected boolean isPageLoadEnabled() {
        return true;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 应用旋转方向
        getResources().getConfiguration().orientation = newConfig.orientation;

        // 显示/隐藏actionBar
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (getActivity() != null && getActivity().getActionBar() != null) {
            if (isPortrait) {
                getActivity().getActionBar().show();
            } else {
                getActivity().getActionBar().hide();
            }
        }
        if (getParentFragment() instanceof ConfigurationContainerFragment) { //判断父容器的类型 是否是 车型对比的fragment容器
            ((ConfigurationContainerFragment) getParentFragment()).setTitleBarVisible(isPortrait);
        }else if(getParentFragment() instanceof CarCompareDetailFragment){
            ((CarCompareDetailFragment) getParentFragment()).setTitleBarVisible(isPortrait);
        }

        // 关闭右上角展开目录
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }

        // 刷新列表合并数据
        if (headerRecyclerView != null) {
            if (contentRecyclerView != null) {
                // Waits for the first layout at the new size and then unregisters itself, so the
                // content list handles the change exactly once.
                contentRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        contentRecyclerView.onConfigurationChanged(newConfig);
                        contentRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
            // After the header is laid out again, its real scroll offset is pushed into the
            // content adapter so the spec columns line up with the header cells once more.
            headerRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int offset = headerRecyclerView.computeHorizontalScrollOffset();
                    contentAdapter.applyScroll(headerRecyclerView, 0, 0, offset, 0);
                    contentAdapter.notifyDataSetChanged();
                    headerRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_CODE_ADD_CAR == requestCode) {
                //选择车型作为添加车型 回调
                if (SelectCarHelper.hasSelectedCar(data)) {
                    CarEntity carEntity = SelectCarHelper.getSelectResult(data).getCarEntity();
                    if (carEntity.getCanPk() == 0) {
                        ToastHelper.show("该车尚未公布参数配置，无法进行对比");

                    } else if (presenter.hasCar(carEntity)) {
                        ToastHelper.show("该车型已存在");// 页面中已有相同车型

                    } else {
                        presenter.addCar(carEntity, true);
                        if (listener != null) {
                            listener.onCarAdded(carEntity);
                        }
                    }
                }

            } else if (REQUEST_CODE_CHANGE_CAR == requestCode) {
                //选择车型作为替换车型
                if (SelectCarHelper.hasSelectedCar(data)) {
                    CarEntity carEntity = SelectCarHelper.getSelectResult(data).getCarEntity();
                    if (carEntity.getCanPk() == 0) {
                        ToastHelper.show("该车尚未公布参数配置，无法进行对比");

                    } else if (presenter.hasCar(carEntity)) {
                        ToastHelper.show("该车型已存在");

                    } else {
                        presenter.replaceCar(carEntity, true, changeItemPosition);
                        if (listener != null) {
                            listener.onCarChanged(carEntity, changeItemPosition);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the page title from the entry mode plus a count shown only above one. For example, 3
     * cars in comparison mode give "车型对比(3)", and 1 car gives "车型对比". The parent container gets
     * the title when it is a ConfigurationContainerFragment; otherwise the activity does.
     */
    private void updateTitle(int number) {
        StringBuilder sb = new StringBuilder();
        if (CollectionUtils.isNotEmpty(carIdList)) { //车型对比
            sb.append("车型对比");//对比入口
        } else if (serialId > 0) {  //车系 参数对比
            sb.append("参数配置");//参数配置入口
        }

        if (number > 1) {
            sb.append("(").append(number).append(")");
        }

        if (getParentFragment() instanceof ConfigurationContainerFragment) {
            ((ConfigurationContainerFragment) getParentFragment()).setTitle(sb.toString());
        } else if (getActivity() != null) {
            getActivity().setTitle(sb.toString());
        }
    }

    @Override
    public void onNoData() {
        showNoDataView();
    }

    @Override
    public void onLoadError() {
        showErrorView();
    }

    @Override
    public void onDataChanged(List<CarEntity> carEntityList, List<ConfigurationGroupEntity> groupList, int offset) {
        if (carEntityList == null || groupList == null) {
            return;
        }
        headerAdapter.setData(carEntityList);
        headerAdapter.notifyItemRemoved(offset);
        contentAdapter.updateGroups(groupList, offset);
        headerRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int realOffset = headerRecyclerView.computeHorizontalScrollOffset();
                contentAdapter.applyScroll(headerRecyclerView, 0, 0, realOffset, 0);
                contentAdapter.refresh();
                headerRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Only ids above zero are counted, so the -111 add cell is left out. For example, ids
        // [101, 102, -111] give 2.
        int number = 0;
        for (CarEntity carEntity : carEntityList) {
            number += carEntity.getId() > 0 ? 1 : 0;
        }
        updateTitle(number);
    }

    @Override
    public void onCarsLoaded(List<CarEntity> carEntityList) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (CollectionUtils.isEmpty(carEntityList)) {
            showEmptyView();
            return;
        }
        hideLoadingView();
        headerAdapter.setData(carEntityList);
        headerAdapter.notifyDataSetChanged();
        int number = 0;
        for (CarEntity carEntity : carEntityList) {
            number += carEntity.getId() > 0 ? 1 : 0;
        }
        updateTitle(number);
    }

    @Override
    public void onConfigurationsLoaded(List<ConfigurationGroupEntity> configurationGroupEntityList) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (CollectionUtils.isEmpty(configurationGroupEntityList)) {
            showEmptyView();
            return;
        }
        hideLoadingView();
        contentAdapter.setData(configurationGroupEntityList);
        contentAdapter.refresh();

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTitleMask("mcbdMaskConfigurationTitle", R.drawable.mcbd__configuration_mask);
        }

        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // 竖屏时提示一次横屏查看
        if (!toastShown && isPortrait) {
            // Toast.makeText needs some text, but setView replaces the whole toast with the custom
            // layout, so the empty text never shows.
            Toast toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(LayoutInflater.from(getActivity()).inflate(R.layout.mcbd__configuration_toast_to_landscape, null));
            toast.show();
            toastShown = true;
        }

        // 显示/隐藏actionBar
        if (getActivity() != null && getActivity().getActionBar() != null) {
            if (isPortrait) {
                getActivity().getActionBar().show();
            } else {
                getActivity().getActionBar().hide();
            }
        }
        if (getParentFragment() instanceof ConfigurationContainerFragment) {
            ((ConfigurationContainerFragment) getParentFragment()).setTitleBarVisible(isPortrait);
        }
    }

    /**
     * These getters expose the argument flags to code that holds this fragment as a
     * ConfigurationView.
     */
    @Override
    public boolean isFooterAddCar() {
        return footerAddCar;
    }

    @Override
    public boolean isAddToCompare() {
        return addToCompare;
    }

    @Override
    public boolean isChangeItemCar() {
        return changeItemCar;
    }

    /**
     * Pass null to stop outward notifications; nothing else clears this field.
     */
    public void setListener(ConfigurationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCarAdded(CarEntity carEntity) {
        // Outside add and replace requests reach the same presenter methods as local taps. The
        // refresh flag is false while isFirstLoad() is true.
        presenter.addCar(carEntity, !isFirstLoad());
    }

    @Override
    public void onCarReplaced(CarEntity carEntity, int position) {
        presenter.updateCar(carEntity, position, !isFirstLoad());
    }

    @Override
    public void onCarChanged(CarEntity carEntity, int position) {
    }
}
