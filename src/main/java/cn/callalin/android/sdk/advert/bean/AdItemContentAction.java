package cn.callalin.android.sdk.advert.bean;

import org.json.JSONObject;

/**
 * What a click on an item does: {@code type} (e.g. "openPage") and {@code text}, the url or
 * command it acts on.
 */
public class AdItemContentAction implements JsonData<AdItemContentAction> {
    private String type;
    private String text;

    @Override
    public AdItemContentAction fill(JSONObject jsonObject) {
        if (jsonObject != null) {
            type = jsonObject.optString("type", null);
            text = jsonObject.optString("text", null);
        }
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
