package cn.callalin.android.core.config;

/**
 * The values of {@link ConfigManager} under the name the community module uses.
 */
public class RemoteConfigManager {

    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    /** The value of the key, or null. */
    public String getConfigValue(String key) {
        return ConfigManager.getInstance().getString(key, null);
    }
}
