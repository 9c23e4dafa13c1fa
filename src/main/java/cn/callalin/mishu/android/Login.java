/*
 * Shows a full-screen layout and, 500 ms after each resume, posts LoginDelayedTask to its handler;
 * pausing cancels that pending task. enterMain builds the six main views, stores them in
 * MyApplication, finishes this activity and starts Main, which reads the same views back through
 * the application getters.
 */
package cn.callalin.mishu.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.callalin.kaka.android.R;
import cn.callalin.mishu.android.data.MyApplication;
import cn.callalin.mishu.android.ui.DetailPage;
import cn.callalin.mishu.android.ui.DetailView;
import cn.callalin.mishu.android.ui.HomePage;
import cn.callalin.mishu.android.ui.ListPage;
import cn.callalin.mishu.android.ui.ProfileView;
import cn.callalin.mishu.android.ui.common.CommonDialog;

public class Login extends Activity {
    private Handler handler = new Handler();

    // Builds the main pages, hands them to the application and opens the main screen
    static void enterMain(Login login) {
        // Every view is built with the application context, not this activity, which is finished a
        // few lines below.
        HomePage mainMenu = new HomePage(login.getApplicationContext());
        ListPage searchView = new ListPage(login.getApplicationContext());
        ProfileView profileView = new ProfileView(login.getApplicationContext());
        DetailPage settingsView = new DetailPage(login.getApplicationContext());
        CommonDialog commonDialog = new CommonDialog(login.getApplicationContext());
        DetailView detailView = new DetailView(login.getApplicationContext());
        MyApplication.getInstance().setMainMenu(mainMenu);
        MyApplication.getInstance().setSearchView(searchView);
        MyApplication.getInstance().setProfileView(profileView);
        MyApplication.getInstance().setSettingsView(settingsView);
        MyApplication.getInstance().setCommonDialog(commonDialog);
        MyApplication.getInstance().setDetailView(detailView);
        // Finishing removes this screen from the back stack, so pressing back in Main does not
        // return here.
        login.finish();
        login.startActivity(new Intent(login, Main.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, so the window setup comes first.
        getWindow().requestFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_handle_place_listview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These display values are only logged and not used elsewhere in this method.
        float x = this.getResources().getDisplayMetrics().xdpi;
        float y = this.getResources().getDisplayMetrics().ydpi;
        Log.i("SampleDev", "The density is = "
                + this.getResources().getDisplayMetrics().density + ",xdpi="
                + x + ",ydpi=" + y + ",width="
                + this.getResources().getDisplayMetrics().widthPixels
                + ",height="
                + this.getResources().getDisplayMetrics().heightPixels);
        // Scheduled on every resume, so coming back to this screen starts a fresh 500 ms delay.
        handler.postDelayed(new LoginDelayedTask(this), 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drop the pending entry into Main; the next resume schedules it again.
        handler.removeCallbacksAndMessages(null);
    }
}
