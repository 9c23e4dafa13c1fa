package cn.callalin.android.sdk.advert.ad;

/**
 * Colours and close button of a FLOW_NEW_2 feed ad, set by the host through AdOptions.uiConfig.
 */
public class AdItemFlow2UIConfig extends AdItemFlowUIConfig {
    private int closeDrawableId;

    /**
     * The close button image; 0 keeps the default one.
     */
    public int getCloseDrawableId() {
        return closeDrawableId;
    }

    public void setCloseDrawableId(int closeDrawableId) {
        this.closeDrawableId = closeDrawableId;
    }
}
