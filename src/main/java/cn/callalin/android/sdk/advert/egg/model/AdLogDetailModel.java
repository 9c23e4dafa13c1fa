package cn.callalin.android.sdk.advert.egg.model;

import cn.callalin.android.sdk.advert.egg.db.AdLogEntity;

/**
 * One stored log line of an ad space.
 */
public class AdLogDetailModel extends AdLogBaseModel {
    private final AdLogEntity adLogEntity;
    private final int spaceId;

    public AdLogDetailModel(AdLogEntity adLogEntity, int spaceId) {
        this.adLogEntity = adLogEntity;
        this.spaceId = spaceId;
    }

    public AdLogEntity getAdLogEntity() {
        return adLogEntity;
    }

    public int getSpaceId() {
        return spaceId;
    }

    @Override
    public ItemType getType() {
        return ItemType.LOG;
    }
}
