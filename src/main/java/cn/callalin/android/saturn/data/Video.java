package cn.callalin.android.saturn.data;

import java.io.Serializable;

import cn.callalin.android.saturn.api.data.list.ImageListJsonData;

/** The video of a topic: its address, cover and length. */
public class Video implements Serializable {
    private String url;
    private ImageListJsonData screenshot;
    private int duration;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImageListJsonData getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(ImageListJsonData screenshot) {
        this.screenshot = screenshot;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
