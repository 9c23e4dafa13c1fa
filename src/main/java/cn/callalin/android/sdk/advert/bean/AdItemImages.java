/*
 * Describes one advert image, with its URL in a field and its width and height in the inherited
 * extra map, where AdItem can set them after measuring a bitmap.
 */
package cn.callalin.android.sdk.advert.bean;

import org.json.JSONObject;

public class AdItemImages extends ExtraMapBean implements JsonData<AdItemImages> {
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";

    private String image;

    /**
     * Copies only the URL and both sizes, not other extra-map entries; a null source throws
     * NullPointerException.
     */
    public AdItemImages(AdItemImages adItemImages) {
        this.image = adItemImages.getImage();
        setWidth(adItemImages.getWidth());
        setHeight(adItemImages.getHeight());
    }

    public AdItemImages() {
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * 0 when no width was ever stored; getHeight works the same way.
     */
    public int getWidth() {
        Integer width = getExtraObject(KEY_WIDTH);
        return width == null ? 0 : width;
    }

    public void setWidth(int width) {
        putExtraObject(KEY_WIDTH, width);
    }

    public int getHeight() {
        Integer height = getExtraObject(KEY_HEIGHT);
        return height == null ? 0 : height;
    }

    public void setHeight(int height) {
        putExtraObject(KEY_HEIGHT, height);
    }

    @Override
    public AdItemImages fill(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.image = jsonObject.optString("image", null);
            // A missing key stores Integer.MIN_VALUE, so the image reports a negative size, which
            // AdItem treats as unknown.
            setHeight(jsonObject.optInt(KEY_HEIGHT, Integer.MIN_VALUE));
            setWidth(jsonObject.optInt(KEY_WIDTH, Integer.MIN_VALUE));
        }
        return this;
    }

    @Override
    public String toString() {
        // Example output: Image[640x320]:a.png.
        return "Image[" + getWidth() + "x" + getHeight() + "]:" + image;
    }
}
