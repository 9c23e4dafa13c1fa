package cn.callalin.android.common.config;

import android.graphics.drawable.Drawable;

/** Gives images of the host app's assets by key. */
public interface AssetReader {
    Drawable getDrawable(String key);
}
