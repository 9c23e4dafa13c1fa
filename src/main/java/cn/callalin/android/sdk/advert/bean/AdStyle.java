package cn.callalin.android.sdk.advert.bean;

import org.json.JSONObject;

/**
 * Look of a whole ad slot as the server sends it: how pages change ("slide", "scroll") and the
 * slot's text and background colours.
 */
public class AdStyle implements JsonData<AdStyle> {
    private String slideType;
    private String color;
    private String background;

    @Override
    public AdStyle fill(JSONObject jsonObject) {
        if (jsonObject != null) {
            slideType = jsonObject.optString("slideType", null);
            color = jsonObject.optString("color", null);
            background = jsonObject.optString("background", null);
        }
        return this;
    }

    public String getSlideType() {
        return slideType;
    }

    public void setSlideType(String slideType) {
        this.slideType = slideType;
    }

    /**
     * Text colour of the slot, "#RRGGBB" or "#RRGGBBAA".
     */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Background colour of the slot, "#RRGGBB" or "#RRGGBBAA".
     */
    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
