/*
 * Shows a location as longitude and latitude text in a fragment whose layout is named by the
 * ContentView annotation. A local broadcast receiver is registered in onCreate and unregistered in
 * onDestroy, so updates arrive only between those two calls. Each broadcast that carries a
 * MyLocation extra overwrites the text. getStatName supplies the fixed name the StatFragment base
 * uses.
 */
package cn.callalin.android.saturn.user;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.core.config.CoreConfig;
import cn.callalin.android.core.config.StatFragment;

import java.io.Serializable;

@ContentView(resName = "saturn__app_user_empty")
public class AppUserFragment extends StatFragment {

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            // The extra is read under the key "location" and cast to MyLocation; a broadcast
            // without that extra yields null.
            MyLocation location = (MyLocation) intent.getSerializableExtra("location");
            // With these null checks, a missing extra or an unbound text view skips the update
            // instead of throwing.
            if (location != null && textView != null) {
                textView.setText("经度：" + location.getLongitude() + "，纬度：" + location.getLatitude());
            }
        }
    };
    @ViewById
    private TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Senders must broadcast this exact action string. The same receiver instance is
        // unregistered in onDestroy.
        CoreConfig.getLocalBroadcastManager().registerReceiver(receiver, new IntentFilter("cn.callalin.android.saturn.ACTION_LOCATION"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoreConfig.getLocalBroadcastManager().unregisterReceiver(receiver);
    }

    @Override
    public String getStatName() {
        return "app-user";
    }

    /**
     * Serializable so it can travel as an Intent extra; both coordinates are 0.0 until set.
     */
    public static class MyLocation implements Serializable {
        private double longitude;
        private double latitude;

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }

}
