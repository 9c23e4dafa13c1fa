package cn.callalin.android.saturn.data;

/** The audio of a topic. */
public class Audio implements java.io.Serializable {
    private String url;
    private int duration;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
