/*
 * Shows three ranking fragments in a tabbed pager, with a title-bar button for choosing the city.
 * Loading follows page settling: page 0 loads once during setup, and after that onPageScrolled
 * loads whichever page the pager has come to rest on. Picking a new city saves its code, sends a
 * local update broadcast and reloads the current page by calling onPageScrolled directly. A local
 * receiver, registered in onCreate and removed in onDestroy, reloads the second and third
 * fragments with true whenever car data is added or updated.
 */
package cn.callalin.xiaomi.android.wz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.NetworkUtils;
import cn.callalin.calmetec.activities.CallalinAdActivity;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.config.CityConfig;
import cn.callalin.xiaomi.android.wz.utils.WeakReceiverForActivity;
import cn.callalin.xiaomi.android.wz.utils.WzUtils;
import cn.callalin.xiaomi.android.wz.view.SlidingTabLayout;

import adapter.RankPagerAdapter;

import rank.FirstRankFragment;
import rank.SecondRankFragment;
import rank.ThirdRankFragment;

import weizhang.nav.CityAreaMapper;

public class RanksActivity extends CallalinAdActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public final static String ACTION = "cn.callalin.android.weizhang.RanksActivity";
    /**
     * Passed to the city picker and matched in onActivityResult, so only that picker's result
     * changes the city.
     */
    public static final int REQUEST_CODE_CITY = 661;
    private ViewPager viewPager;
    private FirstRankFragment firstRankFragment;
    private SecondRankFragment secondRankFragment;
    private ThirdRankFragment thirdRankFragment;
    private Button cityButton;
    private RanksRefreshReceiver carUpdateReceiver;

    public static void start(Context context) {
        Intent intent = new Intent(context, RanksActivity.class);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wz__activity_ranks);
        registerCarReceiver();
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager_content);
        findViewById(R.id.btn_back).setOnClickListener(this);
        cityButton = (Button) findViewById(R.id.btn_title_bar_right);
        cityButton.setOnClickListener(this);

        // With three pages, a limit of 3 keeps every other page within range of the current one,
        // so no fragment's view is torn down when swiping away.
        viewPager.setOffscreenPageLimit(3);
        RankPagerAdapter adapter = new RankPagerAdapter(getSupportFragmentManager());

        // The order of addFragment calls sets the tab positions 0, 1 and 2 that the switch in
        // onPageScrolled maps back to these fields.
        firstRankFragment = new FirstRankFragment();
        adapter.addFragment(firstRankFragment);

        secondRankFragment = new SecondRankFragment();
        adapter.addFragment(secondRankFragment);

        thirdRankFragment = new ThirdRankFragment();
        adapter.addFragment(thirdRankFragment);

        viewPager.setAdapter(adapter);
        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(this);

        cityButton.setText(CityAreaMapper.toCityName(CityConfig.getCityCode()));
        // Page 0 is loaded here directly rather than waiting for a scroll callback.
        firstRankFragment.loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            // Back from the title bar returns RESULT_OK, the same as the system back key in
            // onBackPressed.
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.btn_title_bar_right) {
            WzUtils.startCitySelect(this, REQUEST_CODE_CITY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or any other request code leaves the city unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CITY) {
            // The network check comes before the result is read, so when offline the button text
            // and stored code both stay as they were.
            if (!NetworkUtils.isConnected()) {
                Toast.makeText(RanksActivity.this, "网络未连接，暂时不能换城市。", Toast.LENGTH_SHORT).show();
                return;
            }
            String cityCode = data.getStringExtra("RESULT_CITY_CODE");
            if (StringUtils.isEmpty(cityCode)) {
                return;
            }
            String cityName = data.getStringExtra("RESULT_CITY_NAME");
            cityButton.setText(cityName);
            // The code is saved before the broadcast and the reload, so anything read afterwards
            // from CityConfig gives the new city.
            CityConfig.setCityCode(cityCode);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.android.wz.ACTION_UPDATE"));
            // Zero offsets satisfy the settled check, so the current page reloads; for example,
            // current item 1 calls secondRankFragment.loadData(false).
            onPageScrolled(viewPager.getCurrentItem(), 0, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both zero means the pager has settled exactly on a page. Intermediate scroll frames load
        // nothing.
        if (positionOffset == 0 && positionOffsetPixels == 0) {
            // Positions follow adapter order; the second and third fragments get false here, while
            // the car-data receiver passes true.
            switch (position) {
                case 0:
                    firstRankFragment.loadData();
                    break;
                case 1:
                    secondRankFragment.loadData(false);
                    break;
                case 2:
                    thirdRankFragment.loadData(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {

    }

    /**
     * 注册车辆信息刷新广播接收者
     */
    private void registerCarReceiver() {
        IntentFilter filter = new IntentFilter();
        // Both car actions trigger the same reload in RanksRefreshReceiver.
        filter.addAction("cn.callalin.calmetec.ACTION_ADD_CAR");
        filter.addAction("cn.callalin.calmetec.ACTION_UPDATE_CAR");
        carUpdateReceiver = new RanksRefreshReceiver(this);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(carUpdateReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering through the application context uses the same LocalBroadcastManager
        // instance the receiver was registered with.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(carUpdateReceiver);
    }

    @Override
    public String getStatName() {
        return "排行榜页";
    }

    /**
     * Static, so it holds the activity only through activityRef, not an implicit outer reference;
     * onReceive skips the reload when get() returns null.
     */
    private static class RanksRefreshReceiver extends WeakReceiverForActivity {

        public RanksRefreshReceiver(Activity activity) {
            super(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Activity activity = this.activityRef.get();
            if (activity != null) {
                // The cast holds because registerCarReceiver is the only place this receiver is
                // created, always with a RanksActivity.
                RanksActivity ranksActivity = (RanksActivity) activity;
                ranksActivity.secondRankFragment.loadData(true);
                ranksActivity.thirdRankFragment.loadData(true);
            }
        }
    }
}
