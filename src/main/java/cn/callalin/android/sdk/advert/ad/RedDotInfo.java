package cn.callalin.android.sdk.advert.ad;

/**
 * Red dot state of an item: its text, and whether it shows now. It shows until the item is
 * clicked, and again once the interval since the last click has passed.
 */
public class RedDotInfo {
    private final String text;
    private final int intervalSecond;
    private final long lastClickTime;

    public RedDotInfo(String text, int intervalSecond, long lastClickTime) {
        this.text = text;
        this.intervalSecond = intervalSecond;
        this.lastClickTime = lastClickTime;
    }

    public String getText() {
        return text;
    }

    public int getIntervalSecond() {
        return intervalSecond;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public boolean shouldShow() {
        if (lastClickTime <= 0) {
            return true;
        }
        return intervalSecond > 0 && System.currentTimeMillis() - lastClickTime >= intervalSecond * 1000L;
    }
}
