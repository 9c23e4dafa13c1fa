/*
 * Opens the car-owner verification screen, which holds a CarVerifyFragment. start sends signed-out
 * users to login instead, and does nothing when no activity is current.
 */
package cn.callalin.android.saturn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.fragment.CarVerifyFragment;

public class CarVerifyActivity extends SaturnActivity {

    public static void start() {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity != null) {
            // A null current user means the user is signed out: login is requested with this
            // screen's name, and the screen is not opened.
            if (AccountManager.getInstance().getCurrentUser() == null) {
                AccountManager.getInstance().login(activity, CheckType.FALSE, 0, "车主认证");
                return;
            }
            activity.startActivity(new Intent(activity, CarVerifyActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saturn__activity_car_verify);

        // The fragment is added with no arguments.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new CarVerifyFragment())
                .commit();
    }

    @Override
    public String getStatName() {
        return "车主认证";
    }

}
