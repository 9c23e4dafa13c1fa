/*
 * Drives the personal profile screen. Once the view is inflated, bindViews looks up each widget,
 * routes most clicks to the single onClick dispatcher, subscribes to account changes and fills the
 * user header, advert slot, dial grid and coupon dot. The header is drawn from the current account
 * user, then enriched on a background executor with level, gold and money, which are posted back
 * to the main thread. Local broadcasts refresh the advert when config arrives and refill dial
 * counts when counts change. Login-gated entries send a logged-out user to an SMS login flow
 * instead of navigating. Binding must come first, because every refresh writes to the bound views.
 */
package wz.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import account.AuthListener;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.config.ConfigManager;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.image.view.CallalinCircleImageView;
import cn.callalin.android.jifen.lib.JifenListener;
import cn.callalin.android.jifen.lib.JifenManager;
import cn.callalin.android.message.view.MessageCenterView;
import cn.callalin.android.saturn.owners.model.UserLevelData;
import cn.callalin.calmetec.coupon.CouponRedDotUtils;
import cn.callalin.calmetec.coupon.MyCouponActivity;
import cn.callalin.calmetec.entity.LinkConfig;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.ticket.activity.TicketOrderListActivity;
import cn.callalin.calmetec.utils.ImageUtils;
import cn.callalin.calmetec.utils.LocalBroadcastUtils;
import cn.callalin.calmetec.utils.ActivityStarter;
import cn.callalin.calmetec.utils.LoginNavigator;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.activity.FAQActivity;
import cn.callalin.xiaomi.android.wz.activity.MyCarsActivity;
import cn.callalin.xiaomi.android.wz.activity.SettingActivity;
import cn.callalin.xiaomi.android.wz.data.Dial;
import cn.callalin.xiaomi.android.wz.home.view.DialView;
import cn.callalin.xiaomi.android.wz.provider.DialDataLoader;
import cn.callalin.xiaomi.android.wz.view.SettingItem;
import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.CollectionUtils;
import vehicle.VehicleRepository;
import weizhang.nav.UrlNavigator;
import app.config.CalmetecConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the click listener itself, so the header and menu views can share one onClick that
 * tells them apart by reference.
 */
public class MeFragment extends base.BaseFragment implements View.OnClickListener {
    private static final String TAG = "MeFragment";

    /**
     * Prefixes that dialClickInterceptor matches against dial actions with startsWith, so an
     * action that adds query parameters after one of these bases still matches.
     */
    public static final String TASK_CENTER_URL = "http://points.route.example/taskcenter";
    public static final String MALL_URL = "http://points.route.example/mall";
    public static final String INSURANCE_URL = "https://pages.host.example/9c293f988a74d51fec52368c837d8b41";

    private CallalinCircleImageView userIcon;
    private TextView moneyText;

    private TextView signInText;
    private MessageCenterView messageView;

    /**
     * Lazily read value of the remote shop flag used by shouldShowShop; null means the flag has
     * not been read yet.
     */
    private Boolean showShop;
    private View levelLayout;
    private View goldMoneyLayout;

    private View goldLayout;
    private View moneyLayout;
    private View signInLayout;
    private TextView loginBonus;
    private TextView levelText;
    private TextView goldText;

    private View ordersLayout;
    private View carsLayout;
    private View couponLayout;

    private View carVerifyLayout;

    private TextView dialTip;
    private DialView dialView;
    private View dialDivider;

    private View couponRedDot;
    private View signInRedDot;

    private CouponRedDotUtils couponRedDotUtils;

    private SettingItem feedbackItem;
    private SettingItem settingItem;
    private View advertDivider;
    private View advertLayout;
    private ImageView advertImage;
    private TextView advertTitle;
    private TextView advertSubTitle;
    private TextView userName;

    /**
     * Set once the sign-in entry is tapped. After that, updateSignInState stops turning the
     * sign-in red dot back on for the life of this fragment instance, even while today's coins are
     * still unclaimed.
     */
    private boolean signInClaimed = false;

    /**
     * Registered in bindViews. Login, token refresh and profile changes all redraw the header
     * through refreshUser. Logout and cancel do nothing here, so after a logout the header keeps
     * its last drawing until the next onResume calls refreshUser.
     */
    AuthListener authListener = new AuthListener() {
        @Override
        public void onLogin(@NonNull AuthUser authUser) {
            refreshUser();
        }

        @Override
        public void onLogout(@NonNull AuthUser authUser) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onRefresh(@NonNull AuthUser authUser) {
            refreshUser();
        }

        @Override
        public void onUserInfoChanged(@NonNull AuthUser authUser) {
            refreshUser();
        }
    };

    /**
     * Returns true when the tap was dealt with here and false to leave it to DialView. Task-center
     * and mall actions are consumed only when a login prompt is shown, and a logged-in user falls
     * through to false. Insurance actions are consumed whether or not the user is logged in.
     */
    DialView.CellClickInterceptor dialClickInterceptor = new DialView.CellClickInterceptor() {
        @Override
        public boolean onCellClick(Dial dialData) {
            // A dial with no action is always left to the view.
            if (StringUtils.isEmpty(dialData.getAction())) {
                return false;
            }
            if (dialData.getAction().startsWith(TASK_CENTER_URL)) {
                if (!isLoggedIn()) {
                    LoginNavigator.Companion.loginBySms(getActivity(), "首页我的赚取金币");
                    return true;
                }
            } else if (dialData.getAction().startsWith(INSURANCE_URL)) {
                if (!isLoggedIn()) {
                    LoginNavigator.Companion.loginBySms(getActivity(), "首页我的投车保险");
                } else {
                    // The plate number of the first stored vehicle is appended to the insurance
                    // page. With no vehicles, the same page opens without the plate parameter.
                    List<VehicleEntity> vehicleEntityList = VehicleRepository.getInstance().getVehicles();
                    ActivityRouter.navigate(CollectionUtils.isNotEmpty(vehicleEntityList)
                            ? "http://promo.site.example/campaign.site.example/weizhang-insurance?shareProduct=weizhang&shareKey=weizhang-insurance&licensePlateNo=" + vehicleEntityList.get(0).getCarno()
                            : "http://promo.site.example/campaign.site.example/weizhang-insurance?shareProduct=weizhang&shareKey=weizhang-insurance");
                }
                return true;
            } else if (dialData.getAction().startsWith(MALL_URL)) {
                if (!isLoggedIn()) {
                    LoginNavigator.Companion.loginBySms(getActivity(), "首页我的兑换商城");
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Registered for exactly these two local actions in onViewInflated and unregistered in
     * onDestroy. Any other action is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("BROADCAST_ACTION_RECEIVE_CALMETEC_CONFIG", intent.getAction())) {
                LogUtils.d(TAG, "onReceive");
                refreshAdvert();
            } else if (TextUtils.equals("cn.callalin.calmetec.ACTION_UPDATE_WZ_COUNT_SUCCESS", intent.getAction())) {
                refreshDials();
            }
        }
    };

    /**
     * Must run before any refresh method, because each refresh writes to the fields assigned here.
     * It ends by registering the auth listener and starting the first user, advert, dial and
     * coupon loads.
     */
    private void bindViews(View view) {
        userIcon = (CallalinCircleImageView) view.findViewById(R.id.wz__me_fragment_user_icon);
        userName = (TextView) view.findViewById(R.id.wz__me_fragment_user_name);
        signInText = (TextView) view.findViewById(R.id.wz__me_fragment_sign_in);
        signInLayout = view.findViewById(R.id.wz__me_fragment_sign_in_vg);
        dialView = (DialView) view.findViewById(R.id.wz__me_fragment_dial_view);
        dialView.setCellClickInterceptor(dialClickInterceptor);
        dialDivider = view.findViewById(R.id.wz__me_fragment_dial_divider);
        dialTip = (TextView) view.findViewById(R.id.wz__me_fragment_dial_tip);
        levelLayout = view.findViewById(R.id.wz__me_level_layout);
        levelText = (TextView) view.findViewById(R.id.wz__me_level_text);
        goldMoneyLayout = view.findViewById(R.id.wz__me_gold_money_layout);
        goldLayout = view.findViewById(R.id.wz__me_gold_layout);
        moneyLayout = view.findViewById(R.id.wz__me_money_layout);
        goldText = (TextView) view.findViewById(R.id.wz__me_gold_text);
        moneyText = (TextView) view.findViewById(R.id.wz__me_money_text);
        loginBonus = (TextView) view.findViewById(R.id.wz__me_fragment_login_bonus);
        feedbackItem = (SettingItem) view.findViewById(R.id.wz__layout_me_fragment_feedback);
        settingItem = (SettingItem) view.findViewById(R.id.wz__layout_me_fragment_setting);
        advertDivider = view.findViewById(R.id.wz__me_fragment_advert_divider);
        advertLayout = view.findViewById(R.id.wz__me_fragment_advert_layout);
        advertImage = (ImageView) view.findViewById(R.id.me_advert_image);
        advertTitle = (TextView) view.findViewById(R.id.me_advert_title);
        advertSubTitle = (TextView) view.findViewById(R.id.me_advert_sub_title);
        messageView = (MessageCenterView) view.findViewById(R.id.wz__message_view);
        // Shrinks the message unread dot to 4dp square. If the view exposes no dot, or the dot has
        // no layout params, the dot keeps its default size.
        if (messageView.getDotView() != null) {
            ViewGroup.LayoutParams layoutParams = messageView.getDotView().getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = DimenUtils.dip2px(4.0f);
                layoutParams.height = DimenUtils.dip2px(4.0f);
                messageView.getDotView().setLayoutParams(layoutParams);
            }
        }
        ordersLayout = view.findViewById(R.id.wz__me_fragment_orders);
        carsLayout = view.findViewById(R.id.wz__me_fragment_cars);
        couponLayout = view.findViewById(R.id.wz__me_fragment_coupon);
        couponRedDot = view.findViewById(R.id.wz__me_fragment_coupon_red_dot);
        signInRedDot = view.findViewById(R.id.wz__me_fragment_sign_in_red_dot);
        carVerifyLayout = view.findViewById(R.id.wz__me_fragment_car_verify);

        // the message view handles its own click; tracking is done before delegating to it
        final View.OnClickListener messageClickListener = messageView;
        // messageClickListener is the message view itself, used through its listener interface.
        // Setting a new listener would otherwise replace the view's own click handling, so the
        // wrapper records the tracking event and then hands the click back to the view.
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalmetecUtils.PersonalHome.clickMessages();
                if (messageClickListener != null) {
                    messageClickListener.onClick(v);
                }
            }
        });
        userIcon.setOnClickListener(this);
        userName.setOnClickListener(this);
        signInLayout.setOnClickListener(this);
        levelLayout.setOnClickListener(this);
        goldLayout.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        ordersLayout.setOnClickListener(this);
        carsLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        carVerifyLayout.setOnClickListener(this);

        AccountManager.getInstance().addAuthListener(authListener);

        // These calls run only after every view field has been assigned, since each of them writes
        // to bound views.
        refreshUser();
        refreshAdvert();
        loadDials();
        initCouponDot();
    }

    /**
     * The listener can only switch the coupon dot on. Hiding it is left to the coupon branch of
     * onClick and to showLoggedOutUser.
     */
    private void initCouponDot() {
        couponRedDotUtils = new CouponRedDotUtils("key_me_coupon_dot", new CouponRedDotUtils.RedDotListener() {
            @Override
            public void onNewCouponAvailable() {
                couponRedDot.setVisibility(View.VISIBLE);
            }
        });
        couponRedDotUtils.fetchLatestCoupon();
    }

    /**
     * Runs at bind time and again on each config broadcast, so a config that arrives later makes
     * the slot appear without re-creating the fragment. A null config hides both the slot and its
     * divider.
     */
    private void refreshAdvert() {
        final LinkConfig linkConfig = CalmetecConfigManager.getInstance().getMineTop();
        if (linkConfig == null) {
            advertLayout.setVisibility(View.GONE);
            advertDivider.setVisibility(View.GONE);
        } else {
            advertLayout.setVisibility(View.VISIBLE);
            advertDivider.setVisibility(View.VISIBLE);
            ImageUtils.displayImage(linkConfig.getIcon(), advertImage);
            if (linkConfig.getTitle() != null) {
                advertTitle.setText(linkConfig.getTitle().getText());
                // A colour string that Color.parseColor rejects throws. The exception is logged,
                // the title keeps the text set just above, and the title's colour stays as it was.
                try {
                    advertTitle.setTextColor(Color.parseColor(linkConfig.getTitle().getColor()));
                } catch (Exception e) {
                    LogUtils.d(TAG, e);
                }
            }
            if (linkConfig.getSubTitle() != null) {
                advertSubTitle.setText(linkConfig.getSubTitle().getText());
                // Same handling as the title: a rejected colour is logged and the subtitle's
                // previous colour is kept.
                try {
                    advertSubTitle.setTextColor(Color.parseColor(linkConfig.getSubTitle().getColor()));
                } catch (Exception e) {
                    LogUtils.d(TAG, e);
                }

            }
            // The listener captures this particular config object. A later refresh installs a new
            // listener bound to the newer config.
            advertLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.navigate(linkConfig.getUrl());
                    CalmetecUtils.PersonalHome.clickOperationSlot();

                }
            });
        }
    }

    /**
     * Hides the tip and divider until the load returns. showDials shows them again only when at
     * least one dial arrives.
     */
    private void loadDials() {
        dialTip.setVisibility(View.GONE);
        dialDivider.setVisibility(View.GONE);
        DialDataLoader.loadDials(334, new callback.ResultCallback<List<Dial>>() {
            @Override
            public void onResult(List<Dial> result) {
                showDials(result);
            }
        });
    }

    /**
     * Recomputes counts for the dials already on screen instead of reloading the list. The counts
     * are filled on a background executor, and the redraw is then posted to the main thread.
     * Nothing happens if the view is not yet bound or reports no current data.
     */
    public void refreshDials() {
        if (dialView != null) {
            final List currentDials = dialView.getCurrentShowData();
            if (currentDials != null) {
                CallalinConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        DialDataLoader.fillDialCounts(currentDials);
                        MainThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                dialView.updateUI();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Empty or null data, or an unbound dial view, hides the tip and divider. Otherwise the dials
     * are grouped into pairs. Example: 5 dials give (5+1)/2 = 3 pairs, namely (0,1), (2,3) and
     * (4,null).
     */
    public void showDials(List<Dial> dialData) {
        if (CollectionUtils.isEmpty(dialData) || dialView == null) {
            dialTip.setVisibility(View.GONE);
            dialDivider.setVisibility(View.GONE);
        } else {
            // dials are shown two per cell; the last cell may hold only one
            List<DialView.DialPair> result = new ArrayList<>();
            for (int index = 0; index < (dialData.size() + 1) / 2; index++) {
                Dial secondDial = null;
                int i = index * 2;
                // For an odd size the last pair has no second dial. With size 5 and index 2, i is
                // 4, the check 5 > 5 fails, and secondDial stays null.
                if (dialData.size() > i + 1) {
                    secondDial = dialData.get(i + 1);
                }
                DialView.DialPair dialPair = new DialView.DialPair();
                dialPair.setFirstDial(dialData.get(i));
                dialPair.setSecondDial(secondDial);
                result.add(dialPair);
            }
            dialTip.setVisibility(View.VISIBLE);
            dialView.setVisibility(View.VISIBLE);
            dialDivider.setVisibility(View.VISIBLE);
            dialView.setData(result);
        }
    }

    /**
     * Re-reads sign-in state and user data each time the screen returns to the foreground, and
     * redraws the dials so counts changed elsewhere are shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshJifen();
        refreshUser();
        if (dialView != null) {
            dialView.updateUI();
        }
    }

    @Override
    protected void onViewInflated(View view, Bundle savedInstanceState) {
        // Binding happens before the receiver is registered, so a broadcast cannot reach
        // refreshAdvert or refreshDials while the view fields are still unset.
        bindViews(view);
        LocalBroadcastUtils.Companion.registerReceiver(getContext(), receiver,
                "BROADCAST_ACTION_RECEIVE_CALMETEC_CONFIG",
                "cn.callalin.calmetec.ACTION_UPDATE_WZ_COUNT_SUCCESS");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wz__fragment_me;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onViewInflated.
        LocalBroadcastUtils.Companion.unregisterReceiver(getContext(), receiver);
    }

    /**
     * A null current user selects the placeholder header. Any other user goes through showUser,
     * which also triggers the level fetch.
     */
    private void refreshUser() {
        AuthUser authUser = AccountManager.getInstance().getCurrentUser();
        if (authUser != null) {
            showUser(authUser);
        } else {
            showLoggedOutUser();
        }
    }

    /**
     * Resets the header to placeholders, hides the level and gold/money rows and both red dots,
     * and shows the login bonus hint in their place.
     */
    private void showLoggedOutUser() {
        userIcon.setImageResource(R.drawable.wz__ic_user_default_logo);
        userName.setText("未登录");
        signInText.setAlpha(1f);
        signInText.setText("领金币");
        levelText.setText("Lv.-");
        goldText.setText("--");
        moneyText.setText("--");
        levelLayout.setVisibility(View.GONE);
        goldMoneyLayout.setVisibility(View.GONE);
        loginBonus.setVisibility(View.VISIBLE);
        couponRedDot.setVisibility(View.GONE);
        signInRedDot.setVisibility(View.GONE);
    }

    /**
     * Draws the account's avatar and nickname at once, then fetches level data off the main thread
     * and redraws with any newer values it holds. If no level data comes back, the level and
     * gold/money rows keep whatever visibility they already had.
     */
    private void showUser(final AuthUser authUser) {
        updateUserInfo(authUser);
        loginBonus.setVisibility(View.GONE);
        refreshJifen();
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final UserLevelData userLevelData = community.UserLevelManager.getInstance().getUserLevelData();
                // Login is checked again here because the fetch may finish after the user has
                // logged out. In that case the stale result is dropped rather than drawn over the
                // logged-out header.
                if (userLevelData != null && isLoggedIn()) {
                    MainThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            levelText.setText(String.format(Locale.getDefault(), "LV.%d", userLevelData.getLevel()));
                            goldText.setText(String.valueOf(userLevelData.getGold()));
                            // Money is shown with two decimals in the default locale. Example: a
                            // money value of 3.5 is shown as "3.50".
                            moneyText.setText(String.format(Locale.getDefault(), "%.2f", userLevelData.getMoney()));
                            if (!TextUtils.isEmpty(userLevelData.getAvatar())) {
                                // Writes the level data's avatar and nickname into this AuthUser
                                // object itself, so the updateUserInfo call below shows them.
                                // Empty values keep the account's own avatar and nickname.
                                authUser.setAvatar(userLevelData.getAvatar());
                            }
                            if (!TextUtils.isEmpty(userLevelData.getNickname())) {
                                authUser.setNickname(userLevelData.getNickname());
                            }
                            levelLayout.setVisibility(View.VISIBLE);
                            goldMoneyLayout.setVisibility(View.VISIBLE);

                            updateUserInfo(authUser);
                        }
                    });
                }
            }
        });
    }

    /**
     * An empty avatar falls back to the default logo. An empty nickname leaves the name text
     * unchanged, which may be the logged-out label or an earlier name.
     */
    private void updateUserInfo(AuthUser authUser) {
        if (!TextUtils.isEmpty(authUser.getAvatar())) {
            userIcon.loadImage(authUser.getAvatar(), R.drawable.wz__ic_user_default_logo);
        } else {
            userIcon.setImageResource(R.drawable.wz__ic_user_default_logo);
        }
        if (!TextUtils.isEmpty(authUser.getNickname())) {
            userName.setText(authUser.getNickname());
        }
    }

    /**
     * Sign-in state arrives through the status callback rather than a return value. Any status
     * other than 3 is drawn as not yet claimed.
     */
    private void refreshJifen() {
        JifenManager.addListener(new JifenListener() {
            @Override
            public void onStatusChanged(int status) {
                // status 3: today's coins have already been claimed
                updateSignInState(status == 3);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (dialView != null) {
            dialView.updateUI();
        }
    }

    /**
     * Logged in: claimed shows a dimmed label and no dot, while unclaimed shows a full-opacity
     * label plus the dot unless the entry was already tapped. Logged out: unclaimed label and no
     * dot, and signInLayout visibility is left as it is.
     */
    private void updateSignInState(boolean todayClocked) {
        if (AccountManager.getInstance().isLoggedIn()) {
            signInLayout.setVisibility(View.VISIBLE);
            if (todayClocked) {
                signInText.setAlpha(.5f);
                signInText.setText("已领取");
                signInRedDot.setVisibility(View.GONE);
            } else {
                signInText.setAlpha(1f);
                signInText.setText("领金币");
                if (!signInClaimed) {
                    signInRedDot.setVisibility(View.VISIBLE);
                }
            }
        } else {
            signInText.setAlpha(1f);
            signInText.setText("领金币");
            signInRedDot.setVisibility(View.GONE);
        }
    }

    @Override
    public String getStatName() {
        return "我";
    }

    @Override
    public void onClick(View v) {
        if (v == userIcon || v == userName) {
            onUserIconClick();
        } else if (v == signInLayout) {
            onSignInClick();
        } else if (v == feedbackItem) {
            ActivityStarter.start(getActivity(), FAQActivity.class);
            CalmetecUtils.PersonalHome.clickFeedback();
        } else if (v == settingItem) {
            ActivityStarter.start(getActivity(), SettingActivity.class);
            CalmetecUtils.PersonalHome.clickSettings();
        } else if (v == ordersLayout) {
            openOrders();
            CalmetecUtils.PersonalHome.clickMyOrders();
        } else if (v == carsLayout) {
            ActivityStarter.start(getActivity(), MyCarsActivity.class);
            CalmetecUtils.PersonalHome.clickMyGarage();
        } else if (v == couponLayout) {
            // Hides the coupon dot on this screen right away, then asks the helper to update its
            // red-dot state.
            openCoupon();
            couponRedDot.setVisibility(View.GONE);
            couponRedDotUtils.updateRedDot();
            CalmetecUtils.PersonalHome.clickMyCoupons();
        } else if (v == carVerifyLayout) {
            openCarVerify();
            CalmetecUtils.PersonalHome.clickOwnerAuth();
        } else if (v == goldLayout) {
            openTaskCenter();
            CalmetecUtils.PersonalHome.clickCoins();
        } else if (v == moneyLayout) {
            openWallet();
            CalmetecUtils.PersonalHome.clickChange();
        } else if (v == levelLayout) {
            openLevel();
            CalmetecUtils.PersonalHome.clickLevel();
        }
    }

    /**
     * Same null-user check as isLoggedIn. A logged-out user gets the SMS login flow with the
     * earn-coins source label instead of the task center.
     */
    private void openTaskCenter() {
        if (AccountManager.getInstance().getCurrentUser() == null) {
            LoginNavigator.Companion.loginBySms(getActivity(), "首页我的赚取金币");
        } else {
            ActivityRouter.navigate("http://points.route.example/taskcenter?page=all");
        }
    }

    /**
     * Opens the income page only for a current user; otherwise starts SMS login with the change
     * source label.
     */
    private void openWallet() {
        if (AccountManager.getInstance().getCurrentUser() == null) {
            LoginNavigator.Companion.loginBySms(getActivity(), "首页我的零钱");
        } else {
            ActivityRouter.navigate("http://community.route.example/user/my_income?tabIndex=2");
        }
    }

    private void openCoupon() {
        ActivityStarter.start(getActivity(), MyCouponActivity.class);
    }

    /**
     * A logged-in user goes to the task center. Anyone else gets the account manager's own login.
     * In both cases the dot is hidden and signInClaimed is set, so the dot stays hidden even if
     * that login is cancelled.
     */
    private void onSignInClick() {
        if (isLoggedIn()) {
            ActivityRouter.navigate("http://points.route.example/taskcenter?page=all");
            CalmetecUtils.PersonalHome.clickClaimCoins();
        } else {
            AccountManager.getInstance().login(getActivity(), CheckType.TRUE, -1, "");
        }
        signInRedDot.setVisibility(View.GONE);
        signInClaimed = true;
    }

    /**
     * Logged-in users with an id open the profile editor. Everyone else is sent to SMS login, and
     * each path records its own tracking event.
     */
    private void onUserIconClick() {
        AuthUser user = AccountManager.getInstance().getCurrentUser();
        // A user without a callalinId is treated as logged out here, although isLoggedIn only checks
        // that a user exists.
        if (user == null || TextUtils.isEmpty(user.getCallalinId())) {
            LoginNavigator.Companion.loginBySms(getActivity(), "首页我的登录");
            CalmetecUtils.PersonalHome.clickLogin();
        } else {
            UrlNavigator.openUserProfileEditor(getActivity(), null, null);
            CalmetecUtils.PersonalHome.clickAvatar();
        }
    }

    /**
     * A logged-out tap does nothing here. showLoggedOutUser also hides levelLayout while logged
     * out.
     */
    private void openLevel() {
        if (isLoggedIn()) {
            ActivityRouter.navigate("http://community.route.example/user/mylevel");
        }
    }

    private void openOrders() {
        TicketOrderListActivity.launch(getActivity());
    }

    private void openCarVerify() {
        UrlNavigator.openCertification();
    }

    /**
     * True when any current user object exists. Used by the dial interceptor, showUser, and the
     * sign-in and level taps.
     */
    private boolean isLoggedIn() {
        return AccountManager.getInstance().getCurrentUser() != null;
    }

    /**
     * Debug builds return true without reading config. Otherwise the flag, which defaults to true,
     * is read once and kept in showShop for later calls.
     */
    private boolean shouldShowShop() {
        if (CallalinConfig.isDebug()) {
            return true;
        }
        if (showShop == null) {
            showShop = ConfigManager.getInstance().getBoolean("wz_show_shop", true);
        }
        return showShop;
    }
}
