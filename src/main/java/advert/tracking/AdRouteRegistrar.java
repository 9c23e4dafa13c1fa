/*
 * Maps four advertising navigation URLs onto handlers in ActivityRouter, so that opening one of
 * them runs the matching handler with the full URL string. Two handlers read a title from the
 * query and open the drive or welfare screen through the AdManager singleton. The car-advert route
 * picks between those two screens by a mode parameter, and the egg route shows a debug dialog.
 * init must run before any of these URLs is routed, and each handler parses its own URL without
 * keeping state between calls.
 */
package advert.tracking;

import android.content.Context;
import android.support.annotation.RestrictTo;

import ad.debug.AdDebugPanel;
import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.activity.ActivityStarter.RouteHandler;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.bbx.DriveParams;
import cn.callalin.android.sdk.advert.ad.bbx.WelfareParams;

/**
 * 广告路由注册器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdRouteRegistrar {

    private AdRouteRegistrar() {
    }


    /**
     * 初始化广告路由
     */
    public static void init() {
        // 广告SDK的调试开关
        ActivityRouter.register("http://advert.nav.callalin.cn/egg", new RouteHandler() {
            @Override
            public boolean start(Context context, String url) {
                // The route's result is whatever showDebugDialog returns, unlike the other three
                // handlers, which report true in every case.
                return new AdDebugPanel(null, null, null).showDebugDialog(null);
            }
        });
        ActivityRouter.register("http://advert.nav.callalin.cn/ad/drive", new RouteHandler() {
            @Override
            public boolean start(Context context, String url) {
                UriParams params = UriParams.parse(url);
                String title = params.getString("title");
                // A missing or empty title gives null parameters rather than a DriveParams with an
                // empty title, and the drive screen is opened either way.
                DriveParams driveParams = StringUtils.isNotEmpty(title) ? new DriveParams(title) : null;
                AdManager.getInstance().openDriveAsteroid(driveParams);
                return true;
            }
        });
        ActivityRouter.register("http://advert.nav.callalin.cn/ad/welfare", new RouteHandler() {
            @Override
            public boolean start(Context context, String url) {
                UriParams params = UriParams.parse(url);
                String title = params.getString("title");
                WelfareParams welfareParams = StringUtils.isNotEmpty(title) ? new WelfareParams(title) : null;
                AdManager.getInstance().openWelfare(welfareParams);
                return true;
            }
        });
        ActivityRouter.register("http://busybox.nav.callalin.cn/car-advert/open", new RouteHandler() {
            @Override
            public boolean start(Context context, String url) {
                UriParams params = UriParams.parse(url);
                // A missing or non-numeric mode falls back to 0, and only mode=2 opens welfare:
                // ?mode=2&tabRightText=X opens welfare titled X, while ?mode=1 or no mode opens
                // the drive screen titled by tabLeftText.
                int mode = params.getInt("mode", 0);
                if (mode == 2) {
                    String title = params.getString("tabRightText");
                    WelfareParams welfareParams = StringUtils.isEmpty(title) ? null : new WelfareParams(title);
                    AdManager.getInstance().openWelfare(welfareParams);
                } else {
                    String title = params.getString("tabLeftText");
                    DriveParams driveParams = StringUtils.isEmpty(title) ? null : new DriveParams(title);
                    AdManager.getInstance().openDriveAsteroid(driveParams);
                }
                return true;
            }
        });

    }
}
