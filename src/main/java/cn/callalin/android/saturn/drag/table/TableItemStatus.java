package cn.callalin.android.saturn.drag.table;

/** A table item that can be fixed (ignored by dragging) or required. */
public interface TableItemStatus {
    boolean isIgnored();

    boolean isBisNeed();
}
