package cn.callalin.android.optimus.lib.collector;

/**
 * Told when a collector's value changes.
 */
public interface OnValueChangedListener {
    void onValueChanged();
}
