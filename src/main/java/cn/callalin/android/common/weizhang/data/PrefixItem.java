package cn.callalin.android.common.weizhang.data;

/** A plate prefix and the place it stands for. */
public class PrefixItem {
    public final String prefix;
    public final String description;

    public PrefixItem(String prefix, String description) {
        this.prefix = prefix;
        this.description = description;
    }
}
