package cn.callalin.android.common.config;

/** Refreshes the host app's downloadable data (city rules, lists...). */
public interface UpdateDataRefresher {
    void refresh();
}
