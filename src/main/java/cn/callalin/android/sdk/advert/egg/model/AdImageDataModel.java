package cn.callalin.android.sdk.advert.egg.model;

/**
 * An image of the cached-ad dump.
 */
public class AdImageDataModel extends AdLogBaseModel {
    private final String url;

    public AdImageDataModel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public ItemType getType() {
        return ItemType.AD_IMAGE_DATA;
    }
}
