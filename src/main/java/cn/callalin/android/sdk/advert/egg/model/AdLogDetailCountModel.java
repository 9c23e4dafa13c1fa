package cn.callalin.android.sdk.advert.egg.model;

import cn.callalin.android.sdk.advert.egg.data.AdLogType;

import java.util.Map;

/**
 * Number of logs of each type for one ad space.
 */
public class AdLogDetailCountModel extends AdLogBaseModel {
    private final Map<AdLogType, Integer> logCountMap;

    public AdLogDetailCountModel(Map<AdLogType, Integer> logCountMap) {
        this.logCountMap = logCountMap;
    }

    public Map<AdLogType, Integer> getLogCountMap() {
        return logCountMap;
    }

    @Override
    public ItemType getType() {
        return ItemType.Ad_LOG_COUNT;
    }
}
