package cn.callalin.android.sdk.advert.egg.model;

/**
 * A log group of the ad debug pages: one ad space id (0 = the global log), marked when it is the one opened.
 */
public class AdLogGroupModel extends AdLogBaseModel {
    private final int adId;
    private final boolean selected;

    public AdLogGroupModel(int adId, boolean selected) {
        this.adId = adId;
        this.selected = selected;
    }

    public int getAdId() {
        return adId;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public ItemType getType() {
        return ItemType.GROUP;
    }
}
