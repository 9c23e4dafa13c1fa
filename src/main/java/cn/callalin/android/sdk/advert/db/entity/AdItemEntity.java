package cn.callalin.android.sdk.advert.db.entity;

import cn.callalin.android.core.db.IdEntity;

/**
 * Local history of one ad item, row of t_ad_item: last click and last view time.
 */
public class AdItemEntity extends IdEntity {
    public static final String TABLE_NAME = "t_ad_item";

    private long spaceId;
    private long advertId;
    private String tagMd5;
    private long clickTime;
    private long viewTime;

    public long getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }

    public long getAdvertId() {
        return advertId;
    }

    public void setAdvertId(long advertId) {
        this.advertId = advertId;
    }

    public String getTagMd5() {
        return tagMd5;
    }

    public void setTagMd5(String tagMd5) {
        this.tagMd5 = tagMd5;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public long getViewTime() {
        return viewTime;
    }

    public void setViewTime(long viewTime) {
        this.viewTime = viewTime;
    }
}
