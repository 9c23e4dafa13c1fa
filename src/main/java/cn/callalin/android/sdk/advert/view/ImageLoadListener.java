package cn.callalin.android.sdk.advert.view;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Callbacks of ImageLoader.displayImage: called on the main thread when loading starts and when
 * the bitmap has been set on the view (loadedImage is null if loading failed).
 */
public interface ImageLoadListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
}
