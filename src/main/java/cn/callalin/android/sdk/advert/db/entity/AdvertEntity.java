package cn.callalin.android.sdk.advert.db.entity;

import cn.callalin.android.core.db.IdEntity;

/**
 * A cached ad slot answer, row of t_advert: the raw JSON, when to check the server again and when
 * the cache expires (absolute milliseconds), per slot id and tag signature.
 */
public class AdvertEntity extends IdEntity {
    public static final String TABLE_NAME = "t_advert";

    private int spaceId;
    private String advertData;
    private long checkTime;
    private long createTime;
    private long expiredTime;
    private boolean defaultAd;
    private String tagMd5;

    public int getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(int spaceId) {
        this.spaceId = spaceId;
    }

    public String getAdvertData() {
        return advertData;
    }

    public void setAdvertData(String advertData) {
        this.advertData = advertData;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public boolean isDefaultAd() {
        return defaultAd;
    }

    public void setDefaultAd(boolean defaultAd) {
        this.defaultAd = defaultAd;
    }

    public String getTagMd5() {
        return tagMd5;
    }

    public void setTagMd5(String tagMd5) {
        this.tagMd5 = tagMd5;
    }
}
