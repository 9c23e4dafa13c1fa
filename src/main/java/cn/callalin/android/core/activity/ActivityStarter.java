package cn.callalin.android.core.activity;

/**
 * Holder of the route handler type that {@link ActivityRouter} dispatches to.
 */
public final class ActivityStarter {

    private ActivityStarter() {
    }

    /** Opens the screen for a URL; true when it handled the URL. */
    public interface RouteHandler {
        boolean start(android.content.Context context, String url);
    }

    /** A {@link RouteHandler} under the name the car library uses. */
    public interface Handler extends RouteHandler {
    }
}
