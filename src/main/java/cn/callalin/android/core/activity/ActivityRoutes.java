package cn.callalin.android.core.activity;

/**
 * Route handler type under the name the violation module uses.
 */
public final class ActivityRoutes {

    private ActivityRoutes() {
    }

    public interface RouteHandler extends ActivityStarter.RouteHandler {
    }
}
