package cn.callalin.android.saturn.weizhang;

import android.app.Application;

import cn.callalin.android.saturn.SaturnContext;
import cn.callalin.android.saturn.event.EventManager;

/**
 * Starts the community (saturn) module inside the violation app.
 */
public class SaturnWeiZhangInitializer {
    private SaturnWeiZhangInitializer() {
    }

    /**
     * The module learns its host app before any of its screens opens; the user-page route is set.
     */
    public static void initForeground(Application application) {
        SaturnContext.setApp(SaturnContext.App.WEI_ZHANG);
        cn.callalin.android.saturn.user.UserCenterActivity.registerRoute();
    }

    /**
     * Sign-in and sign-out are relayed to the module's event bus from now on.
     */
    public static void initBackground(Application application) {
        EventManager.getInstance().init();
    }
}
