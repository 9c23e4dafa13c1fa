package cn.callalin.android.core.data;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Built-in table of the main cities and their administrative division codes. A lookup with no
 * entry returns its input unchanged.
 */
public final class CityNameCodeMapping {

    private static final Map<String, String> CODE_TO_NAME = new LinkedHashMap<>();

    static {
        String[] table = {
                "110000", "北京", "120000", "天津", "310000", "上海", "500000", "重庆",
                "130100", "石家庄", "130200", "唐山", "130600", "保定", "140100", "太原",
                "150100", "呼和浩特", "210100", "沈阳", "210200", "大连", "220100", "长春",
                "230100", "哈尔滨", "320100", "南京", "320200", "无锡", "320500", "苏州",
                "330100", "杭州", "330200", "宁波", "330300", "温州", "340100", "合肥",
                "350100", "福州", "350200", "厦门", "360100", "南昌", "370100", "济南",
                "370200", "青岛", "410100", "郑州", "420100", "武汉", "430100", "长沙",
                "440100", "广州", "440300", "深圳", "440600", "佛山", "441900", "东莞",
                "450100", "南宁", "460100", "海口", "510100", "成都", "520100", "贵阳",
                "530100", "昆明", "540100", "拉萨", "610100", "西安", "620100", "兰州",
                "630100", "西宁", "640100", "银川", "650100", "乌鲁木齐",
        };
        for (int i = 0; i < table.length; i += 2) {
            CODE_TO_NAME.put(table[i], table[i + 1]);
        }
    }

    private CityNameCodeMapping() {
    }

    /** Code to name, in table order. */
    public static Map<String, String> getCities() {
        return Collections.unmodifiableMap(CODE_TO_NAME);
    }

    /** The city's name for its code (or a district code inside it); the code itself when unknown. */
    public static String getCityName(String code) {
        if (code == null) {
            return null;
        }
        String name = CODE_TO_NAME.get(code);
        if (name == null) {
            name = CODE_TO_NAME.get(CityCodeMapper.map(code));
        }
        return name == null ? code : name;
    }

    /** The code of the named city ("市" suffix allowed); the name itself when unknown. */
    public static String getCityCode(String name) {
        if (name == null) {
            return null;
        }
        String plain = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        for (Map.Entry<String, String> e : CODE_TO_NAME.entrySet()) {
            if (e.getValue().equals(plain)) {
                return e.getKey();
            }
        }
        return name;
    }
}
