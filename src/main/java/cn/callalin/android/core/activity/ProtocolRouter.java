package cn.callalin.android.core.activity;

/**
 * Registers the app's own protocol pages ("http://wz.nav..." URLs) with {@link ActivityRouter}.
 */
public final class ProtocolRouter {

    private ProtocolRouter() {
    }

    public static void register(String url, ActivityStarter.RouteHandler handler) {
        ActivityRouter.register(url, handler);
    }
}
