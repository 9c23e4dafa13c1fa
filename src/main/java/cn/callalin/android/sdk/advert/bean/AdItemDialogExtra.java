package cn.callalin.android.sdk.advert.bean;

import org.json.JSONObject;

/**
 * The "notice" part of a slot's extra: a dialog ad is shown at most {@code times} times within
 * {@code days} days, at least {@code popupInterval} seconds apart.
 */
public class AdItemDialogExtra implements JsonData<AdItemDialogExtra> {
    private int days;
    private int times;
    private int popupInterval;

    @Override
    public AdItemDialogExtra fill(JSONObject jsonObject) {
        if (jsonObject != null) {
            days = jsonObject.optInt("days", 0);
            times = jsonObject.optInt("times", 0);
            popupInterval = jsonObject.optInt("popupInterval", 0);
        }
        return this;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    /**
     * The shortest time between two showings, in seconds.
     */
    public int getPopupInterval() {
        return popupInterval;
    }

    public void setPopupInterval(int popupInterval) {
        this.popupInterval = popupInterval;
    }
}
