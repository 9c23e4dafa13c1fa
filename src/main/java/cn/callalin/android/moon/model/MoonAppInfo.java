package cn.callalin.android.moon.model;

/** A Moon component: its name and the version range the app accepts. */
public class MoonAppInfo {
    private final String appName;
    private final int minVersion;
    private final int maxVersion;

    public MoonAppInfo(String appName, int minVersion, int maxVersion) {
        this.appName = appName;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
    }

    public String getAppName() {
        return appName;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public int getMaxVersion() {
        return maxVersion;
    }
}
