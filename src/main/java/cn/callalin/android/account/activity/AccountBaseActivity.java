package cn.callalin.android.account.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * Base of the sign-in screens: closes itself once an account is signed in.
 */
public abstract class AccountBaseActivity extends CallalinActivity {

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AccountBaseActivity.this.setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallalinConfig.getLocalBroadcastManager().registerReceiver(loginReceiver,
                new IntentFilter(AccountManager.ACTION_LOGINED));
    }

    @Override
    protected void onDestroy() {
        CallalinConfig.getLocalBroadcastManager().unregisterReceiver(loginReceiver);
        super.onDestroy();
    }
}
