package cn.callalin.android.core.data;

/**
 * Maps an area code (6-digit administrative division code) to the code of its city: a district
 * of a municipality (Beijing, Tianjin, Shanghai, Chongqing) to the municipality "xx0000", any
 * other district or county to its city "xxxx00".
 */
public final class CityCodeMapper {

    private CityCodeMapper() {
    }

    public static String map(String code) {
        if (code == null || code.length() != 6) {
            return code;
        }
        String province = code.substring(0, 2);
        if ("11".equals(province) || "12".equals(province) || "31".equals(province) || "50".equals(province)) {
            return province + "0000";
        }
        if (code.endsWith("0000")) {
            return code;
        }
        return code.substring(0, 4) + "00";
    }
}
