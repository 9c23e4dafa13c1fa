package cn.callalin.android.sdk.advert.egg.db;

import cn.callalin.android.core.db.IdEntity;

/**
 * One debug log record of the ad SDK, row of t_ad_log: slot and item id, time, type (an
 * AdLogType name), text, and for TYPE_DB_DATA records the ad's JSON.
 */
public class AdLogEntity extends IdEntity {
    public static final String TABLE_NAME = "t_ad_log";

    private long spaceId;
    private long adItemId;
    private long createTime;
    private String log;
    private String type;
    private String adJson;

    public long getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }

    public long getAdItemId() {
        return adItemId;
    }

    public void setAdItemId(long adItemId) {
        this.adItemId = adItemId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdJson() {
        return adJson;
    }

    public void setAdJson(String adJson) {
        this.adJson = adJson;
    }
}
