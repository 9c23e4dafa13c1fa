package cn.callalin.android.sdk.advert.track;

/**
 * Kinds of the SDK's own ("mc") track requests; getType is the value put in the track url.
 */
public enum McTrackType {
    View("view"),
    Click("click"),
    Play("play");

    private final String type;

    McTrackType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
