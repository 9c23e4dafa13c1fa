package cn.callalin.android.sdk.advert.priv.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The surface a fallback video plays on; it keeps the video's aspect ratio within the space it
 * gets once the video size is known.
 */
public class TextureVideoView extends TextureView {
    private int videoWidth;
    private int videoHeight;

    public TextureVideoView(Context context) {
        super(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width <= 0) {
            return;
        }
        int fitHeight = (int) ((long) width * videoHeight / videoWidth);
        if (height > 0 && fitHeight > height) {
            width = (int) ((long) height * videoWidth / videoHeight);
        } else {
            height = fitHeight;
        }
        setMeasuredDimension(width, height);
    }
}
