package cn.callalin.sdk.weizhang.utils;

/**
 * 数据服务（优惠券、推送、车系标语等）地址
 */
public final class WzHostUtils {

    private static final String DATANARD_HOST = "http://datanard.example";

    private WzHostUtils() {
    }

    public static String getDatanardHost() {
        return DATANARD_HOST;
    }
}
