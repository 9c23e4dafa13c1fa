package cn.callalin.android.sdk.advert.egg.model;

import cn.callalin.android.ui.framework.mvp.BaseModel;

/**
 * A row of the ad debug lists; its type picks the row's view and presenter.
 */
public abstract class AdLogBaseModel implements BaseModel {

    public enum ItemType {
        LOG,
        GROUP,
        AD_IMAGE_DATA,
        AD_TEXT_DATA,
        AD_ID_MAPPING,
        Ad_LOG_COUNT
    }

    public abstract ItemType getType();
}
