package cn.callalin.mishu.android;

/** A plate prefix and the province it stands for. */
final class PrefixItem {

    final String prefix;
    final String description;

    PrefixItem(String prefix, String description) {
        this.prefix = prefix;
        this.description = description;
    }
}
