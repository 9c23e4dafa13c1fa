/*
 * A static registry for the running Application and for plug-in helpers (city manager, asset
 * reader, update refresher, software recommendation data) that the rest of the app reaches through
 * static getters. Each helper is stored by its own setter. The getters that delegate return null,
 * or do nothing, until that setter has run, so the setters must be called before the values are
 * needed. setApplication also installs a crash handler and starts background startup work. The
 * cached location is read from a private preferences file.
 */
package cn.callalin.android.common.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import cn.callalin.android.common.crash.CrashHandler;
import cn.callalin.android.common.crash.CrashReporter;
import cn.callalin.android.common.util.LocationInfo;

/**
 * 系统配置
 */
public class CallalinConfig {

    private static SoftwareRecommendData softwareRecommendData;

    private static UpdateDataRefresher refresher;
    private static CityManager cityManager;
    private static Application application;
    private static AssetReader assetReader;

    /**
     * Preferences file name and keys read by getCachedLocatedData; nothing in this class writes
     * them, so they must match whatever code stores the located city.
     */
    private static final String LOCATED_DATA = "located_data.db";
    private static final String LOCATED_CITYCODE = "citycode";
    private static final String LOCATED_CITYNAME = "cityname";
    private static final String LOCATED_PROVINCE = "province";

    /**
     * Returns a new LocationInfo on every call. Its fields are filled only after setApplication,
     * and a key that is absent from the file reads as an empty string.
     */
    public static LocationInfo getCachedLocatedData () {
        LocationInfo located = new LocationInfo();
        if (application != null) {
            SharedPreferences preferences = application.getSharedPreferences(LOCATED_DATA, Context.MODE_PRIVATE);
            located.setCityCode(preferences.getString(LOCATED_CITYCODE, ""));
            located.setCityName(preferences.getString(LOCATED_CITYNAME, ""));
            located.setProvince(preferences.getString(LOCATED_PROVINCE, ""));
        }
        return located;
    }

    public static Application getContext() {
        return application;
    }

    /**
     * Null until setCityManager has been called with a non-null manager.
     */
    public static String getCurrentCity() {
        return cityManager != null ? cityManager.getCurrentCity() : null;
    }

    public static Drawable getDrawableOfAssets(String key) {
        return assetReader != null ? assetReader.getDrawable(key) : null;
    }

    /**
     * Null until setApplication has stored an application.
     */
    public static String getPackageName() {
        Context ctx = getContext();
        return ctx != null ? ctx.getPackageName() : null;
    }

    public static SoftwareRecommendData getSoftwareRecommendData() {
        return softwareRecommendData;
    }

    /**
     * Does nothing while no refresher is registered.
     */
    public static void refreshAllUpdateData() {
        if (refresher != null) {
            refresher.refresh();
        }
    }

    /**
     * The application is stored first. The current default uncaught-exception handler is then
     * wrapped in a CrashHandler that is handed the previous handler, so each call nests one more
     * CrashHandler. Finally StartupThread is started.
     */
    public static void setApplication(Application application) {
        CallalinConfig.application = application;

        // 异常统计
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler exceptionHandler =
                new CrashHandler(application,
                        new CrashReporter(application),
                        defaultHandler);
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);

        new StartupThread(application).start();
    }

    public static void setAssetReader(AssetReader assetReader) {
        CallalinConfig.assetReader = assetReader;
    }

    public static void setCityManager(CityManager cityManager) {
        CallalinConfig.cityManager = cityManager;
    }

    /**
     * Silently ignored when no city manager is set.
     */
    public static void setCurrentCity(String city) {
        if (cityManager != null) {
            cityManager.setCurrentCity(city);
        }
    }

    public static void setSoftwareRecommendData(
            SoftwareRecommendData softwareRecommendData) {
        CallalinConfig.softwareRecommendData = softwareRecommendData;
    }

    public static void setUpdateDataRefresher(UpdateDataRefresher refresher) {
        CallalinConfig.refresher = refresher;
    }
}
