package cn.callalin.android.saturn.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import cn.callalin.android.saturn.R;

/** Loads an avatar, round, at the given size. */
public final class AvatarLoader {
    private AvatarLoader() {
    }

    public static void load(ImageView view, String url, int size) {
        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.saturn__default_avatar);
        if (size > 0) {
            options = options.override(size, size);
        }
        if (url == null || url.length() == 0) {
            view.setImageResource(R.drawable.saturn__default_avatar);
            return;
        }
        Glide.with(view.getContext()).load(url).apply(options).into(view);
    }
}
