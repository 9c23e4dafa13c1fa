package cn.callalin.android.sdk.advert.bean;

/**
 * Width and height of an ad slot (no longer sent by the server).
 */
@Deprecated
public class AdSize {
    private int width;
    private int height;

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
}
