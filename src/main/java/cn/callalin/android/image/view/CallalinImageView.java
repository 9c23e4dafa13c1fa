package cn.callalin.android.image.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * ImageView that loads its picture from a URL or a file through Glide. The resource given with a
 * load shows while loading and when loading fails; -1 (or 0) means none.
 */
public class CallalinImageView extends ImageView {

    public CallalinImageView(Context context) {
        super(context);
    }

    public CallalinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallalinImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadNetworkImage(String url, int defaultResId) {
        show(Glide.with(getContext()).load(url), defaultResId);
    }

    public void loadImage(String url, int defaultResId) {
        loadNetworkImage(url, defaultResId);
    }

    public void loadFileImage(File file, int defaultResId) {
        show(Glide.with(getContext()).load(file), defaultResId);
    }

    public void displayImage(File file, int defaultResId) {
        loadFileImage(file, defaultResId);
    }

    private void show(RequestBuilder<?> request, int defaultResId) {
        if (defaultResId > 0) {
            request = request.apply(new RequestOptions().placeholder(defaultResId).error(defaultResId));
        }
        request.into(this);
    }
}
