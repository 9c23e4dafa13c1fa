package route;

import android.content.Context;
import android.net.Uri;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.NumberUtils;

import com.solvino.qichebaojia.lib.app.common.serial.SerialDetailActivity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;

/**
 * The car library's core page routes, registered first by RouteRegistry.register: the series
 * page that other modules open by url (the video detail's series link).
 */
class CoreRoutes {

    private CoreRoutes() {
    }

    static void register() {
        // serialId is required; a missing or non-positive id opens nothing and returns false.
        ActivityRouter.addRoute("http://car.nav.callalin.cn/car-serial/view", new UrlHandler() {
            @Override
            public boolean start(Context context, String url) {
                Uri uri = Uri.parse(url);
                long serialId = NumberUtils.parseLong(uri.getQueryParameter("serialId"), -1);
                if (serialId <= 0) {
                    return false;
                }
                SerialEntity serial = new SerialEntity();
                serial.setId(serialId);
                serial.setName(uri.getQueryParameter("serialName"));
                SerialDetailActivity.start(context, serial, 0);
                return true;
            }
        });
    }
}
