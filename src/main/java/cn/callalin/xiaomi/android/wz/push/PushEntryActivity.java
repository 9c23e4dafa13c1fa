/*
 * Debug dashboard that shows the signed-in account id, device identifiers, the current push
 * provider and token, and whether OS notifications are on, with links to the push server screen
 * and the MiPush info screen. initData fills every row from the account manager, device info and
 * push preferences. It runs once at creation and again whenever a local broadcast reports push
 * registration, login or logout. The receiver is registered in onCreate after the first fill and
 * unregistered in onDestroy. The login button either starts login or asks to confirm logout, and
 * the resulting broadcast refreshes the rows.
 */
package cn.callalin.xiaomi.android.wz.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import device.DeviceInfo;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.ui.DialogUtils;
import cn.callalin.android.core.utils.DeviceUtils;
import cn.callalin.android.push.PushPreferences;
import cn.callalin.xiaomi.android.wz.R;

import com.sina.weibo.sdk.utils.LogUtil;

import notification.PushMessageHelper;

public class PushEntryActivity extends CallalinActivity implements View.OnClickListener {

    private static final String TAG = "PushEntryActivity";
    /**
     * Rows are SettingItem views from the layout; initData sets each one's title and value.
     */
    private SettingItem osStatusItem;
    private SettingItem callalinIdItem;
    private SettingItem appUserItem;
    private Button loginButton;
    private SettingItem androidIdItem;
    private SettingItem imeiItem;
    private SettingItem channelItem;
    private SettingItem tokenItem;

    public static void start(final Context context) {
        Intent intent = new Intent(context, PushEntryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Any of the filtered actions triggers a full re-read of every row; the intent's contents are
     * ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        // Registration comes after the first initData, so the rows already hold values when the
        // first refresh arrives.
        IntentFilter refreshFilter = new IntentFilter("__action_push_registered");
        refreshFilter.addAction("cn.callalin.android.account.ACTION_LOGINED");
        refreshFilter.addAction("cn.callalin.android.account.ACTION_LOGOUT");
        // The application context is used here and in onDestroy, so unregistering targets the same
        // LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).registerReceiver(receiver, refreshFilter);
    }

    private void initView() {
        setContentView(R.layout.wz__activity_push_demo);
        findViewById(R.id.ticket_order_result_back).setOnClickListener(this);
        osStatusItem = (SettingItem) findViewById(R.id.view_os_notification_status);
        callalinIdItem = (SettingItem) findViewById(R.id.view_mucangid);
        androidIdItem = (SettingItem) findViewById(R.id.view_android_id);
        imeiItem = (SettingItem) findViewById(R.id.view_imei);
        appUserItem = (SettingItem) findViewById(R.id.view_app_user);
        channelItem = (SettingItem) findViewById(R.id.view_user_channel);
        tokenItem = (SettingItem) findViewById(R.id.view_app_token);
        loginButton = (Button) findViewById(R.id.btn_user_info);
        findViewById(R.id.wz_push_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PushEntryActivity.this, PushServerActivity.class));
            }
        });
        findViewById(R.id.wz_push_mi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PushEntryActivity.this, OriginMiPushInfoActivity.class));
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthUser authUser = AccountManager.getInstance().getCurrentUser();
                // A missing user or an empty id counts as logged out and starts login; otherwise
                // logout must be confirmed first.
                if (authUser == null || TextUtils.isEmpty(authUser.getCallalinId())) {
                    AccountManager.getInstance().login(PushEntryActivity.this,
                            CheckType.FALSE, "首页我的登录");
                } else {
                    DialogUtils.showConfirm(PushEntryActivity.this, "确定注销吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The outcome of logout reaches this screen only through the
                            // ACTION_LOGOUT broadcast, which calls initData.
                            AccountManager.getInstance().logout();
                        }
                    }, null);
                }

            }
        });
    }

    private void initData() {
        AuthUser authUser = AccountManager.getInstance().getCurrentUser();
        // With no user, the row shows the not-logged-in text instead of an id.
        callalinIdItem.setTitle("ExampleId").setDesc(authUser != null ? authUser.getCallalinId() : "未登录");
        appUserItem.setTitle("AppUser").setDesc(DeviceInfo.getAppuser());
        androidIdItem.setTitle("AndroidId").setDesc(DeviceInfo.getAndroidId());
        imeiItem.setTitle("Imei").setDesc(DeviceUtils.getImei());
        LogUtil.e(TAG, "Imei=>" + DeviceUtils.getImei());
        // A provider value of "unset" hides the token row; any other provider shows the row with
        // its token and logs both values.
        if (TextUtils.equals(PushPreferences.getPushProvider(), "unset")) {
            channelItem.setTitle("推送通道").setDesc(PushPreferences.getPushProvider());
            tokenItem.setVisibility(View.GONE);
        } else {
            channelItem.setTitle("推送通道").setDesc(PushPreferences.getPushProvider());
            tokenItem.setTitle("通道Token").setDesc(PushPreferences.getPushToken());
            tokenItem.setVisibility(View.VISIBLE);
            LogUtil.e(TAG, "PushChannel=>" + PushPreferences.getPushProvider());
            LogUtil.e(TAG, "PushToken=>" + PushPreferences.getPushToken());
        }
        // The button label follows isLogin, while the id row follows getCurrentUser; both come
        // from AccountManager.
        loginButton.setText(AccountManager.getInstance().isLogin() ? "登出" : "登录");
        // The SDK level is formatted with %s, and the action button opens the system notification
        // settings through the row's own context.
        osStatusItem.setTitle(String.format("通知开关(sdk %s):", Build.VERSION.SDK_INT))
                .setDesc(PushMessageHelper.isNotificationEnabled() ? "已打开" : "关闭")
                .setAction("设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PushMessageHelper.openNotificationSettings(osStatusItem.getContext());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ticket_order_result_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // LocalBroadcastManager keeps a reference to the receiver, and through it to this
        // activity, until it is unregistered here.
        LocalBroadcastManager.getInstance(CallalinConfig.getContext())
                .unregisterReceiver(receiver);
    }

    @Override
    public String getStatName() {
        return "PushEntry";
    }
}
