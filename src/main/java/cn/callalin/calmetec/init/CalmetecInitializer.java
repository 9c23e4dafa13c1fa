package cn.callalin.calmetec.init;

import android.app.Application;

import cn.callalin.calmetec.WeizhangUtils;

/**
 * Start of the violation-query module: starts the violation SDK service.
 */
public class CalmetecInitializer {
    private CalmetecInitializer() {
    }

    public static void init(Application application) {
        WeizhangUtils.initWeizhangSdk();
    }
}
