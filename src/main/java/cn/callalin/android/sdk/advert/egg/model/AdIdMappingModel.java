package cn.callalin.android.sdk.advert.egg.model;

/**
 * A debug replacement of an ad id: the key and the id used instead.
 */
public class AdIdMappingModel extends AdLogBaseModel {
    private final String key;
    private final Integer mappingId;

    public AdIdMappingModel(String key, Integer mappingId) {
        this.key = key;
        this.mappingId = mappingId;
    }

    public String getKey() {
        return key;
    }

    public Integer getMappingId() {
        return mappingId;
    }

    @Override
    public ItemType getType() {
        return ItemType.AD_ID_MAPPING;
    }
}
