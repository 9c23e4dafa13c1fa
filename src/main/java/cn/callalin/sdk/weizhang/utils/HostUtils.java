package cn.callalin.sdk.weizhang.utils;

/**
 * 违章业务服务器地址
 */
public final class HostUtils {

    private static final String HOST = "http://wz.api.example";
    private static final String QUERY_HOST = "http://query.example";

    private HostUtils() {
    }

    /**
     * 罚单、代缴业务
     */
    public static String getHost() {
        return HOST;
    }

    /**
     * 查询、城市规则、车辆配置
     */
    public static String getQueryHost() {
        return QUERY_HOST;
    }
}
