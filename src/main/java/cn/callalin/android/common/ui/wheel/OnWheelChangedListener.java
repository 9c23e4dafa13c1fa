package cn.callalin.android.common.ui.wheel;

/** Told when a WheelView's current row changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
