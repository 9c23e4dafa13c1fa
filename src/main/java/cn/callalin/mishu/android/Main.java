/*
 * Hosts the main screen: a top bar plus one swappable page in a LinearLayout container, chosen by
 * five bottom radio tabs. The page views come from MyApplication, and switchPage swaps the current
 * page, hiding the top bar for two of them. onCreate also finishes or resumes a pending data
 * update recorded in AppManager, or starts an update check when it is due, then starts
 * MainLoadDataTask. The static instance is set only between onStart and onStop, so other code can
 * reach the public page methods while the screen is visible.
 */
package cn.callalin.mishu.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.callalin.kaka.android.R;
import cn.callalin.mishu.android.util.AppUtils;
import cn.callalin.mishu.android.data.AppManager;
import cn.callalin.mishu.android.data.CityPolicy;
import cn.callalin.mishu.android.data.MyApplication;
import cn.callalin.mishu.android.data.RestrictionInfo;
import cn.callalin.mishu.android.ui.DetailPage;
import cn.callalin.mishu.android.ui.DetailView;
import cn.callalin.mishu.android.ui.HomePage;
import cn.callalin.mishu.android.ui.ListPage;
import cn.callalin.mishu.android.ui.ProfileView;
import cn.callalin.mishu.android.ui.common.CommonDialog;

public class Main extends Activity implements View.OnClickListener {
    /**
     * Null whenever Main is stopped, so readers must check for null first.
     */
    public static Main instance;
    private LinearLayout container;
    private HomePage homePage;
    /**
     * Field names differ from the types they hold: listPage is the DetailView, detailPage the
     * DetailPage, statsPage the ProfileView and settingsPage the ListPage.
     */
    private DetailView listPage;
    private DetailPage detailPage;
    private ProfileView statsPage;
    private ListPage settingsPage;

    private CommonDialog topBar;

    private RadioButton tabHome;
    private RadioButton tabList;
    private RadioButton tabDetail;
    private RadioButton tabStats;
    private RadioButton tabSettings;

    /**
     * Set by the first back press on the home page and cleared by every switchPage, so exiting
     * needs two presses with no page change between them.
     */
    private boolean backPressed;

    /**
     * The view switchPage last added; it starts as homePage in onCreate.
     */
    private View currentPage;

    private Handler handler = new Handler();

    /**
     * The top bar stays in the container and is only hidden, so with GONE the page takes the full
     * height; removing currentPage before adding keeps a single page below the bar.
     */
    private void switchPage(View page) {
        backPressed = false;
        if (page == settingsPage || page == detailPage)
            topBar.setVisibility(View.GONE);
        else
            topBar.setVisibility(View.VISIBLE);
        container.removeView(currentPage);
        container.addView(page, new LinearLayout.LayoutParams(-1, -1));
        currentPage = page;
    }

    private void showListPage() {
        switchPage(listPage);
        // refresh runs after the view is attached to the container.
        listPage.refresh();
    }

    public final void refreshToolbar() {
        topBar.refresh();
    }

    /**
     * Unlike the tab click path, these public methods also check the matching tab, so the tab row
     * stays in step when the switch comes from elsewhere.
     */
    public final void showDetailPage() {
        this.switchPage(this.detailPage);
        this.detailPage.showDefault();
        this.tabDetail.setChecked(true);
    }

    /**
     * Same as showDetailPage except that it calls reload instead of showDefault.
     */
    public final void reloadDetailPage() {
        this.switchPage(this.detailPage);
        this.detailPage.reload();
        this.tabDetail.setChecked(true);
    }

    public final void selectListTab() {
        this.showListPage();
        this.tabList.setChecked(true);
    }

    public final void showStatsPage() {
        this.switchPage(this.statsPage);
        this.tabStats.setChecked(true);
    }

    /**
     * Calls checkUpdate with this activity's handler; unlike the autoCheckUpdate calls in
     * onCreate, no interval is checked first.
     */
    public final void checkForUpdate() {
        MyApplication.getInstance().getSessionManager().checkUpdate(this, this.handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each of the three codes stores and saves the chosen city, then tells one page and
        // refreshes the top bar: 1001 tells listPage, 1002 statsPage and 1003 settingsPage. Other
        // result or request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // 更换城市
                    String city = data.getStringExtra("__select_city_result__");
                    MyApplication.getInstance().getAppManager().setCity(city);
                    MyApplication.getInstance().getAppManager().save();
                    this.listPage.onCityChanged();
                    this.topBar.refresh();
                    break;
                case 1002:
                    // 更换城市
                    city = data.getStringExtra("__select_city_result__");
                    MyApplication.getInstance().getAppManager().setCity(city);
                    MyApplication.getInstance().getAppManager().save();
                    this.topBar.refresh();
                    this.statsPage.onCityChanged();
                    break;
                case 1003:
                    // 更换城市
                    city = data.getStringExtra("__select_city_result__");
                    MyApplication.getInstance().getAppManager().setCity(city);
                    MyApplication.getInstance().getAppManager().save();
                    this.settingsPage.onCityChanged();
                    this.topBar.refresh();
                    break;
            }
        }
    }

    public void onClick(final View view) {
        // The stats and settings tabs switch without any refresh, while the list and detail tabs
        // go through helpers that refresh or show a default.
        if (view == tabHome)
            switchPage(homePage);
        else if (view == tabList)
            showListPage();
        else if (view == tabDetail)
            showDetailPage();
        else if (view == tabStats)
            switchPage(statsPage);
        else if (view == tabSettings)
            switchPage(settingsPage);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_result_detail);

        tabHome = (RadioButton) findViewById(R.color.tab_bottom_btn_color);
        tabList = (RadioButton) findViewById(R.id.detail_btn_1);
        tabDetail = (RadioButton) findViewById(R.color.privacy_text_color);
        tabStats = (RadioButton) findViewById(R.id.detail_btn_2);
        tabSettings = (RadioButton) findViewById(R.id.detail_btn_3);

        // 事件处理
        tabHome.setOnClickListener(this);
        tabList.setOnClickListener(this);
        tabDetail.setOnClickListener(this);
        tabStats.setOnClickListener(this);
        tabSettings.setOnClickListener(this);
        // Home is checked at start to match homePage, which is added below.
        tabHome.setChecked(true);

        container = (LinearLayout) findViewById(R.color.dialog_title_blue);
        // Emptied first so the container holds only the top bar and the current page.
        container.removeAllViews();

        // 初始化各页
        homePage = MyApplication.getInstance().getMainMenu(this);
        // Getter and field names do not line up: getSearchView fills settingsPage and
        // getSettingsView fills detailPage, matching what Login stored under those setters.
        settingsPage = MyApplication.getInstance().getSearchView(this);
        statsPage = MyApplication.getInstance().getProfileView(this);
        detailPage = MyApplication.getInstance().getSettingsView(this);
        topBar = MyApplication.getInstance().getCommonDialog(this);
        listPage = MyApplication.getInstance().getDetailView(this);

        // The top bar is fixed at 70 dp converted to pixels; the page below it fills the rest.
        container.addView(topBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, AppUtils.dipToPx(70)));
        container.addView(homePage, new LinearLayout.LayoutParams(-1, -1));

        currentPage = homePage;
        AppManager appManager = MyApplication.getInstance().getAppManager();
        // With state 2 and a bundled data version newer than the saved one, pending city data is
        // applied and the pending flag cleared; state 2 otherwise continues the install, state 1
        // continues the download, and any other state does nothing.
        if (appManager.hasPendingUpdate()) {
            RestrictionInfo restriction = RestrictionInfo.create(
                    appManager.getPendingUpdateName(),
                    appManager.getPendingUpdateVersion(),
                    appManager.getPendingUpdatePath());
            if (appManager.getPendingUpdateState() == 2) {
                int count = appManager.getDataVersion();
                int dataCount = CityPolicy.getDataVersion();
                // Saved version 3 with CityPolicy version 4 applies the pending city data and
                // stores 4; equal versions go to continueInstall instead.
                if (dataCount > count) {
                    if (!AppUtils.isEmpty(appManager.getPendingCityData())) {
                        appManager.setCityData(appManager.getPendingCityData());
                        appManager.setPendingCityData("");
                    }
                    appManager.setDataVersion(dataCount);
                    appManager.setPendingUpdate(false);
                    appManager.save();
                } else
                    CityPolicy.continueInstall(this, this.handler, restriction);
            } else if (appManager.getPendingUpdateState() == 1) {
                CityPolicy.continueDownload(this, this.handler, restriction);
            }
        } else {
            int count = appManager.getDataVersion();
            int dataCount = CityPolicy.getDataVersion();
            // Same version upgrade as above, but with no pending update there is no flag to clear.
            if (dataCount > count) {
                if (!AppUtils.isEmpty(appManager.getPendingCityData())) {
                    appManager.setCityData(appManager.getPendingCityData());
                    appManager.setPendingCityData("");
                }
                appManager.setDataVersion(dataCount);
                appManager.save();
            }
            // -1 means no check has been recorded, so one runs; an interval of 0 days checks on
            // every creation.
            if (appManager.getLastCheckTime() == -1)
                MyApplication.getInstance().getSessionManager().autoCheckUpdate(this, handler);
            else if (appManager.getCheckIntervalDays() == 0) {
                MyApplication.getInstance().getSessionManager().autoCheckUpdate(this, handler);
            } else {
                // Days times 86400000 ms: with a 3-day interval a check runs once more than
                // 259200000 ms have passed since the last one.
                if ((System.currentTimeMillis() - appManager.getLastCheckTime())
                        > (86400000L * appManager.getCheckIntervalDays()))
                    MyApplication.getInstance().getSessionManager().autoCheckUpdate(this, handler);
            }
        }

        (new MainLoadDataTask(this)).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pages live in MyApplication and are reused; a view that still has a parent cannot be
        // added to another, so they are detached here.
        container.removeAllViews();
    }

    /**
     * The back key: off the home page it returns home. On the home page the first press shows a
     * short toast and arms the exit, and a second press finishes, then falls through to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentPage != homePage) {
                switchPage(homePage);
                this.tabHome.setChecked(true);
                return flag;
            }
            if (!backPressed) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                backPressed = true;
                return flag;
            }
            // After finish the event still goes to super.onKeyDown and its result is returned;
            // other keys go straight there.
            finish();
        }
        flag = super.onKeyDown(keyCode, event);
        return flag;
    }

    /**
     * Adds no menu items; it only switches to settingsPage and checks its tab.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        this.switchPage(this.settingsPage);
        this.tabSettings.setChecked(true);
        return true;
    }

    protected void onStart() {
        super.onStart();
        // Set on start and cleared on stop, so instance is non-null only while this screen is
        // started.
        Main.instance = this;
    }

    protected void onStop() {
        super.onStop();
        Main.instance = null;
    }
}
