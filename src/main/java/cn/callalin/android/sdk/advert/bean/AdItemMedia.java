package cn.callalin.android.sdk.advert.bean;

import org.json.JSONObject;

/**
 * Media of an item: type ("image" or "video"), video urls in high and middle quality, the first
 * frame image, size and duration.
 */
public class AdItemMedia implements JsonData<AdItemMedia> {
    private String type;
    private String url;
    private String middleUrl;
    private String firstFrame;
    private int width;
    private int height;
    private int duration;

    @Override
    public AdItemMedia fill(JSONObject jsonObject) {
        if (jsonObject != null) {
            type = jsonObject.optString("type", null);
            url = jsonObject.optString("url", null);
            middleUrl = jsonObject.optString("middleUrl", null);
            firstFrame = jsonObject.optString("firstFrame", null);
            width = jsonObject.optInt("width", 0);
            height = jsonObject.optInt("height", 0);
            duration = jsonObject.optInt("duration", 0);
        }
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMiddleUrl() {
        return middleUrl;
    }

    public void setMiddleUrl(String middleUrl) {
        this.middleUrl = middleUrl;
    }

    public String getFirstFrame() {
        return firstFrame;
    }

    public void setFirstFrame(String firstFrame) {
        this.firstFrame = firstFrame;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
