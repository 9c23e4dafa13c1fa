package cn.callalin.android.feedback.lib.utils;

/** Told when an adapter's data changed or became invalid. */
public interface DataObserver {
    void onChanged();

    void onInvalidated();
}
