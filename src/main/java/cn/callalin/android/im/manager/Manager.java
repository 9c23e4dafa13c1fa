package cn.callalin.android.im.manager;

import android.content.Context;

/** A part of the IM client with a life cycle. */
public interface Manager {
    void onInit(Context context);

    void onAfterInit(Context context);

    void onRelease();
}
