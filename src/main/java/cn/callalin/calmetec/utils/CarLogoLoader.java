package cn.callalin.calmetec.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 车型图标：无地址时显示默认图
 */
public final class CarLogoLoader {

    private CarLogoLoader() {
    }

    public static void load(String url, ImageView imageView, int placeholderResId) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderResId);
            return;
        }
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholderResId).error(placeholderResId))
                .into(imageView);
    }
}
