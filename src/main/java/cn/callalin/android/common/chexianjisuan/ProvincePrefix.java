package cn.callalin.android.common.chexianjisuan;

/** A plate prefix: the one-character short name and the province's full name. */
class ProvincePrefix {
    final String shortName;
    final String fullName;

    ProvincePrefix(String shortName, String fullName) {
        this.shortName = shortName;
        this.fullName = fullName;
    }
}
