/*
 * Holds one outside-tracking entry of an advert, filled from a JSON object inside AdItem.fill: an
 * online track string, a track type and an interval.
 */
package cn.callalin.android.sdk.advert.bean;

import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.track.OsTrackType;

import org.json.JSONObject;

public class AdItemOutsideStatistics implements JsonData<AdItemOutsideStatistics> {
    private String onlineTrack;
    private String type;
    private int interval;

    @Override
    public AdItemOutsideStatistics fill(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.onlineTrack = jsonObject.optString("onlineTrack", null);
            // The view type's name is used both when the key is absent and, through the check
            // below, when it is present but empty.
            this.type = jsonObject.optString("type", OsTrackType.view.name());
            if (StringUtils.isEmpty(this.type)) {
                this.type = OsTrackType.view.name();
            }
            // interval is 0 when the key is absent.
            this.interval = jsonObject.optInt("interval", 0);
        }
        return this;
    }

    /**
     * @deprecated This field has been cancelled.
     */
    @Deprecated
    public String getOfflineTrack() {
        // Always null; setOfflineTrack discards its argument.
        return null;
    }

    /**
     * @deprecated This field has been cancelled.
     */
    @Deprecated
    public void setOfflineTrack(String offlineTrack) {
        // Nothing need do.
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getOnlineTrack() {
        return onlineTrack;
    }

    public void setOnlineTrack(String onlineTrack) {
        this.onlineTrack = onlineTrack;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
