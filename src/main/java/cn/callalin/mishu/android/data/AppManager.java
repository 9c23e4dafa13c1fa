package cn.callalin.mishu.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.common.config.CallalinConfig;

/**
 * The mishu app's state, kept in the "misu_app" preferences: the chosen city, the feedback draft,
 * the installed version and data version, the pending update and the update-check schedule.
 */
public class AppManager {

    private String city;
    private String feedbackContact;
    private String feedbackContent;
    private String version;
    private int dataVersion;
    private String cityData;
    private String pendingCityData;
    private boolean pendingUpdate;
    private int pendingUpdateState;
    private String pendingUpdateName;
    private String pendingUpdateVersion;
    private String pendingUpdatePath;
    private long lastCheckTime;
    private int checkIntervalDays;

    public AppManager() {
        SharedPreferences sp = prefs();
        city = sp.getString("city", "北京");
        feedbackContact = sp.getString("feedback_contact", "");
        feedbackContent = sp.getString("feedback_content", "");
        version = sp.getString("version", "");
        dataVersion = sp.getInt("data_version", 0);
        cityData = sp.getString("city_data", "");
        pendingCityData = sp.getString("pending_city_data", "");
        pendingUpdate = sp.getBoolean("pending_update", false);
        pendingUpdateState = sp.getInt("pending_update_state", 0);
        pendingUpdateName = sp.getString("pending_update_name", null);
        pendingUpdateVersion = sp.getString("pending_update_version", null);
        pendingUpdatePath = sp.getString("pending_update_path", null);
        lastCheckTime = sp.getLong("last_check_time", -1);
        checkIntervalDays = sp.getInt("check_interval_days", 3);
    }

    private static SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences("misu_app", Context.MODE_PRIVATE);
    }

    public synchronized void save() {
        prefs().edit()
                .putString("city", city)
                .putString("feedback_contact", feedbackContact)
                .putString("feedback_content", feedbackContent)
                .putString("version", version)
                .putInt("data_version", dataVersion)
                .putString("city_data", cityData)
                .putString("pending_city_data", pendingCityData)
                .putBoolean("pending_update", pendingUpdate)
                .putInt("pending_update_state", pendingUpdateState)
                .putString("pending_update_name", pendingUpdateName)
                .putString("pending_update_version", pendingUpdateVersion)
                .putString("pending_update_path", pendingUpdatePath)
                .putLong("last_check_time", lastCheckTime)
                .putInt("check_interval_days", checkIntervalDays)
                .commit();
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFeedbackContact() {
        return feedbackContact;
    }

    public void setFeedbackContact(String feedbackContact) {
        this.feedbackContact = feedbackContact;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public String getCityData() {
        return cityData;
    }

    public void setCityData(String cityData) {
        this.cityData = cityData;
    }

    public String getPendingCityData() {
        return pendingCityData;
    }

    public void setPendingCityData(String pendingCityData) {
        this.pendingCityData = pendingCityData;
    }

    public boolean hasPendingUpdate() {
        return pendingUpdate;
    }

    public void setPendingUpdate(boolean pendingUpdate) {
        this.pendingUpdate = pendingUpdate;
    }

    /** 1 = the download is unfinished, 2 = downloaded and waiting to be installed. */
    public int getPendingUpdateState() {
        return pendingUpdateState;
    }

    public void setPendingUpdateState(int pendingUpdateState) {
        this.pendingUpdateState = pendingUpdateState;
    }

    public String getPendingUpdateName() {
        return pendingUpdateName;
    }

    public String getPendingUpdateVersion() {
        return pendingUpdateVersion;
    }

    public String getPendingUpdatePath() {
        return pendingUpdatePath;
    }

    public void setPendingUpdateInfo(String name, String version, String path) {
        this.pendingUpdateName = name;
        this.pendingUpdateVersion = version;
        this.pendingUpdatePath = path;
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public int getCheckIntervalDays() {
        return checkIntervalDays;
    }

    public void setCheckIntervalDays(int checkIntervalDays) {
        this.checkIntervalDays = checkIntervalDays;
    }
}
