package cn.callalin.calmetec.init;

import cn.callalin.calmetec.WeizhangUtils;

/**
 * Data start of the violation-query module: asks the violation SDK for updated city data, at most
 * as often as its own interval allows.
 */
public class CalmetecDataInitializer {
    private CalmetecDataInitializer() {
    }

    public static void init() {
        WeizhangUtils.updateWeizhangData(false);
    }
}
