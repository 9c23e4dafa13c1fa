/*
 * Hosts the main screen: five tab fragments switched by a bottom menu, plus startup work for
 * location, ads, plugins and account sync. onCreate builds the fragments, wires the menu, picks
 * the start tab from the launch intent, and registers one receiver that turns city, network,
 * account and community broadcasts into local update broadcasts, tab switches or vehicle syncs.
 * Location runs in a LocationTask that posts back to the UI thread to change the city or ask for
 * permission. A loaded ad sets a flag that decides whether back press shows a quit-ad dialog or
 * the press-again toast. Tab state lives in TabHolder objects, which add each fragment once and
 * afterwards only hide or show it.
 */
package cn.callalin.xiaomi.android.wz.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.config.CallalinMainActivity;
import cn.callalin.android.core.location.LocationHelper;
import cn.callalin.android.core.location.LocationInfo;
import cn.callalin.android.core.permission.model.PermissionsResult;
import cn.callalin.android.core.utils.PermissionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.NetworkUtils;
import cn.callalin.android.jupiter.JupiterManager;
import cn.callalin.android.moon.MoonManager;
import cn.callalin.android.qichetoutiao.lib.home.NewsHomePageFragment;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback;
import cn.callalin.android.select.car.library.SelectCarHelper;
import cn.callalin.android.selectcity.SelectCityManager;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.entity.VehicleQuery;
import cn.callalin.calmetec.ticket.model.WzDealModel;
import cn.callalin.calmetec.utils.AccountSyncUtils;
import cn.callalin.calmetec.utils.MemCache;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.FragmentDialogHelper;
import cn.callalin.calmetec.utils.AdSdkStarter;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.calmetec.utils.VehicleQueryService;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.config.CityConfig;
import cn.callalin.xiaomi.android.wz.home.WeiZhangFragment;
import cn.callalin.xiaomi.android.wz.home.view.HomeBottomView;
import cn.callalin.xiaomi.android.wz.home.view.QuitAdDialog;
import cn.callalin.xiaomi.android.wz.utils.WeakReceiverForActivity;
import cn.callalin.xiaomi.android.wz.utils.WzUtils;
import cn.callalin.xiaomi.android.wz.utils.WeakActivityTask;
import cn.callalin.xiaomi.android.wz.utils.WzStartup;
import home.overlay.HomeDialogManager;
import app.calmetec.promo.AdvertDisplay;
import app.dialog.AlertDialog2;
import wz.fragment.MeFragment;
import auth.AuthHelper;
import community.CommunityEntry;
import permission.PermissionsCallback;
import sync.UserSync;
import vehicle.VehicleRepository;

import com.solvino.qichebaojia.lib.api.MaicheManager;

import java.util.List;

public class HomeActivity extends CallalinMainActivity {
    private static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Window after a back press that first opened the ad dialog or toast; a press after it has
     * passed starts a new exit cycle.
     */
    private static final int BACK_WINDOW_MS = 4000;
    /**
     * A press within this long of the last toast quits; a later press, still inside
     * BACK_WINDOW_MS, shows the toast again.
     */
    private static final int BACK_EXIT_INTERVAL_MS = 2000;
    public static final MemCache<List<WzDealModel>> wzDealCache = new MemCache<>(MemCache.CacheType.FOREVER);
    private static final String EXTRA_PAGE = "page";

    private TabHolder[] tabs = null;
    private TabHolder currentTab;
    private HomeBottomView bottomMenu;

    private ActionReceiver actionReceiver;
    private boolean started;

    private long lastBackPressTime;
    private long lastToastTime;

    private boolean adLoaded;

    /**
     * Pairs a tab fragment with whether it has been added to the fragment manager yet, so showTab
     * adds it on first display only.
     */
    private static class TabHolder {
        volatile boolean attached;
        Fragment fragment;

        TabHolder(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Carries only the link's "page" query parameter into the intent; selectDefaultTab reads it,
     * so a link with page=3 opens the fourth tab and a link without it opens tab 0. NEW_TASK lets
     * a non-activity context start it.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(EXTRA_PAGE, Uri.parse(url).getQueryParameter(EXTRA_PAGE));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved bundle keeps the framework from restoring old
        // fragments, so the tabs are always the fresh ones built by initFragments;
        // onRestoreInstanceState is emptied to match.
        super.onCreate(null);
        setContentView(R.layout.wz__activity_home);
        actionReceiver = new ActionReceiver(this);
        // Order matters: switchTab in selectDefaultTab reads both tabs and bottomMenu, so both
        // must exist first, and registerActionReceiver needs actionReceiver created above.
        initFragments();
        initBottomMenu();
        selectDefaultTab();
        registerActionReceiver();
        initPlugins();
        CallalinConfig.execute(new LocationTask(this, false));
        AdSdkStarter.start();
        MoonManager.init();
        // Ads and WzStartup are delayed five seconds and then handed to the executor, keeping them
        // out of the first screen's startup.
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                CallalinConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        loadAds();
                        WzStartup.start();
                    }
                });
            }
        }, 5000L);
        registerLayoutListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    /**
     * 页面在前台且当前为首页标签时返回 true
     */
    public boolean isHomeTabShowing() {
        // Index 0 is the WeiZhangFragment tab; started is true between onStart and onStop, so a
        // stopped or finishing activity reports false.
        return !isFinishing() && started && bottomMenu.getCurrentPage() == 0;
    }

    private void initPlugins() {
        HomeDialogManager.showHomeDialog(this);
    }

    /**
     * @param pageIndex 切换到指定tab页面
     */
    public void selectTab(int pageIndex) {
        bottomMenu.selectTab(pageIndex);
    }

    private void registerLayoutListener() {
        // Runs on every global layout pass of the window, so the fit-system-window choice follows
        // tab changes.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        updateFitsSystemWindow();
                    }
                }
        );
    }

    private void initBottomMenu() {
        bottomMenu = (HomeBottomView) findViewById(R.id.view_bottom_menu);
        bottomMenu.setOnBottomMenuClickListener(new HomeBottomView.OnBottomMenuClickListener() {
            @Override
            public void onMenuItemClick(int selectedIndex) {
                // switchTab updates the menu highlight only when the tab actually changes; the
                // tracking call runs on every click.
                switchTab(selectedIndex);
                CalmetecUtils.MainNavigation.trackNavTab(selectedIndex);
            }
        });
    }


    @SuppressLint("PrivateResource")
    private void initFragments() {
        WeiZhangFragment viweletHomeFragment = new WeiZhangFragment();
        Fragment jiFenGuideFragment = CommunityEntry.getInstance().createHomeFragment(this);
        // Other package builds get the community fragment themed white on the blue toolbar through
        // these argument keys; the main package keeps its defaults.
        if (!"cn.callalin.xiaomi.android.wz".equals(getPackageName())) {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_tab_indicator_color", android.R.color.white);
            bundle.putInt("extra_toolbar_bg_color", R.color.theme_blue);
            bundle.putInt("extra_tab_text_color_selector", R.color.white);
            bundle.putInt("extra_message_dot_color", android.R.color.white);
            bundle.putInt("extra_message_image_resource", R.drawable.toutiao__message_bell_white);
            bundle.putInt("extra_search_image_resource", R.drawable.toutiao__discovery_search_white);
            bundle.putInt("extra_user_image_resource", R.drawable.ic_user_unselected_white);
            jiFenGuideFragment.setArguments(bundle);
        }
        Fragment news = NewsHomePageFragment.newInstance();
        Fragment car = MaicheManager.getInstance().getPartnerMainFragment();

        // Array order fixes the tab indexes used everywhere: 0 violations, 1 car, 2 community, 3
        // news, 4 me. The receiver's switchTab(2) and selectDefaultTab's 0-4 range depend on this
        // order and count.
        tabs = new TabHolder[]{
                new TabHolder(viweletHomeFragment),
                new TabHolder(car),
                new TabHolder(jiFenGuideFragment),
                new TabHolder(news),
                new TabHolder(new MeFragment())
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped. Each handled result is sent on as a local
        // broadcast, so the tab fragments react without the activity holding references to them.
        if (resultCode == RESULT_OK) {
            if (requestCode == 602) {
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.android.wz.ACTION_UPDATE"));
            } else if (requestCode == 196) { // 选择城市
                String cityCode = data.getStringExtra("RESULT_CITY_CODE");
                String cityName = data.getStringExtra("RESULT_CITY_NAME");
                // An empty city code leaves the current city and saved selection unchanged and
                // sends no update.
                if (StringUtils.isNotEmpty(cityCode)) {
                    CityConfig.setCityCode(cityCode);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.android.wz.ACTION_UPDATE"));
                    SelectCityManager.getInstance().saveSelectedCity(cityCode, cityName);
                }
            } else if (requestCode == 101) { // 选择车型
                Intent intent = new Intent("action_select_car_type");
                intent.putExtra("carResult", SelectCarHelper.parseResult(data));
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // An Exception thrown while the framework saves state is swallowed instead of crashing the
        // activity.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception ignored) {
            // ignored
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // 去掉恢复状态逻辑
    }

    private void selectDefaultTab() {
        // A home/view link may name the tab to open in its "page" parameter (0-4).
        String page = getIntent().getStringExtra(EXTRA_PAGE);
        // The pattern accepts exactly one digit from 0 to 4, so "5", "12" or a missing extra all
        // fall back to tab 0, which keeps tabs[tabIndex] in range.
        switchTab(page != null && page.matches("[0-4]") ? Integer.parseInt(page) : 0);
    }

    private boolean hasFocused = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocused) hasFocused = true;
    }


    private void showLocationAuthDialog() {
        // The dialog appears only when location is wanted and fine location is not granted. Its
        // left button has no listener and just closes it.
        if (CalmetecUtils.shouldRequestLocation(this))
            if (!PermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialog2 dialog = new AlertDialog2(this);
                dialog.setDialogType(1);
                dialog.setTitleRes(R.string.locate_failed);
                dialog.setMessageRes(R.string.locate_auth_failed);
                dialog.setButtonTexts(R.string.knew, R.string.enable_locate);
                dialog.setLeftButtonColor(Color.parseColor("#999999"));
                dialog.setListeners(null, new AlertDialog2.AlertDialogCallback() {
                    @Override
                    public void onClick() {
                        // When a rationale is due, the permission is asked for again and a grant
                        // starts a LocationTask that applies the new city. Otherwise, as after a
                        // permanent denial, the user is sent to settings.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            PermissionUtils.request(HomeActivity.this, new PermissionsCallback() {
                                @Override
                                public void permissionsResult(PermissionsResult result) {
                                    if (result.getGrantedAll()) {
                                        CallalinConfig.execute(new LocationTask(HomeActivity.this, true));
                                    }
                                }
                            }, Manifest.permission.ACCESS_FINE_LOCATION);
                        } else {
                            gotoLocationSettings();
                        }
                    }
                });
                dialog.show();
            }
    }

    private void gotoLocationSettings() {
        Intent intent = null;
        // With location services off, the system location switch page is opened; with them on, the
        // missing piece is the app permission, so this app's details page opens instead.
        if (!LocationHelper.isLocationServiceEnabled()) {
            intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
        }
        // Some devices have no activity for these settings intents; the failure is only logged and
        // nothing opens.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            LogUtils.d("gotoLocationSettings", " " + exception.getMessage());
        }
    }

    /**
     * Holds the activity weakly through activityRef, so a late broadcast after the activity is
     * collected is ignored. The same instance is registered both locally and with the system, for
     * network changes.
     */
    private static class ActionReceiver extends WeakReceiverForActivity {
        public ActionReceiver(Activity activity) {
            super(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Activity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            HomeActivity homeActivity = (HomeActivity) activity;
            if (action == null) {
                return;
            }
            switch (action) {
                case "callalin.action.update.ACTION_WEATHER_CITY_CHANGE":
                    LocalBroadcastManager.getInstance(activity.getApplicationContext())
                            .sendBroadcast(new Intent("com.android.wz.ACTION_UPDATE"));
                    break;
                // Only a change that leaves an active network triggers a refresh; losing
                // connectivity sends nothing.
                case CONNECTIVITY_ACTION:
                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        if (connectivityManager.getActiveNetworkInfo() != null) {
                            LocalBroadcastManager.getInstance(activity.getApplicationContext())
                                    .sendBroadcast(new Intent("com.android.wz.ACTION_UPDATE"));
                        }
                    }
                    break;
                case "cn.callalin.android.account.ACTION_LOGINED":
                case "cn.callalin.android.account.ACTION_LOGOUT":
                case "cn.callalin.android.account.ACTION_PROFILE_UPDATE":
                    if (homeActivity != null) {
                        // The flag is true only for the login broadcast, which is the only case
                        // where onLoginStateChanged syncs vehicles; logout and profile updates
                        // just refresh the auth token when a user is still signed in.
                        homeActivity.onLoginStateChanged(action.equals("cn.callalin.android.account.ACTION_LOGINED"));
                        if (action.equals("cn.callalin.android.account.ACTION_LOGINED")) {
                            UserSync.onLogin();
                            AccountSyncUtils.syncOnLogin();
                        }
                    }
                    break;
                case "cn.callalin.android.qichetoutiao.click_saturn_more":
                    homeActivity.switchTab(2);
                    break;
            }
        }
    }

    /**
     * Runs through CallalinConfig.execute and blocks in LocationHelper.locate, then posts any UI
     * change to the activity's thread. The flag selects the path: startup checks the cache and may
     * ask for permission, while a post-grant run only applies a newly found city.
     */
    private static class LocationTask extends WeakActivityTask {
        boolean fromPermissionGrant = false;

        LocationTask(Activity activity, boolean fromPermissionGrant) {
            super(activity);
            this.fromPermissionGrant = fromPermissionGrant;
        }

        @Override
        public void run() {
            if (fromPermissionGrant) {
                locateAndApplyCity();
            } else {
                locateAndCheckCity();
            }
        }

        private void locateAndCheckCity() {
            // 优先用缓存的城市 如果没有再拿
            LocationInfo cache = LocationHelper.getCachedLocation();
            // A cached city equal to the current city ends the task with no fresh locate. If it is
            // also the located city and the user never picked one, the same code is written back.
            // A cached city that differs falls through to a new locate.
            if (cache != null && StringUtils.isNotEmpty(cache.getCityCode())) {
                String cityCode = cache.getCityCode();
                if (cityCode.equals(CityConfig.getCityCode())) {
                    if (cityCode.equals(CityConfig.getLocatedCityCode())) {
                        if (StringUtils.isEmpty(CityConfig.getSelectedCityCode())) {
                            CityConfig.setCityCode(cityCode);
                        }
                    }
                    return;
                }
            }
            final Activity activity = this.activityRef.get();
            if (activity != null) {
                // 获取当前位置
                final LocationInfo location = LocationHelper.locate(6000);
                // Coordinates at or below 1.0 count as a failed fix, like null, and lead to the
                // permission dialog instead of a city change.
                if (location == null || location.getLongitude() <= 1.0 || location.getLatitude() <= 1.0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HomeActivity homeActivity = (HomeActivity) activity;
                            homeActivity.showLocationAuthDialog();
                        }
                    });
                } else {
                    String cityCode = location.getCityCode();
                    // The city is changed and an update broadcast only when the fix has a city
                    // code different from the current one.
                    if (!StringUtils.isEmpty(cityCode) && !cityCode.equals(CityConfig.getCityCode())) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HomeActivity homeActivity = (HomeActivity) activity;
                                homeActivity.applyCityCode(location.getCityCode());
                            }
                        });
                    }
                }
            }
        }

        private void locateAndApplyCity() {
            final Activity activity = this.activityRef.get();
            if (activity != null) {
                // 获取当前位置
                final LocationInfo location = LocationHelper.locate(6000);
                // Unlike the startup path, a failed fix here ends silently without showing the
                // dialog again.
                if (location != null && !(location.getLongitude() <= 1.0) && !(location.getLatitude() <= 1.0)) {
                    String cityCode = location.getCityCode();
                    if (!StringUtils.isEmpty(cityCode) && !cityCode.equals(CityConfig.getCityCode())) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HomeActivity homeActivity = (HomeActivity) activity;
                                homeActivity.applyCityCode(location.getCityCode());
                            }
                        });
                    }
                }

            }
        }
    }

    private void switchTab(int tabIndex) {
        TabHolder newTab = tabs[tabIndex];
        // Choosing the tab already shown does nothing, so repeated menu taps send no fragment
        // transaction.
        if (currentTab != newTab) {
            bottomMenu.setCurrentTab(tabIndex);
            showTab(newTab);
        }
    }

    private void updateFitsSystemWindow() {
        // Every tab except the home tab fits system windows.
        setFitsSystemWindow(bottomMenu.getCurrentPage() != 0);
    }

    private void showTab(TabHolder holder) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A fragment is added to the container only on its first display; later switches only hide
        // and show it, so each keeps its state.
        if (!holder.attached) {
            holder.attached = true;
            fragmentTransaction.add(R.id.layout_content, holder.fragment);
        }
        for (TabHolder h : tabs) {
            if (holder != h) {
                fragmentTransaction.hide(h.fragment);
            }
        }
        // commitAllowingStateLoss lets a switch from a broadcast or callback after state saving go
        // through instead of throwing.
        fragmentTransaction
                .show(holder.fragment)
                .commitAllowingStateLoss();
        currentTab = holder;
    }

    private void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("callalin.action.update.ACTION_WEATHER_CITY_CHANGE");
        intentFilter.addAction("cn.callalin.android.account.ACTION_LOGINED");
        intentFilter.addAction("cn.callalin.android.account.ACTION_LOGOUT");
        intentFilter.addAction("cn.callalin.android.account.ACTION_PROFILE_UPDATE");
        intentFilter.addAction(CONNECTIVITY_ACTION);
        intentFilter.addAction("cn.callalin.android.qichetoutiao.click_saturn_more");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(actionReceiver, intentFilter);
        // Network change broadcasts come from the system, so they need this second, system
        // registration; onDestroy removes the receiver from both.
        registerReceiver(actionReceiver, new IntentFilter(CONNECTIVITY_ACTION));
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserSync.refresh();
    }

    @Override
    public void onBackPressed() {
        // Trace from a fresh start: the first press is over 4000 ms after time zero, so the toast
        // shows. A press 1500 ms later has an interval under 2000 ms and quits. A press at 2500 ms
        // shows the toast again, and an interval of exactly 2000 ms goes to the default back
        // handling. When the ad dialog opens instead, lastToastTime is unchanged, so the next
        // press inside the window shows the toast.
        long interval = System.currentTimeMillis() - lastToastTime; // 上个退出提示的时间和当前时间间隔
        if (System.currentTimeMillis() - lastBackPressTime > BACK_WINDOW_MS) { // 一段时间内未退出
            lastBackPressTime = System.currentTimeMillis(); // 重新计时
            // The quit-ad dialog is used only once loadAds has reported an ad and the device is
            // online.
            if (adLoaded && NetworkUtils.isConnected()) {
                showQuitAdDialog();
            } else {
                showExitToast();
            }
        } else { // 未达指定退出时间
            if (interval > BACK_EXIT_INTERVAL_MS) { // 显示/刷新退出提示
                showExitToast();
            } else if (interval < BACK_EXIT_INTERVAL_MS) { // 直接退出
                quit();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void showExitToast() {
        Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
        lastToastTime = System.currentTimeMillis();
    }

    private void quit() {
        CalmetecUtils.HomePage.clickBackExit();
        finish();
    }

    private void showQuitAdDialog() {
        QuitAdDialog dialog = new QuitAdDialog();
        dialog.setCallback(new QuitAdDialog.QuitCallback() {
            @Override
            public void onConfirm(boolean quit) {
                if (quit) {
                    quit();
                }
            }
        });
        FragmentDialogHelper.show(getSupportFragmentManager(), dialog, "wz_quit_ad_dialog");
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(actionReceiver);
        unregisterReceiver(actionReceiver);
        super.onDestroy();
    }

    private void onLoginStateChanged(boolean fromBackground) {

        // Nothing happens when no user is signed in, as after a logout.
        if (AccountManager.getInstance().getCurrentUser() != null) {
            JupiterManager.getInstance().updateAuthToken(AuthHelper.getAuthToken());
            if (fromBackground) {
                syncVehicles();
            }
        }
    }

    /**
     * 与默认车进行替换
     */
    private void syncVehicles() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                List<VehicleQuery> vehicleQueries = null;
                try {
                    vehicleQueries = VehicleQueryService.queryVehicles(AccountManager.getInstance().getCurrentUser().getAuthToken());
                } catch (Exception e) {
                    LogUtils.d("默认替换", e);
                }
                // A failed query is only logged and leaves the list null, which stops the sync
                // here like an empty result.
                if (CollectionUtils.isEmpty(vehicleQueries))
                    return;

                List<VehicleEntity> localCars = VehicleRepository.getInstance().listVehicles();
                // i counts stored vehicles, so server vehicles are added only until the total
                // reaches 25. With 23 local cars and 5 new ones from the server, 2 are saved and
                // the rest skipped.
                int i = localCars.size();
                for (VehicleQuery temp : vehicleQueries) {
                    if (i >= 25)
                        break;
                    VehicleEntity vehicle = VehicleRepository.getInstance().findVehicle(temp.getVehicle().getCarno(), temp.getVehicle().getCarType());
                    // A match on plate number and car type means the vehicle already exists
                    // locally and is not saved again.
                    if (vehicle == null) {
                        //保存时间戳
                        PreferenceUtils.saveTimeStamp(temp.getVehicle().getCarno(), temp.getVehicle().getCarType());
                        //保存新增标记
                        WzUtils.saveNewCarFlag(temp.getVehicle().getCarno(), temp.getVehicle().getCarType(), true);
                        VehicleQueryService.save(temp);
                        i++;
                    }
                }
                // Every local vehicle that existed before the sync is deleted and has its id
                // cleared, then the whole list goes back to saveVehicles.
                for (VehicleEntity temp : localCars) {
                    VehicleRepository.getInstance().deleteVehicle(temp.getCarno(), temp.getCarType());
                    temp.setId(null);
                }

                VehicleRepository.getInstance().saveVehicles(localCars);

                // Tells listeners the vehicle list changed once the sync ends; no broadcast is
                // sent when the server returned nothing.
                LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(new Intent("cn.callalin.calmetec.ACTION_ADD_CAR"));
            }
        });
    }

    @Override
    public String getStatName() {
        return "违章首页";
    }

    private void applyCityCode(String cityCode) {
        CityConfig.setCityCode(cityCode);
        // Listeners refresh their city data on ACTION_UPDATE after the code is stored.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.android.wz.ACTION_UPDATE"));
    }

    private void loadAds() {
        AdvertDisplay.showFullScreenAdvert(new AdLoadCallback() {
            @Override
            public void onAdLoaded(List<AdItemHandler> adItemHandlers) {
                // The flag only ever turns true. A load error leaves it false, so back press keeps
                // using the toast.
                adLoaded = true;
            }

            @Override
            public void onReceiveError(Throwable throwable) {
                // ignored
            }
        });
    }
}
