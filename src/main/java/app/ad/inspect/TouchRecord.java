package app.ad.inspect;

/**
 * Where a user touched an ad: down and up points in screen (global) and view (local) pixels, the
 * view's size, whether a user really clicked, and the down x moved off a close button.
 */
public class TouchRecord {
    private int globalDownX;
    private int globalDownY;
    private int globalUpX;
    private int globalUpY;
    private int localDownX;
    private int localDownY;
    private int localUpX;
    private int localUpY;
    private int viewWidth;
    private int viewHeight;
    private boolean userClick;
    private int adjustedDownX;

    public TouchRecord() {
    }

    public TouchRecord(int globalDownX, int globalDownY, int globalUpX, int globalUpY,
                       int localDownX, int localDownY, int localUpX, int localUpY,
                       int viewWidth, int viewHeight, boolean userClick) {
        this.globalDownX = globalDownX;
        this.globalDownY = globalDownY;
        this.globalUpX = globalUpX;
        this.globalUpY = globalUpY;
        this.localDownX = localDownX;
        this.localDownY = localDownY;
        this.localUpX = localUpX;
        this.localUpY = localUpY;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.userClick = userClick;
        this.adjustedDownX = localDownX;
    }

    public int getGlobalDownX() {
        return globalDownX;
    }

    public void setGlobalDownX(int globalDownX) {
        this.globalDownX = globalDownX;
    }

    public int getGlobalDownY() {
        return globalDownY;
    }

    public void setGlobalDownY(int globalDownY) {
        this.globalDownY = globalDownY;
    }

    public int getGlobalUpX() {
        return globalUpX;
    }

    public void setGlobalUpX(int globalUpX) {
        this.globalUpX = globalUpX;
    }

    public int getGlobalUpY() {
        return globalUpY;
    }

    public void setGlobalUpY(int globalUpY) {
        this.globalUpY = globalUpY;
    }

    public int getLocalDownX() {
        return localDownX;
    }

    public void setLocalDownX(int localDownX) {
        this.localDownX = localDownX;
    }

    public int getLocalDownY() {
        return localDownY;
    }

    public void setLocalDownY(int localDownY) {
        this.localDownY = localDownY;
    }

    public int getLocalUpX() {
        return localUpX;
    }

    public void setLocalUpX(int localUpX) {
        this.localUpX = localUpX;
    }

    public int getLocalUpY() {
        return localUpY;
    }

    public void setLocalUpY(int localUpY) {
        this.localUpY = localUpY;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public boolean isUserClick() {
        return userClick;
    }

    public void setUserClick(boolean userClick) {
        this.userClick = userClick;
    }

    public int getAdjustedDownX() {
        return adjustedDownX;
    }

    public void setAdjustedDownX(int adjustedDownX) {
        this.adjustedDownX = adjustedDownX;
    }
}
