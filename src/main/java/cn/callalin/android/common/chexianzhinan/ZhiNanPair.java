package cn.callalin.android.common.chexianzhinan;

/** A label and its phone number from the guide page's call request. */
class ZhiNanPair {
    final String first;
    final String second;

    ZhiNanPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
