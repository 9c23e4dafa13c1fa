package startup;

import android.content.Context;

/**
 * Start of the start-up (splash) ad module inside the car-price library: keeps the application
 * context its screens are built with.
 */
public final class StartupInitializer {
    private static Context appContext;

    private StartupInitializer() {
    }

    public static synchronized void init(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return appContext;
    }
}
