/*
 * Hosts one info page (weather, oil price, city limits, limit rules, oil adjustment or air
 * quality), chosen by the JUMP_TYPE_KEY extra. The title bar shows the configured city, and
 * tapping it opens CityPicker. Callers go through start(); the protocol URI's cityCode query
 * parameter may overwrite the global CityConfig city. onCreate runs initTitle, then
 * parseIntentExtras, then initContent. onResume re-runs that sequence only when the city cached by
 * the title no longer matches CityConfig. onActivityResult handles a picked city by updating the
 * config and title and broadcasting change actions.
 */
package cn.callalin.xiaomi.android.wz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.content.LocalBroadcastManager;

import cn.callalin.android.core.config.BaseFragment;
import cn.callalin.android.core.utils.CityPicker;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.activities.WeizhangActivity;
import cn.callalin.calmetec.views.TitleView;
import cn.callalin.xiaomi.android.wz.config.CityConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

import weizhang.nav.CityAreaMapper;
import fragment.RestrictionRuleFragment;
import fragment.AirQualityFragment;
import fragment.LimitCityFragment;
import wz.fragment.OilPriceFragment;
import fragment.Register122Dialog;
import fragment.WeatherFragment;

//统计名称：各种信息详情页
public class OtherInfoActivity extends WeizhangActivity {
    public static final String WEB_DATA_KEY = "__web_data__";
    public static final String JUMP_TYPE_KEY = "__jump_type__";

    /**
     * A null protocol is stored as an empty string. A non-Activity context has no task to start
     * into, so FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void start(Context context, @JumpType int type, String protocol) {
        Intent intent = new Intent(context, OtherInfoActivity.class);
        intent.putExtra("protocol", protocol == null ? "" : protocol);
        intent.putExtra(JUMP_TYPE_KEY, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static final int TYPE_WEATHER = 1;
    public static final int TYPE_OIL_PRICE = 2;
    public static final int TYPE_LIMIT_CITY = 3;
    public static final int TYPE_LIMIT_RULE = 4;
    public static final int TYPE_OIL_ADJUST = 5;
    public static final int TYPE_AIR_QUALITY = 6;

    /**
     * -1 means no type was parsed. parseIntentExtras finishes the activity while it stays -1.
     */
    private int type = -1;
    /**
     * City shown in the title, copied from CityConfig by updateCityTitle. onResume compares it
     * with CityConfig to detect a change made elsewhere.
     */
    private String cityCode;
    private String extraData;

    @IntDef({TYPE_WEATHER, TYPE_OIL_PRICE, TYPE_LIMIT_CITY, TYPE_LIMIT_RULE, TYPE_OIL_ADJUST, TYPE_AIR_QUALITY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface JumpType {
    }

    @Override
    protected String getTitleText() {
        // Starts empty; initContent sets the real title once the type is known.
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitle caches the city before parseIntentExtras can replace it from the protocol. If
        // the protocol changes the city, the first onResume sees a mismatch and rebuilds the title
        // and fragment.
        initTitle();
        parseIntentExtras();
        initContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No rebuild is needed after an in-page city pick, because onActivityResult already calls
        // updateCityTitle, so the codes match.
        if (cityCode == null || cityCode.equals(CityConfig.getCityCode())) {
            return;
        }

        // regain city data
        initTitle();
        // The protocol's cityCode is applied only once, so re-parsing keeps the configured city,
        // and initContent creates and shows a new fragment.
        parseIntentExtras();
        initContent();
    }

    // 初始化内容部分
    private void initContent() {
        String t = "";
        BaseFragment fragment = null;
        // Each case pairs a title with a new fragment. The limit-city title is built from the
        // current city name.
        switch (type) {
            case TYPE_WEATHER:
                t = "天气预报";
                fragment = new WeatherFragment();
                break;
            case TYPE_OIL_PRICE:
                t = "油价详情";
                fragment = new OilPriceFragment();
                break;
            case TYPE_LIMIT_CITY:
                t = buildCityLimitTitle();
                fragment = new LimitCityFragment();
                // Posting defers the broadcast to the title view's queue, so it is sent after
                // initContent returns and the fragment replacement has been requested.
                titleView.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("com.android.wz.ACTION_CHANGE_CITY");
                        intent.putExtra("__city_code__", CityConfig.getCityCode());
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                });
                break;
            case TYPE_LIMIT_RULE:
                t = "限行规则";
                // The limit-rule page gets extraData, which comes from the WEB_DATA_KEY extra
                // instead of a protocol URI.
                fragment = new RestrictionRuleFragment()
                        .setExtraData(extraData)
                        .setTitle("限行规则");
                break;
            case TYPE_OIL_ADJUST:
                t = "油价调整详情";
                fragment = new Register122Dialog();
                break;
            case TYPE_AIR_QUALITY:
                t = "空气质量";
                fragment = new AirQualityFragment();
                break;
            default:
                finish();
                break;
        }
        titleView.setTitle(t);
        replaceFragment(fragment, null, false);
    }

    // 初始化标题部分
    private void initTitle() {
        // Only the title tap does anything; the right-side click handler is empty.
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {

            @Override
            public void onTitleClick() {
                // 点击　改变查询目标地
                CityPicker.open(OtherInfoActivity.this);
            }

            @Override
            public void onRightClick() {
            }
        });
        updateCityTitle();
    }

    private void updateCityTitle() {
        // Reads the current global city; CityAreaMapper turns the code into the name shown on the
        // right of the title.
        cityCode = CityConfig.getCityCode();
        String cityName = CityAreaMapper.toCityName(cityCode);

        titleView.setRightText(cityName);
    }

    private void parseIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                // A missing type falls back to TYPE_WEATHER whenever any extras exist. It
                // stays -1 only when there are no extras.
                type = intent.getIntExtra(JUMP_TYPE_KEY, TYPE_WEATHER);
                // The limit-rule type reads its web data and never looks at the protocol, so its
                // city is left untouched.
                if (TYPE_LIMIT_RULE == type) {
                    extraData = intent.getExtras().getString(WEB_DATA_KEY, "");
                } else {
                    String protocol = intent.getExtras().getString("protocol");
                    if (StringUtils.isNotEmpty(protocol)) {
                        String cityCode = Uri.parse(protocol).getQueryParameter("cityCode");
                        if (StringUtils.isNotEmpty(cityCode)) {
                            CityConfig.setCityCode(cityCode);
                        }
                        intent.removeExtra("protocol");
                    }
                }
            }

            if (type == -1) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 196 with RESULT_OK and a non-empty RESULT_CITY_CODE is handled.
            // Other results are ignored.
            if (requestCode == 196) {
                String cityCode = data.getStringExtra("RESULT_CITY_CODE");
                if (!StringUtils.isEmpty(cityCode)) {
                    // 切换城市
                    CityConfig.setCityCode(cityCode);
                    updateCityTitle();
                    // 更新标题
                    if (type == TYPE_LIMIT_CITY) {
                        // Only the limit-city page puts the city into its main title; the other
                        // titles are fixed text.
                        titleView.setTitle(buildCityLimitTitle());
                    }
                    if (type == TYPE_OIL_ADJUST) {
                        // For the oil-adjust page, the first fragment in the manager is cast to
                        // Register122Dialog and told to reload its data for the new city.
                        Register122Dialog register122DialogFragment = (Register122Dialog) getSupportFragmentManager().getFragments().get(0);
                        register122DialogFragment.initData();
                    }

                    // These two local broadcasts let other listening components refresh for the
                    // newly chosen city.
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("callalin.action.update.ACTION_WEATHER_CITY_CHANGE"));
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.android.wz.ACTION_UPDATE"));
                }
            }
        }
    }

    private String buildCityLimitTitle() {
        String cityName = CityAreaMapper.toCityName(CityConfig.getCityCode());

        // Example: a city name of 北京 gives the title 北京限行.
        return String.format(Locale.getDefault(), "%s限行", cityName);
    }

    @Override
    public String getStatName() {
        return "各种信息详情页";
    }

}
