/*
 * Loads an image from a url string into an ImageView through Glide, center-cropped, showing the
 * gallery photo drawable until loading finishes.
 */
package cn.callalin.android.im.gallery;

import android.content.Context;
import android.widget.ImageView;

import cn.callalin.android.im.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.drawable.mcim__gallery_photo).centerCrop()).into(iv);
    }

}
