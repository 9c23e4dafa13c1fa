package cn.callalin.android.common.activity;

/** One number of the page's /callphone list. */
class CallPhoneItem {
    final String label;
    final String phone;

    CallPhoneItem(String label, String phone) {
        this.label = label;
        this.phone = phone;
    }
}
