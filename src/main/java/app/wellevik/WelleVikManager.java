/*
 * Holds the one WelleVik instance, created when this class loads, and forwards init to it.
 */
package app.wellevik;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WelleVikManager {
    /**
     * Created eagerly, so the WelleVik constructor's registrations run on first use of this class,
     * before init.
     */
    private static final WelleVikManager INSTANCE = new WelleVikManager();
    private final WelleVik bridge;

    private WelleVikManager() {
        this.bridge = new WelleVik();
    }

    public static WelleVikManager getInstance() {
        return INSTANCE;
    }

    /**
     * Call once; a second call registers every JS handler again.
     */
    public void init() {
        this.bridge.init();
    }
}
