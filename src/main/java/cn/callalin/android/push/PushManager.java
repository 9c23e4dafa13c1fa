/*
 * Picks one vendor push provider for the device, runs it, and keeps server-side push tags in step
 * with the app's state. The constructor detects the provider key once and persists it, and
 * `init()` builds the matching proxy and hooks login/logout broadcasts. When a token arrives,
 * `register()` applies the user's notification settings, migrates any legacy MiPush tags, and then
 * pushes location, version, bucket, H5 and listener tags through the shared `PushTagManager`.
 * Opening a notification goes through `open()`, which tries a URL route, then an intent action,
 * then a page route. `init()` must run before `saveConfig()` or `register()`, because the provider
 * is only assigned there.
 */
package cn.callalin.android.push;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.location.LocationInfo;
import cn.callalin.android.core.location.LocationUtils;
import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.AppUtils;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.CoreLogger;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.SpUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.TraceUtils;
import cn.callalin.android.push.data.PushData;
import cn.callalin.android.push.data.PushToken;
import cn.callalin.android.push.huawei.HuaweiPushProxy;
import cn.callalin.android.push.huawei.HuaweiPushUtils;
import cn.callalin.android.push.mipush.MiPushProxy;
import cn.callalin.android.push.mipush.MiPushUtils;
import cn.callalin.android.push.vivo.VivoPushProxy;
import cn.callalin.android.push.vivo.VivoPushUtils;

import app.push.PushTagManager;

import appuser.AppUserHolder;
import pushapi.PushApi;
import pushstats.SessionStats;
import oppo.OppoPushProxy;
import oppo.OppoPushUtils;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * 推送管理
 */
public class PushManager {

    /**
     * Broadcast on the local manager at the end of every `register()` call, after all tags have
     * been queued.
     */
    public static final String ACTION_PUSH_REGISTERED = "__action_push_registered";

    /**
     * `GROUP` is the `CoreLogger` group for migration messages; `TAG` is the `LogUtils` tag.
     */
    private static final String GROUP = "core";
    private static final String TAG = "push";

    /**
     * Preference file that backs `NotificationSettings` and also holds the last value written by
     * `setTagOnce`, keyed by tag key such as "h5", "g7" or "g30".
     */
    private static final String PUSH_PREFERENCE_NAME = "push_preference";
    // tag 标签相关
    private static final String H5_TAG = "h5";

    /**
     * Lazily created in `getInstance()`; every caller shares this one instance.
     */
    private static PushManager instance;

    /**
     * Host package name, compared against resolved activities so push intents only open this app's
     * own screens.
     */
    private final String packageName;

    /**
     * Used only for `ACTION_PUSH_REGISTERED`; the open and login broadcasts use
     * `CallalinConfig.getBroadcastManager()` instead.
     */
    private final LocalBroadcastManager localBroadcastManager;

    /**
     * A copy-on-write set, so `register()` can iterate while `addListener` runs; adding the same
     * listener twice keeps one entry.
     */
    private Set<PushListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * `provider` stays null until `initProvider` runs, and `transferLegacyTags` may replace it
     * with a new proxy.
     */
    private NotificationSettings pushConfig;
    private PushHandler provider;  // 推送实现类
    private PushTagManager tagStore;

    /**
     * Volatile because `isRegistered()` reads it without the lock that `register()` holds when
     * setting it.
     */
    private volatile boolean registered = false;

    /**
     * Guarded by the monitor through the synchronized `init()` and `isInitialized()`.
     */
    private boolean initialized;

    /**
     * Package-private; outside this package, the instance comes from `getInstance()`.
     */
    PushManager(Context context) {
        this.packageName = context.getPackageName();
        this.localBroadcastManager = LocalBroadcastManager.getInstance(context);
        this.tagStore = new PushTagManager();

        // An empty or "unset" stored key triggers detection; any other stored key is reused, so
        // detection runs only until a result has been saved.
        String provider = PushPreferences.getOsSupportPushProvider();
        if (StringUtils.isEmpty(provider) || "unset".equalsIgnoreCase(provider)) {
            // 检测配置的Provider
            if (HuaweiPushUtils.isSupported(context)) {
                // The checks are tried in a fixed order and the first that passes wins; if none
                // pass, the key becomes "default", which `initProvider` maps to `MiPushProxy`.
                provider = "huawei";
            } else if (MiPushUtils.isManufacturerUnknown()) {
                provider = "xiaomi";
            } else if (OppoPushUtils.isSupported(context)) {
                provider = "oppo";
            } else if (VivoPushUtils.isSupported(context)) {
                provider = "vivo";
            } else {
                // 默认Provider
                provider = "default";
            }
            LogUtils.d("push", "init current push provider:" + provider);
            // Persisting the key means later launches skip detection and `initProvider` always
            // switches on a non-empty value.
            PushPreferences.setOsSupportPushProvider(provider);
        } else {
            // 检测当前已配置的Provider
            LogUtils.d("push", "current push provider:" + provider);
        }

        // On a first launch, push version 1 is set so `isLegacyMode()` is false and the MiPush
        // migration in `transferLegacyTags` never runs for fresh installs.
        if (CallalinConfig.getLaunchCount() == 0) {
            PushPreferences.setPushVersion(1);
        }

        // 初始化配置
        SharedPreferences pushSp = context.getSharedPreferences(PUSH_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Settings are wrapped here but only read from storage by the `load()` call in
        // `getInstance()`.
        pushConfig = new NotificationSettings(pushSp);

        LogUtils.d("push", "currentPushVersion:" + PushPreferences.getPushVersion());
    }

    /**
     * Double-checked locking: the synchronized block runs only while no instance exists, and
     * `load()` runs once, right after construction.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager(CallalinConfig.getContext());
                    // 缓存推送配置
                    instance.getPushConfig().load();
                }
            }
        }
        return instance;
    }

    /**
     * Persists the notification settings, then at once registers or unregisters the provider and
     * resets quiet hours to match; it needs `init()` to have run first.
     */
    public void saveConfig(boolean accepted, boolean allowSound, boolean allowVibrate, boolean allowLights,
                           int startHour, int startMinute, int endHour, int endMinute) {
        pushConfig.update(accepted, allowSound, allowVibrate, allowLights,
                startHour, startMinute, endHour, endMinute);
        applyProviderConfig();
    }

    public boolean isProviderReady() {
        // Returns false before `init()` has built a provider.
        return provider != null ? provider.isPushEnabled() : false;
    }

    public boolean isProviderRunning() {
        return provider != null ? provider.isPushSupported() : false;
    }

    /**
     * Version 0 marks an install upgraded from the old MiPush-only scheme; `transferLegacyTags`
     * moves it to 1.
     */
    public boolean isLegacyMode() {
        return PushPreferences.getPushVersion() == 0;
    }

    /**
     * Runs only once per process; later calls return at once because `initialized` is already set.
     */
    public synchronized void init() {
        if (!initialized) {
            final Application context = (Application) CallalinConfig.getContext();
            TraceUtils.log("PUSH", "PushManager.doInit...");
            LogUtils.d(TAG, "PushManager.doInit....");
            // 初始化Push相关Provider
            initProvider(context);
            registerLoginReceiver();
            // The open broadcast goes out on the local manager, where the manifest can't join it.
            CallalinConfig.getBroadcastManager().registerReceiver(new NotificationOpenReceiver(), NotificationOpenReceiver.OPEN_INTENT_FILTER);

            initialized = true;
        }
    }

    /**
     * Starts the activity of a push action with the push protocol; the host app sets it at start.
     */
    public interface ActionHandler {
        void startAction(String action, String protocol);
    }

    private ActionHandler actionHandler;

    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public NotificationSettings getPushConfig() {
        return pushConfig;
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * Listeners must be added before a token arrives; `register()` reads their tags only at
     * registration time.
     */
    public synchronized void addListener(PushListener listener) {
        listeners.add(listener);
    }

    /**
     * 初始化Provider
     */
    private void initProvider(Context context) {
        // A legacy install always starts on `MiPushProxy`, whatever key was detected;
        // `transferLegacyTags` later rebuilds the provider once the version becomes 1.
        String currentProvider = PushPreferences.getOsSupportPushProvider();

        if (isLegacyMode()) {
            provider = new MiPushProxy();
        } else {
            // Any key outside the four known ones, including "default", falls to `MiPushProxy`.
            switch (currentProvider) {
                case "huawei":
                    provider = new HuaweiPushProxy();
                    break;
                case "xiaomi":
                    provider = new MiPushProxy();
                    break;
                case "oppo":
                    provider = new OppoPushProxy();
                    break;
                case "vivo":
                    provider = new VivoPushProxy();
                    break;
                default:
                    provider = new MiPushProxy();
                    break;
            }
        }
        // The context is attached only after the proxy is chosen; `provider.register()` is called
        // later, from `applyProviderConfig`.
        provider.attachContext(context);
    }

    /**
     * Copies each top-level JSON value into a `Bundle` under the same key, keeping int, long,
     * boolean, double and float types. Anything else, such as a string, a nested object or
     * `JSONObject.NULL`, is stored as its `String.valueOf` text; a null object yields an empty
     * bundle.
     */
    private static Bundle toBundle(JSONObject jsonObject) {
        Bundle extras = new Bundle();
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.opt(key);
                if (value instanceof Integer) {
                    extras.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    extras.putLong(key, (Long) value);
                } else if (value instanceof Boolean) {
                    extras.putBoolean(key, (Boolean) value);
                } else if (value instanceof Double) {
                    extras.putDouble(key, (Double) value);
                } else if (value instanceof Float) {
                    extras.putFloat(key, (Float) value);
                } else {
                    extras.putString(key, String.valueOf(value));
                }
            }
        }
        return extras;
    }

    /**
     * Sends the server call only when both codes are present and differ from the stored pair. The
     * pair is saved only when `saveCity` returns true, so a failed upload is retried on the next
     * `register()`.
     */
    private void saveCityCode(final String cityCode, final String provinceCode) {
        if (StringUtils.isEmpty(cityCode) || StringUtils.isEmpty(provinceCode)) {
            return;
        }
        if (!cityCode.equals(PushPreferences.getCityCode()) || !provinceCode.equals(PushPreferences.getProvinceCode())) {
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    if (PushApi.getInstance().saveCity(cityCode, provinceCode)) {
                        PushPreferences.setCityCode(cityCode);
                        PushPreferences.setProvinceCode(provinceCode);
                    }
                }
            });
        }
    }

    /**
     * Runs the check when the id differs from the stored one, ignoring case. The id is stored only
     * after the server verifies it, so a failure or exception leaves the old value and the next
     * registration tries again; each outcome is counted in `PushStatistics`.
     */
    private void checkPushId(final String pushId) {
        if (StringUtils.isEmpty(pushId))
            return;
        if (!PushPreferences.getPushId().equalsIgnoreCase(pushId)) {
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    boolean success = false;
                    try {
                        success = PushApi.getInstance().verifyPushId(pushId);
                    } catch (Exception e) {
                        LogUtils.d("Exception", e);
                    }
                    if (success) {
                        PushPreferences.setPushId(pushId);
                        PushStatistics.reportPushIdSuccess();
                    } else {
                        PushStatistics.reportPushIdFailure();
                    }
                }
            });
        }
    }

    /**
     * Reports delivery or open status on a background thread and drops calls with an empty request
     * id; exceptions are logged and counted as failures, never thrown.
     */
    public void reportStatus(final String requestId, final PushStatus status) {
        if (StringUtils.isEmpty(requestId)) {
            return;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PushApi.getInstance().report(requestId, status);
                    PushStatistics.reportJupiterSuccess();
                } catch (Exception e) {
                    LogUtils.d("Exception", e);
                    PushStatistics.reportJupiterFailure();
                }
            }
        });
    }

    /**
     * Maps the token to a bucket from 1 to `bucket`. The hash is widened to long before `abs`, so
     * `Integer.MIN_VALUE` cannot stay negative. Example: a hash of -15 with bucket 7 gives 15 % 7
     * = 1, plus 1, so "2".
     */
    private static String hashBucket(String guid, int bucket) {
        long value = Math.abs((long) guid.hashCode()) % bucket + 1;
        return String.valueOf(value);
    }

    /**
     * Keeps the tag store's account binding in step with sign-in state. On login the id comes from
     * `AccountManager`'s current user; on logout it comes from the user serialized in the
     * "__user__" extra. Exceptions are logged and dropped, so a bad broadcast cannot crash the
     * receiver.
     */
    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.callalin.android.account.ACTION_LOGINED");
        intentFilter.addAction("cn.callalin.android.account.ACTION_LOGOUT");
        CallalinConfig.getBroadcastManager().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                try {
                    if ("cn.callalin.android.account.ACTION_LOGINED".equals(action)) {
                        AuthUser user = AccountManager.getInstance().getCurrentUser();
                        if (user != null) {
                            LogUtils.d(TAG, user.getCallalinId());
                            tagStore.bindCallalinId(user.getCallalinId());
                        }
                    } else if ("cn.callalin.android.account.ACTION_LOGOUT".equals(action)) {
                        AuthUser user = (AuthUser) intent.getSerializableExtra("__user__");
                        if (user != null) {
                            tagStore.unbindCallalinId(user.getCallalinId());
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d("Exception", e);
                }
            }
        }, intentFilter);
    }

    /**
     * The open broadcast goes out first, whatever happens next. The URL prefers `mcUrl` over
     * `showUrl`. The same URL is tried first with `openUrl` and, after the intent action fails,
     * with `openPage`. Only when all three fail is `ILLEGAL` returned and a toast shown.
     */
    public PushStatus open(Activity activity, PushData data) {
        sendOpenBroadcast(data);
        String jsonArgs;
        if (StringUtils.hasText(data.getMcUrl())) {
            jsonArgs = data.getMcUrl();
        } else {
            jsonArgs = data.getShowUrl();
        }
        PushStatus status = PushStatus.OPEN;
        // 1、URL
        if (!StringUtils.hasText(jsonArgs) || !ActivityRouter.openUrl(jsonArgs, false)) {
            // 2、Action
            if (!openByIntent(activity, data)) {
                // 3、page
                if (!StringUtils.hasText(jsonArgs) || !ActivityRouter.openPage(jsonArgs)) {
                    // 4、非法url
                    status = PushStatus.ILLEGAL;
                    ToastUtils.show("祝您天天开心,万事如意");
                }
            }
        }
        return status;
    }

    public List<String> getTags() {
        return tagStore.listAllTags();
    }

    public void removeTag(String tagName) {
        // Each call wraps the single name in a one-element list, because the tag store takes
        // lists.
        tagStore.removeTags(Arrays.asList(tagName));
    }

    public void setTag(String tagName) {
        tagStore.addTags(Arrays.asList(tagName));
    }

    /**
     * 检查intent能否打开自己包名下的activity
     */
    private boolean containsOwnPackage(List<ResolveInfo> resolveInfoList) {
        // Scans the whole list and ORs each match in, so the result is true when any resolved
        // activity belongs to this package; a null or empty list gives false.
        boolean result = false;
        if (!CollectionUtils.isEmpty(resolveInfoList)) {
            for (ResolveInfo resolveInfo : resolveInfoList) {
                result = MiscUtils.isEqual(packageName, resolveInfo.activityInfo.packageName) || result;
            }
        }
        return result;
    }

    private void sendOpenBroadcast(PushData data) {
        Intent intent = new Intent("cn.callalin.android.push.OPEN");
        intent.putExtra("__extra__push_data__", data);
        CallalinConfig.getBroadcastManager().sendBroadcast(intent);
    }

    /**
     * Each new token runs the full sequence again. Provider settings are applied, the token is
     * handed to the tag store, and legacy tags are migrated before any new tags are set, so the
     * migration cannot wipe them.
     */
    public synchronized void register(PushToken pushToken) {
        registered = true;

        PushPreferences.setProviderAndToken(pushToken.getProvider(), pushToken.getToken());

        applyProviderConfig();

        // 注册token
        tagStore.registerPushToken(pushToken.getToken());

        // 兼容旧版本Pushv2或小米token
        transferLegacyTags();

        // Drops the tag tied to the app-user value from `AppUserHolder` before the account binding
        // just below.
        tagStore.removeAppUserTag(AppUserHolder.getAppuser());

        AuthUser user = AccountManager.getInstance().getCurrentUser();
        if (user != null) {
            tagStore.bindCallalinId(user.getCallalinId());
        }

        // 上报位置
        reportLocation();

        // 上报版本
        reportVersion();

        // "h5" is both the preference key and the tag, so it is added on the first registration
        // and left alone after that.
        setTagOnce(H5_TAG, H5_TAG);
        // 分桶
        try {
            reportHashTag("g7", hashBucket(pushToken.getToken(), 7));
            reportHashTag("g30", hashBucket(pushToken.getToken(), 30));
        } catch (Exception e) {
            LogUtils.d("Exception", e);
        }

        // Listener自定义
        for (PushListener listener : listeners) {
            List<String> tags = listener.getTags();
            if (CollectionUtils.isNotEmpty(tags)) {
                tagStore.addTags(tags);
            }
        }

        localBroadcastManager.sendBroadcast(new Intent(ACTION_PUSH_REGISTERED));
        SessionStats.reportSession();

        // 检测pushId
        if (!CollectionUtils.isEmpty(provider.getExtraParams())) {
            String pushId = (String) provider.getExtraParams().get("pushId");
            if (StringUtils.hasText(pushId)) {
                checkPushId(pushId);
            }
        }
    }

    /**
     * The legacy branch runs once: it backs up and clears MiPush state, then sets the version to
     * 1. If the detected key maps to `MiPushProxy` anyway, MiPush stays registered. Otherwise its
     * notifications are cleared, it is unregistered, and `initProvider` rebuilds the provider, now
     * in non-legacy mode, as the detected vendor proxy.
     */
    private void transferLegacyTags() {
        if (isLegacyMode()) {
            // 兼容旧版本Push token
            backupMiPushTags(CallalinConfig.getContext());
            PushPreferences.setPushVersion(1);
            CoreLogger.log(GROUP, "transfer mipush tags");
            // 兼容逻辑：
            // 1、默认推送：逐个清除小米推送别名、主题、帐号
            // 2、非默认推送：手动清除通知栏，反注册推送即可
            if ("xiaomi".equals(PushPreferences.getOsSupportPushProvider()) || "default".equals(PushPreferences.getOsSupportPushProvider())) {
                CoreLogger.log(GROUP, String.format("%s pushV2 registered", "xiaomi"));
            } else {
                MiPushClient.clearNotification(CallalinConfig.getContext());
                MiPushClient.unregisterPush(CallalinConfig.getContext());
                initProvider(CallalinConfig.getContext());
            }
        } else {
            // 兼容其他PushProvider
            if ("xiaomi".equalsIgnoreCase(PushPreferences.getPushProvider())) {
                // 清除小米推送Tag
                clearMiPushTags(CallalinConfig.getContext());
            }
            CoreLogger.log(GROUP, String.format("%s pushV2 registered", PushPreferences.getPushProvider()));
        }
    }

    /**
     * 清除小米推送Tag标签
     */
    private void clearMiPushTags(Context context) {
        String topic;
        String alias;
        String userAccount;

        List<String> aliasList = MiPushClient.getAllAlias(context);
        List<String> topicList = MiPushClient.getAllTopic(context);
        List<String> accountList = MiPushClient.getAllUserAccount(context);

        if (CollectionUtils.isNotEmpty(topicList)) {
            // 取消主题
            Iterator<String> iterator = topicList.iterator();
            while (iterator.hasNext()) {
                topic = iterator.next();
                MiPushClient.unsubscribe(context, topic, null);
            }
        }

        if (CollectionUtils.isNotEmpty(aliasList)) {
            // 移除别名
            Iterator<String> iterator = aliasList.iterator();
            while (iterator.hasNext()) {
                alias = iterator.next();
                MiPushClient.unsetAlias(context, alias, null);
            }
        }

        if (CollectionUtils.isNotEmpty(accountList)) {
            // 移除帐号
            Iterator<String> i = accountList.iterator();
            while (i.hasNext()) {
                userAccount = i.next();
                MiPushClient.unsetUserAccount(context, userAccount, null);
            }
        }
    }

    /**
     * 备份小米推送Tag标签
     */
    private void backupMiPushTags(Context context) {
        String topic;
        String alias;
        String userAccount;

        List<String> aliasList = MiPushClient.getAllAlias(context);
        List<String> topicList = MiPushClient.getAllTopic(context);
        List<String> userAccountList = MiPushClient.getAllUserAccount(context);

        PushTagManager tagStore = new PushTagManager();
        // 将别名转换为App标签
        tagStore.addAliases(aliasList);
        // 将主题转换为App标签
        tagStore.addTags(topicList);

        if (CollectionUtils.isNotEmpty(topicList)) {
            // 备份主题
            PushPreferences.setStringList("mi_push_topic", topicList);
            // 取消主题
            Iterator<String> iterator = topicList.iterator();
            while (iterator.hasNext()) {
                topic = iterator.next();
                MiPushClient.unsubscribe(context, topic, null);
            }
        }

        if (CollectionUtils.isNotEmpty(aliasList)) {
            // 备份别名
            PushPreferences.setStringList("mi_push_alias", aliasList);
            // 移除别名
            Iterator<String> iterator = aliasList.iterator();
            while (iterator.hasNext()) {
                alias = iterator.next();
                MiPushClient.unsetAlias(context, alias, null);
            }
        }

        if (CollectionUtils.isNotEmpty(userAccountList)) {
            // 备份帐号
            PushPreferences.setStringList("mi_push_user_account", userAccountList);
            // 移除帐号
            Iterator<String> iterator = userAccountList.iterator();
            while (iterator.hasNext()) {
                userAccount = iterator.next();
                MiPushClient.unsetUserAccount(context, userAccount, null);
            }
        }
    }

    /**
     * Returns true only when an activity of this package was started. A "." + suffix action is
     * tried first; if it resolves to nothing of ours, the plain action is tried, limited to this
     * package.
     */
    private boolean openByIntent(Activity activity, PushData data) {
        String action = data.getShowAction();
        if (StringUtils.hasText(action)) {
            List<ResolveInfo> resolveInfoList = null;
            // 1、打开带suffix的action
            Intent intent = null;
            if (StringUtils.hasText(data.getSuffix())) {
                intent = new Intent(data.getShowAction() + "." + data.getSuffix());
                resolveInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            }
            // 2、若suffix不存在或者无法找到，打开不带suffix的action
            if (CollectionUtils.isEmpty(resolveInfoList) || !containsOwnPackage(resolveInfoList)) {
                intent = new Intent(action);
                intent.setPackage(activity.getPackageName());
                resolveInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            }
            // 3、若找不到自己包名下响应的activity，则不打开
            if (!CollectionUtils.isNotEmpty(resolveInfoList) || !containsOwnPackage(resolveInfoList)) {
                return false;
            }
            // Extras come from the push payload through `toBundle`; the intent used is whichever
            // of the two resolved to an own-package activity.
            intent.putExtras(toBundle(data.getData()));
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * A province code is the first two digits of a six-digit city code followed by "0000", so
     * "123456" gives "120000". GPS location is tried first and the IP lookup only fills in when no
     * province was derived. Nothing is reported unless both codes exist.
     */
    private void reportLocation() {
        // 上报位置信息: cityCode, provinceCode
        LocationInfo locationInfo = LocationUtils.getLocation();
        String cityCode = null;
        String provinceCode = null;
        if (locationInfo != null) {
            cityCode = locationInfo.getCityCode();
            if (StringUtils.hasText(cityCode) && cityCode.length() == 6) {
                provinceCode = cityCode.substring(0, 2) + "0000";
            }
        }
        if (StringUtils.isEmpty(provinceCode)) {
            String ipCityCode = LocationUtils.getIpCityCode();
            if (StringUtils.hasText(ipCityCode) && ipCityCode.length() == 6) {
                cityCode = ipCityCode;
                provinceCode = cityCode.substring(0, 2) + "0000";
            }
        }
        if (!StringUtils.isEmpty(provinceCode) && !StringUtils.isEmpty(cityCode)) {
            reportTag(cityCode, "city.");
            reportTag(provinceCode, "province.");
            saveCityCode(cityCode, provinceCode);
        } else {
            LogUtils.i(TAG, "终究还是没能找到cityCode");
        }
    }

    /**
     * Produces a tag such as "version.1.0" from the app's version name.
     */
    private void reportVersion() {
        reportTag(AppUtils.getVersionName(), "version.");
    }

    /**
     * Builds the tag as prefix plus value and passes the prefix along to `updatePrefix`; an empty
     * value or prefix is logged and skipped.
     */
    private void reportTag(@NonNull String tagValue, @NonNull String tagPrefix) {
        if (StringUtils.isEmpty(tagValue) || StringUtils.isEmpty(tagPrefix)) {
            LogUtils.e(TAG, "prefix or tagValue is Empty");
            return;
        }
        tagStore.updatePrefix(tagPrefix + tagValue, tagPrefix);
    }

    /**
     * Stores the tag as "key:value", for example "g7:2", under the bare key, so only the bucket
     * number decides whether it changes.
     */
    private void reportHashTag(String key, String value) {
        setTagOnce(key, String.format("%s:%s", key, value));
    }

    /**
     * Compares the new tag with the one last saved under the key. A missing entry adds the tag, an
     * equal one does nothing, and a different one removes the old tag before adding the new. For
     * example, a stored "g7:3" and a new "g7:5" remove "g7:3" and add "g7:5".
     */
    private void setTagOnce(String key, String value) {
        String originalTag = SpUtils.getString(PUSH_PREFERENCE_NAME, key, null);
        if (originalTag == null) {
            LogUtils.i(TAG, value + "原来没有设置过，设置之。");
            setTag(value);
            SpUtils.putString(PUSH_PREFERENCE_NAME, key, value);
        } else if (originalTag.equals(value)) {
            LogUtils.i(TAG, value + "没有改变，不操作。");
        } else {
            LogUtils.i(TAG, "此tag从" + originalTag + "变成了" + value);
            removeTag(originalTag);
            setTag(value);
            SpUtils.putString(PUSH_PREFERENCE_NAME, key, value);
        }
    }

    /**
     * 设置推送配置
     */
    private void applyProviderConfig() {
        // 设置勿扰时段
        if (pushConfig.isAccept()) {
            provider.setPushVersion(pushConfig.getAlertFlags());
            int startHour = pushConfig.getStartHour();
            int startMinute = pushConfig.getStartMinute();
            int endHour = pushConfig.getEndHour();
            int endMinute = pushConfig.getEndMinute();
            provider.register();
            provider.setQuietHours(startHour, startMinute, endHour, endMinute);
        } else {
            provider.unregister();
        }
    }
}
