package route;

import cn.callalin.android.core.activity.ActivityStarter;

/**
 * A car-library route: opens the page of a url and reports whether it did.
 */
public interface UrlHandler extends ActivityStarter.RouteHandler {
}
