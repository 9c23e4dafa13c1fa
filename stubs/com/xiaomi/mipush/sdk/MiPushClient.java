/*
 * Stand-in for the Xiaomi MiPush SDK, which no registry serves: the client keeps its registration
 * token, topics, aliases, user accounts and settings in a local store and answers each command
 * the way the SDK does, with a "com.xiaomi.mipush.RECEIVE_MESSAGE" broadcast to the app's
 * PushMessageReceiver carrying a MiPushCommandMessage (register hands back the token).
 */
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_UNREGISTER = "unregister";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    public static final String COMMAND_SET_ACCOUNT = "set-account";
    public static final String COMMAND_UNSET_ACCOUNT = "unset-account";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscibe-topic";
    public static final String COMMAND_SET_ACCEPT_TIME = "accept-time";

    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    private static final String STORE = "mipush_client";

    private MiPushClient() {
    }

    // ------------------------------------------------------------------ registration

    /** Registers the app; the token arrives with the "register" command result. */
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences sp = prefs(context);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.currentTimeMillis());
            sp.edit().putString("token", token).putString("app_id", appId).apply();
        }
        sp.edit().putBoolean("paused", false).apply();
        sendCommand(context, COMMAND_REGISTER, Collections.singletonList(token));
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().clear().apply();
        sendCommand(context, COMMAND_UNREGISTER, Collections.<String>emptyList());
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("token", null);
    }

    public static void pausePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", true).apply();
    }

    public static void resumePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", false).apply();
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin,
                                     String category) {
        String range = String.format("%02d:%02d-%02d:%02d", startHour, startMin, endHour, endMin);
        prefs(context).edit().putString("accept_time", range).apply();
        sendCommand(context, COMMAND_SET_ACCEPT_TIME, Arrays.asList(
                String.format("%02d:%02d", startHour, startMin), String.format("%02d:%02d", endHour, endMin)));
    }

    public static void setLocalNotificationType(Context context, int notifyType) {
        prefs(context).edit().putInt("notify_type", notifyType).apply();
    }

    public static void clearNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    // ------------------------------------------------------------------ topics, aliases, accounts

    public static void subscribe(Context context, String topic, String category) {
        add(context, "topics", topic, COMMAND_SUBSCRIBE_TOPIC);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        remove(context, "topics", topic, COMMAND_UNSUBSCRIBE_TOPIC);
    }

    public static List<String> getAllTopic(Context context) {
        return list(context, "topics");
    }

    public static void setAlias(Context context, String alias, String category) {
        add(context, "aliases", alias, COMMAND_SET_ALIAS);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        remove(context, "aliases", alias, COMMAND_UNSET_ALIAS);
    }

    public static List<String> getAllAlias(Context context) {
        return list(context, "aliases");
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        add(context, "accounts", userAccount, COMMAND_SET_ACCOUNT);
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
        remove(context, "accounts", userAccount, COMMAND_UNSET_ACCOUNT);
    }

    public static List<String> getAllUserAccount(Context context) {
        return list(context, "accounts");
    }

    // ------------------------------------------------------------------ store

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    private static List<String> list(Context context, String key) {
        return new ArrayList<String>(prefs(context).getStringSet(key, Collections.<String>emptySet()));
    }

    private static void add(Context context, String key, String value, String command) {
        if (value == null) {
            return;
        }
        Set<String> set = new LinkedHashSet<String>(prefs(context).getStringSet(key, Collections.<String>emptySet()));
        set.add(value);
        prefs(context).edit().putStringSet(key, set).apply();
        sendCommand(context, command, Collections.singletonList(value));
    }

    private static void remove(Context context, String key, String value, String command) {
        Set<String> set = new LinkedHashSet<String>(prefs(context).getStringSet(key, Collections.<String>emptySet()));
        set.remove(value);
        prefs(context).edit().putStringSet(key, set).apply();
        sendCommand(context, command, Collections.singletonList(value));
    }

    private static void sendCommand(Context context, String command, List<String> arguments) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", new MiPushCommandMessage(command, new ArrayList<String>(arguments), 0L, ""));
        context.sendBroadcast(intent);
    }
}
