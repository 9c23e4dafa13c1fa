package cn.callalin.calmetec.dialog.date;

/**
 * 滚轮当前项变化
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
