package debug;

/**
 * Developer switches of debug builds.
 */
public final class DebugConfig {
    /**
     * Shows each Saturn statistics event as a toast (debug builds only).
     */
    public static volatile boolean statisticsToastEnabled;

    private DebugConfig() {
    }
}
