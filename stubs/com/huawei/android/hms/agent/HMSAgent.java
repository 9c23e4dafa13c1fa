/*
 * Stand-in for the Huawei HMS push SDK, which no registry serves. Only the members the app
 * calls. Getting the token makes one per install and hands it to the app's PushReceiver.
 */
package com.huawei.android.hms.agent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

import zv.c_2;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

/** Entry of the HMS SDK. */
public final class HMSAgent {
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    static Context context;

    private HMSAgent() {
    }

    public static boolean init(Context app) {
        context = app.getApplicationContext();
        return true;
    }

    /** The push part. */
    public static final class Push {
        private Push() {
        }

        /** Requests the token: answers 0 and broadcasts the token to the app's receiver. */
        public static void getToken(GetTokenHandler handler) {
            if (context == null) {
                handler.onResult(-1);
                return;
            }
            SharedPreferences sp = context.getSharedPreferences("hms_push_stub", Context.MODE_PRIVATE);
            String token = sp.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("token", token).apply();
            }
            handler.onResult(0);
            Intent intent = new Intent(ACTION_TOKEN);
            intent.setPackage(context.getPackageName());
            intent.putExtra("device_token", token.getBytes());
            context.sendBroadcast(intent);
        }

        /** Switches the delivery of push messages on (true) or off (false). */
        public static void a(boolean enable, c_2 handler) {
            if (context == null) {
                handler.onResult(-1);
                return;
            }
            context.getSharedPreferences("hms_push_stub", Context.MODE_PRIVATE).edit().putBoolean("enabled", enable).apply();
            handler.onResult(0);
        }
    }
}
