/*
 * Red-dot badge settings parsed from JSON, plus a display flag kept in the inherited extra map.
 */
package cn.callalin.android.sdk.advert.bean;

import org.json.JSONObject;

public class RedDot extends ExtraMapBean implements JsonData<RedDot> {
    private int intervalSecond;
    private String text;

    @Override
    public RedDot fill(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Without fallbacks, absent keys give 0 and an empty string; a null object leaves the
            // current values in place.
            intervalSecond = jsonObject.optInt("intervalSecond");
            text = jsonObject.optString("text");
        }
        return this;
    }

    public int getIntervalSecond() {
        return intervalSecond;
    }

    public void setIntervalSecond(int intervalSecond) {
        this.intervalSecond = intervalSecond;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isShouldShow() {
        // False until setShouldShow(true) runs; the cast unboxes the stored Boolean.
        Object object = getExtraObject("__should_show__");
        return object != null && (boolean) object;
    }

    public void setShouldShow(boolean shouldShow) {
        putExtraObject("__should_show__", shouldShow);
    }
}
