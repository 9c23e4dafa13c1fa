package cn.callalin.android.im.manager;

/** Told about voice playback. */
public interface OnPlayListener {
    void onPlay();

    void onStop();

    void onFinish();
}
