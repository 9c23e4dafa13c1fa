package cn.callalin.android.common.chexianjisuan.constants;

/**
 * The insurance hotlines: key is the name the number is configured under, value the name the
 * screens pass around (the call event).
 */
public enum InsuranceHotline {
    OVER_ONE_HUNDRED_MM_PHONE("over_one_hundred_mm_phone", "over_one_hundred_mm"),
    PINGAN_BAO_JIA_PHONE("pingan_bao_jia_phone", "pingan_bao_jia"),
    YANGGUANG_BAO_JIA_PHONE("yangguang_bao_jia_phone", "yangguang_bao_jia"),
    DADI_CHE_XIAN_PHONE("dadi_che_xian_phone", "dadi_che_xian");

    private final String key;
    private final String value;

    InsuranceHotline(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /** The hotline named by a key or a value, or null. */
    public static InsuranceHotline find(String name) {
        for (InsuranceHotline hotline : values()) {
            if (hotline.key.equals(name) || hotline.value.equals(name)) {
                return hotline;
            }
        }
        return null;
    }
}
