package cn.callalin.android.core.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.callalin.android.core.utils.ImageLoaderUtils;
import cn.callalin.android.core.utils.ImageUtils;

/**
 * An ImageView that loads its image from a URL (or, in local file mode, a file path), showing a
 * placeholder meanwhile.
 */
public class AsyncImageView extends ImageView {

    private Drawable placeHolder;
    private Drawable localFilePlaceHolder;
    private boolean localFileMode;
    private String imageUrl;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaceHolder(Drawable drawable) {
        this.placeHolder = drawable;
    }

    public void setLocalFilePlaceHold(Drawable drawable) {
        this.localFilePlaceHolder = drawable;
    }

    /** Loads again when the mode changes after the address was set. */
    public void setLocalFileMode(boolean localFileMode) {
        if (this.localFileMode != localFileMode) {
            this.localFileMode = localFileMode;
            if (imageUrl != null) {
                load();
            }
        }
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
        load();
    }

    private void load() {
        Drawable holder = localFileMode ? localFilePlaceHolder : placeHolder;
        if (imageUrl == null || imageUrl.isEmpty()) {
            setImageDrawable(holder);
            return;
        }
        String uri = localFileMode && !imageUrl.startsWith("file://") ? "file://" + imageUrl : imageUrl;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cloneFrom(ImageUtils.getDefaultDisplayOptions())
                .showImageOnLoading(holder)
                .showImageOnFail(holder)
                .showImageForEmptyUri(holder)
                .build();
        ImageLoaderUtils.getImageLoader().displayImage(uri, this, options);
    }
}
