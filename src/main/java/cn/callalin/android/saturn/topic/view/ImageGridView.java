package cn.callalin.android.saturn.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.callalin.android.saturn.data.ImageData;
import cn.callalin.android.saturn.utils.ImageUtils;

/** Up to maxViewCount thumbnails in three columns; the last can show how many more there are. */
public class ImageGridView extends GridLayout {
    private int maxViewCount = 9;

    public ImageGridView(Context context) {
        super(context);
        setColumnCount(3);
    }

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setMaxViewCount(int maxViewCount) {
        this.maxViewCount = maxViewCount;
    }

    public void displayImages(ArrayList<ImageData> images, boolean showImageCount) {
        removeAllViews();
        int size = getResources().getDisplayMetrics().widthPixels / 4;
        int shown = Math.min(images.size(), maxViewCount);
        for (int i = 0; i < shown; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageData image = images.get(i);
            ImageUtils.displayImage(iv, image.getList() != null ? image.getList().getUrl() : null);
            LayoutParams lp = new LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(4, 4, 4, 4);
            addView(iv, lp);
        }
        if (showImageCount && images.size() > shown) {
            TextView more = new TextView(getContext());
            more.setText("共" + images.size() + "张");
            addView(more);
        }
    }
}
