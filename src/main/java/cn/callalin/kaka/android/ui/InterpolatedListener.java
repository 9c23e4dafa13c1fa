package cn.callalin.kaka.android.ui;

/** Told the interpolated time (0..1) of each animation frame. */
public interface InterpolatedListener {

    void interpolatedTime(float time);
}
