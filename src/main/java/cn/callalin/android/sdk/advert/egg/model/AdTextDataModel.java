package cn.callalin.android.sdk.advert.egg.model;

/**
 * A text row of the cached-ad dump; a tap copies it.
 */
public class AdTextDataModel extends AdLogBaseModel {
    private final String str;

    public AdTextDataModel(String str) {
        this.str = str;
    }

    public String getStr() {
        return str;
    }

    @Override
    public ItemType getType() {
        return ItemType.AD_TEXT_DATA;
    }
}
