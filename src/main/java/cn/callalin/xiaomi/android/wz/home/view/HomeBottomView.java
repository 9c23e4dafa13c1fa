/*
 * Five-tab bottom bar for the home screen. initView inflates the layout, collects an icon and
 * label holder per tab, and sets up the badges. initData fills the normal and pressed icon lists,
 * indexed by the same tab constants. Clicks and selectTab report the index to the listener and
 * then call setCurrentTab, which restyles only the old and new tab. The "me" tab's red dot state
 * sits in a static field shared by every instance and is driven by coupon, unread-message and
 * points callbacks. The second tab's corner flag follows a remote config and is refreshed when
 * that config arrives by local broadcast.
 */
package cn.callalin.xiaomi.android.wz.home.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.jifen.lib.JifenHelper;
import cn.callalin.android.jifen.lib.JifenListener;
import cn.callalin.android.message.MessageManager;
import cn.callalin.android.message.view.MessageUnreadInfo;
import cn.callalin.calmetec.coupon.CouponRedDotUtils;
import cn.callalin.calmetec.entity.HomeBuyCarTextConfig;
import cn.callalin.calmetec.utils.ImageUtils;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.xiaomi.android.wz.R;
import app.config.CalmetecConfigManager;
import stat.StatManager;

import java.util.ArrayList;
import java.util.List;

public class HomeBottomView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "HomeBottomView";
    /**
     * Tab indices; they must match the order of the addTab calls and of both icon lists.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_CAR_PRICE = 1;
    private static final int TAB_SATURN = 2;
    private static final int TAB_NEWS = 3;
    private static final int TAB_ME = 4;

    private List<TabHolder> tabHolders = new ArrayList<>();
    private List<Integer> iconList = new ArrayList<>();
    private List<Integer> pressedIconList = new ArrayList<>();
    private OnBottomMenuClickListener bottomMenuClickListener;
    /**
     * -1 means no tab is selected yet, so the first setCurrentTab only highlights a tab.
     */
    private int currentIndex = -1;
    private View saturnRedDot;
    private View meRedDot;

    /**
     * Static, so a new instance starts from the last state left by any instance rather than from
     * false.
     */
    private static boolean meRedDotShown; // 是否显示我的红点
    private ImageView tab2FlagView;
    private CouponRedDotUtils couponRedDot;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("BROADCAST_ACTION_RECEIVE_CALMETEC_CONFIG", intent.getAction())) {
                LogUtils.d(TAG, "onReceive");
                updateTab2Flag();
            }
        }
    };

    public HomeBottomView(Context context) {
        this(context, null);
    }

    public HomeBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created before initView because initRedDots calls fetchLatestCoupon on it. The listener
        // turns the me dot on whenever a new coupon is reported.
        couponRedDot = new CouponRedDotUtils("key_home_coupon_dot",
                new CouponRedDotUtils.RedDotListener() {
                    @Override
                    public void onNewCouponAvailable() {
                        meRedDotShown = true;
                        setRedDotVisible(meRedDot, meRedDotShown);
                    }
                });
        initView();
        initData();
    }

    public void setOnBottomMenuClickListener(OnBottomMenuClickListener bottomMenuClickListener) {
        this.bottomMenuClickListener = bottomMenuClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_RECEIVE_CALMETEC_CONFIG");
        // Registered only while attached. A config broadcast that arrives while detached is not
        // seen, though updateTab2Flag has already run once in initView.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    private void initView() {
        View.inflate(getContext(), R.layout.wz__view_bottom_menu, this);
        addTab(R.id.iv_tab_1, R.id.tv_tab_1);
        addTab(R.id.iv_tab_2, R.id.tv_tab_2);
        addTab(R.id.iv_tab_3, R.id.tv_tab_3);
        addTab(R.id.iv_tab_4, R.id.tv_tab_4);
        addTab(R.id.iv_tab_5, R.id.tv_tab_5);

        findViewById(R.id.ll_container_1).setOnClickListener(this);
        findViewById(R.id.ll_container_2).setOnClickListener(this);
        findViewById(R.id.ll_container_3).setOnClickListener(this);
        findViewById(R.id.ll_container_4).setOnClickListener(this);
        findViewById(R.id.ll_container_5).setOnClickListener(this);

        saturnRedDot = findViewById(R.id.view_saturn_red_dot);
        // The saturn dot starts from the stored preference and is cleared for good in
        // hideSaturnRedDot.
        setRedDotVisible(saturnRedDot, PreferenceUtils.isSaturnRedHotShown());
        meRedDot = findViewById(R.id.view_me_red_dot);
        initRedDots();
        updateTab2Flag();
    }

    /**
     * Shows the flag only when a config exists and isBuyCarHideExpired(displayDay) is true; a
     * missing config hides it. The view is looked up again on each call, and this lookup must
     * happen before dismissTab2Flag reads tab2FlagView.
     */
    private void updateTab2Flag() {
        tab2FlagView = (ImageView) findViewById(R.id.iv_tab_2_flag);
        HomeBuyCarTextConfig config = CalmetecConfigManager.getInstance().getHomeBuyCarTextConfig();
        if (config == null) {
            tab2FlagView.setVisibility(GONE);
            return;
        }
        if (CalmetecConfigManager.getInstance().isBuyCarHideExpired(config.getDisplayDay())) {
            tab2FlagView.setVisibility(VISIBLE);
            ImageUtils.displayImage(config.getIcon(), tab2FlagView);
        } else {
            tab2FlagView.setVisibility(GONE);
        }
    }

    /**
     * 点击第二个Tab后隐藏角标，并记录时间
     */
    private void dismissTab2Flag() {
        // Saves the time only when the flag was actually visible, so repeated clicks on the tab do
        // not rewrite it.
        if (tab2FlagView.getVisibility() == VISIBLE) {
            tab2FlagView.setVisibility(GONE);
            CalmetecConfigManager.getInstance().saveConfigTime();
        }
    }

    private void setRedDotVisible(View redDot, boolean isVisible) {
        // INVISIBLE rather than GONE keeps the dot's space, so hiding it does not shift the tab
        // layout.
        redDot.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 我的Tab（Tab5）上的红点：优惠券、未读消息和积分状态
     */
    private void initRedDots() {
        // 优惠券是否有更新
        couponRedDot.fetchLatestCoupon();
        // 根据未读消息判断是否显示我的Tab红点
        MessageUnreadInfo info = MessageManager.getUnreadInfo();
        // With no unread info, the static flag keeps whatever an earlier instance or callback left
        // in it.
        if (info != null) {
            if (info.getShowStyle() == MessageUnreadInfo.ShowStyle.Digital || info.getShowStyle() == MessageUnreadInfo.ShowStyle.Dot) {
                meRedDotShown = true;
            } else {
                meRedDotShown = false;
            }
        }
        //若没有红点，同时用户是登录状态，那么就需要查询积分状态
        if (!meRedDotShown && AccountManager.getInstance().isLogin()) {
            // The points status is queried only when nothing else shows the dot and the user is
            // logged in. Any status other than 3 turns the dot on.
            JifenHelper.checkStatus(new JifenListener() {

                @Override
                public void onStatusChanged(int i) {
                    meRedDotShown = i != 3;
                    setRedDotVisible(meRedDot, meRedDotShown);
                }
            });
        }
        // Applies the state known at this point; the coupon and points callbacks can change it
        // again when they fire.
        setRedDotVisible(meRedDot, meRedDotShown);
    }

    private void initData() {
        // Replaces the empty lists from the field initializers; updateTabState reads these, so no
        // tab should be styled before this runs.
        iconList = new ArrayList<>();
        iconList.add(R.drawable.wz__ic_tab_home);
        iconList.add(R.drawable.wz__ic_tab_car_price);
        iconList.add(R.drawable.wz__ic_tab_saturn);
        iconList.add(R.drawable.wz__ic_tab_news);
        iconList.add(R.drawable.wz__ic_tab_me);

        pressedIconList = new ArrayList<>();
        pressedIconList.add(R.drawable.wz__ic_tab_home_pressed);
        pressedIconList.add(R.drawable.wz__ic_tab_car_price_pressed);
        pressedIconList.add(R.drawable.wz__ic_tab_saturn_pressed);
        pressedIconList.add(R.drawable.wz__ic_tab_news_pressed);
        pressedIconList.add(R.drawable.wz__ic_tab_me_pressed);
    }

    public int getCurrentPage() {
        return currentIndex;
    }

    @Override
    public void onClick(View v) {
        // Tab 2 dismisses its flag, tab 3 its saturn dot, and tab 5 the me dot before the listener
        // is told; tabs 3 and 5 also log a tab click.
        int index = -1;
        if (v.getId() == R.id.ll_container_1) {
            index = TAB_HOME;
        } else if (v.getId() == R.id.ll_container_2) {
            index = TAB_CAR_PRICE;
            dismissTab2Flag();
        } else if (v.getId() == R.id.ll_container_3) {
            index = TAB_SATURN;
            hideSaturnRedDot();
            StatManager.getInstance().onTabClicked();
        } else if (v.getId() == R.id.ll_container_4) {
            index = TAB_NEWS;
        } else if (v.getId() == R.id.ll_container_5) {
            index = TAB_ME;
            meRedDotShown = false;
            setRedDotVisible(meRedDot, meRedDotShown);
            couponRedDot.updateRedDot();
            StatManager.getInstance().onTabClicked();
        }
        // The listener is called even when the tab is already current; only the restyling in
        // setCurrentTab is skipped then.
        if (index != -1 && bottomMenuClickListener != null) {
            bottomMenuClickListener.onMenuItemClick(index);
        }
        setCurrentTab(index);
    }

    public void selectTab(int index) {
        // Rejects indices outside 0 to iconList.size() - 1 (0 to 4) before anything is reported.
        if (index < 0 || index > iconList.size() - 1) { // 校验position参数
            return;
        }

        if (bottomMenuClickListener != null) {
            bottomMenuClickListener.onMenuItemClick(index);
        }
        setCurrentTab(index);
    }

    public void setCurrentTab(int index) {
        // Re-selecting the current tab does nothing. For a switch from 0 to 3, tab 0 gets its
        // normal icon and label colour, and tab 3 gets its pressed icon and theme_blue label.
        if (index != currentIndex) {
            updateTabState(currentIndex, false);
            updateTabState(index, true);
            currentIndex = index;
        }
    }

    private void updateTabState(int index, boolean isSelected) {
        // The bounds check turns -1, the initial currentIndex, into a no-op.
        if (index >= 0 && index < tabHolders.size()) {
            TabHolder tabHolder = tabHolders.get(index);
            int iconId = isSelected ?
                    pressedIconList.get(index)
                    : iconList.get(index);
            int textColorId = isSelected ?
                    R.color.theme_blue
                    : R.color.calmetec__label_text_color;
            tabHolder.setStyle(iconId, textColorId);
        }
    }

    /**
     * 点击第三个tab后隐藏红点，并保存为已提示
     */
    private void hideSaturnRedDot() {
        if (saturnRedDot.getVisibility() == View.VISIBLE) {
            PreferenceUtils.setSaturnRedHotShown(false);
            setRedDotVisible(saturnRedDot, false);
        }
    }

    private void addTab(int iconId, int labelId) {
        ImageView iconView = (ImageView) findViewById(iconId);
        TextView labelView = (TextView) findViewById(labelId);
        // Holders are appended in call order, so a holder's position equals its tab constant.
        tabHolders.add(new TabHolder(iconView, labelView));
    }

    public interface OnBottomMenuClickListener {
        void onMenuItemClick(int position);
    }

    private static final class TabHolder {
        private ImageView iconView;
        private TextView labelView;

        private TabHolder(ImageView iconView, TextView labelView) {
            this.iconView = iconView;
            this.labelView = labelView;
        }

        public void setStyle(Integer iconId, int textColorId) {
            iconView.setImageResource(iconId);
            labelView.setTextColor(labelView.getResources().getColor(textColorId));
        }
    }
}
