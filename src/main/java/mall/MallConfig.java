package mall;

import cn.callalin.android.jifen.lib.Mall;

/**
 * The points-mall kind chosen by the host at start-up.
 */
public final class MallConfig {
    private static volatile Mall mall = Mall.POINT;

    private MallConfig() {
    }

    public static void setMall(Mall value) {
        if (value != null) {
            mall = value;
        }
    }

    public static Mall getMall() {
        return mall;
    }
}
