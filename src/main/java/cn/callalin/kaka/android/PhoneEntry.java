package cn.callalin.kaka.android;

/** A label and phone number offered by an ad page's /callphone. */
final class PhoneEntry {

    final String label;
    final String phone;

    PhoneEntry(String label, String phone) {
        this.label = label;
        this.phone = phone;
    }
}
