/*
 * Hosts CarVerifyUploadFragment for the car-owner verification upload. The fragment's arguments
 * are all extras of the launch intent, including the optional "__car_verify__" record that start
 * adds. They are saved under "__fragment_args__" and read back from there when the activity is
 * recreated, so the fragment gets the same arguments each time.
 */
package cn.callalin.android.saturn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.data.CarVerifyListJsonData;
import cn.callalin.android.saturn.fragment.CarVerifyUploadFragment;

public class CarVerifyUploadActivity extends SmartActivity {
    private Bundle fragmentArgs;

    /**
     * data is optional. Without it the fragment starts with no "__car_verify__" argument. Signed-out
     * users are sent to login instead of the upload screen.
     */
    public static void start(CarVerifyListJsonData data) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity != null) {
            if (AccountManager.getInstance().getCurrentUser() == null) {
                AccountManager.getInstance().login(activity, CheckType.FALSE, 0, "车主认证上传");
                return;
            }
            Intent intent = new Intent(activity, CarVerifyUploadActivity.class);
            if (data != null) {
                intent.putExtra("__car_verify__", data);
            }
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saturn__activity_car_verify_upload);

        // Starts from a fresh Bundle so the arguments can be saved later apart from the intent.
        // With no saved args and no extras, the fragment gets an empty bundle.
        fragmentArgs = new Bundle();
        if (savedInstanceState != null) {
            Bundle savedArgs = savedInstanceState.getBundle("__fragment_args__");
            if (savedArgs != null) {
                fragmentArgs.putAll(savedArgs);
            }
        } else if (getIntent().getExtras() != null) {
            fragmentArgs.putAll(getIntent().getExtras());
        }
        CarVerifyUploadFragment fragment = new CarVerifyUploadFragment();
        fragment.setArguments(fragmentArgs);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // fragmentArgs is null only if onCreate has not run yet.
        if (fragmentArgs != null) {
            outState.putBundle("__fragment_args__", fragmentArgs);
        }
    }

    @Override
    public String getStatName() {
        return "车主认证上传";
    }

}
