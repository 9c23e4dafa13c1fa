package cn.callalin.kaka.android.util;

/** A titled text block (claim steps) or a label and value (insurer hotlines). */
public class RecordEntry {

    public String title;
    public String content;
    public String key;
    public String value;

    public RecordEntry() {
    }

    public RecordEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key != null ? key : title;
    }
}
