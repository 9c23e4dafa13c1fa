package cn.callalin.android.sdk.advert.priv.item;

import android.graphics.Bitmap;

/**
 * An image of an ad item loaded during the ad load: its url, bitmap and size.
 */
public class ImageItem {
    private String image;
    private Bitmap bitmap;
    private int width;
    private int height;
    private int advertId;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAdvertId() {
        return advertId;
    }

    public void setAdvertId(int advertId) {
        this.advertId = advertId;
    }
}
