package cn.callalin.android.saturn.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.saturn.utils.ImageUtils;

/** Images attached to a post: a row of thumbnails and a "+" to add one. */
public class ImageAttachmentView extends LinearLayout {
    /** An attached image: where it is, its size, and whether it is already uploaded. */
    public static class ImageUploadData {
        private final String url;
        private final int width;
        private final int height;
        private final boolean uploaded;

        public ImageUploadData(String url, int width, int height, boolean uploaded) {
            this.url = url;
            this.width = width;
            this.height = height;
            this.uploaded = uploaded;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public boolean isUploaded() {
            return uploaded;
        }
    }

    private final List<ImageUploadData> images = new ArrayList<ImageUploadData>();
    private final TextView addButton;

    public ImageAttachmentView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        addButton = new TextView(context);
        addButton.setText("+");
        addButton.setTextSize(28);
        addButton.setPadding(32, 16, 32, 16);
        addView(addButton);
    }

    public void setSelectImageClickListener(View.OnClickListener listener) {
        addButton.setOnClickListener(listener);
    }

    public List<ImageUploadData> getImageUploadDataList() {
        return new ArrayList<ImageUploadData>(images);
    }

    public void addUploadData(String url, int width, int height, boolean uploaded) {
        images.add(new ImageUploadData(url, width, height, uploaded));
        ImageView thumb = new ImageView(getContext());
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtils.displayImage(thumb, url);
        addView(thumb, getChildCount() - 1, new LayoutParams(160, 160));
    }

    /** Takes the picked picture of a gallery result. */
    public void parseImageResult(Intent data, int requestCode, int resultCode) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try {
            java.io.InputStream in = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        addUploadData(uri.toString(), bounds.outWidth, bounds.outHeight, false);
    }
}
