package cn.callalin.sdk.weizhang.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询结果附带的提示类型（如 "insurance" 车险到期），按车牌保存，处理过即清除。
 */
public final class WeizhangAdvertUtils {

    private static final Map<String, String> ADVERT_TYPES = new HashMap<>();

    private WeizhangAdvertUtils() {
    }

    public static synchronized void setAdvertType(String carNo, String type) {
        if (carNo != null) {
            ADVERT_TYPES.put(carNo, type);
        }
    }

    public static synchronized String getAdvertType(String carNo) {
        return ADVERT_TYPES.get(carNo);
    }

    public static synchronized void markHandled(String carNo) {
        ADVERT_TYPES.remove(carNo);
    }
}
