package cn.callalin.android.common.chexianjisuan.model;

/** The insurance quote hotlines kept in the online configuration. */
public enum InsuranceHotline {

    OVER_ONE_HUNDRED_MM_PHONE("over_one_hundred_mm_phone"),
    PINGAN_BAO_JIA_PHONE("pingan_bao_jia_phone"),
    YANGGUANG_BAO_JIA_PHONE("yangguang_bao_jia_phone");

    private final String key;

    InsuranceHotline(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
