package cn.callalin.android.common.weizhang.model;

/** A car-number prefix (province abbreviation) and the province it stands for. */
public class PrefixItem {

    public final String prefix;
    public final String name;

    public PrefixItem(String prefix, String name) {
        this.prefix = prefix;
        this.name = name;
    }
}
