package cn.callalin.android.common.chexianjisuan.util;

/** One row of a wheel picker: the stored value and the shown text. */
public class PickerItem {
    public final String value;
    public final String text;

    public PickerItem(String value, String text) {
        this.value = value;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
