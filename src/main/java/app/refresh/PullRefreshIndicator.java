/*
 * Keeps the state of a pull-to-refresh gesture: the header's current and previous pixel positions,
 * the position at press time, and the finger's down and last points. Touch handlers call onPress,
 * then onMove for each event, then onRelease. The view updates the header through setCurrentPos,
 * which shifts the old value into lastPos so the crossing checks can compare before and after. The
 * refresh threshold is kept as a ratio of header height and recomputed when either value changes.
 * Subclasses can adjust how moves are applied and react to position changes through protected
 * hooks.
 */
package app.refresh;

import android.graphics.PointF;

public class PullRefreshIndicator {

    public static final int INITIAL_STATE = 0;

    /**
     * Header position, in pixels, at or beyond which isOverRefreshOffset reports true; derived as
     * ratio × headerHeight.
     */
    protected int offsetToRefresh = 0;

    private int currentPos = 0;
    private int lastPos = 0;
    private int pressPos = 0;

    private int headerHeight;

    private PointF downPoint = new PointF();
    private PointF lastPoint = new PointF();

    private float ratioOfHeaderHeightToRefresh = 1.2f;

    private float offsetX;
    private float offsetY;
    private float resistance = 1.7f;

    private boolean touching = false;
    /**
     * -1 means unset; getOffsetToKeepHeaderWhileLoading then falls back to headerHeight.
     */
    private int offsetToKeepHeaderWhileLoading = -1;
    private int savedPos = 0;

    public boolean isTouching() {
        return touching;
    }

    public float getResistance() {
        return resistance;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void onRelease() {
        touching = false;
    }

    public void savePosition() {
        savedPos = currentPos;
    }

    public boolean isBeyondSavedPos() {
        return currentPos >= savedPos;
    }

    /**
     * Only vertical movement is damped. A 17 px finger move with resistance 1.7 yields offsetY 10,
     * while offsetX keeps the raw value.
     */
    protected void applyMove(float currentX, float currentY, float offsetX, float offsetY) {
        setOffsets(offsetX, offsetY / resistance);
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        this.ratioOfHeaderHeightToRefresh = ratio;
        // With headerHeight 100 and ratio 1.2, offsetToRefresh becomes 120. The cast truncates, so
        // 1.25 × 99 gives 123.
        offsetToRefresh = (int) (headerHeight * ratioOfHeaderHeightToRefresh);
    }

    public float getRatioOfHeaderToHeightRefresh() {
        return ratioOfHeaderHeightToRefresh;
    }

    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    /**
     * The ratio is updated only when headerHeight is non-zero. With height 0,
     * setOffsetToRefresh(150) leaves the ratio at its old value, so a later setHeaderHeight(100)
     * recomputes the offset as 1.2 × 100 = 120.
     */
    public void setOffsetToRefresh(int offset) {
        if (headerHeight != 0) {
            this.ratioOfHeaderHeightToRefresh = offset * 1.0f / headerHeight;
        }
        offsetToRefresh = offset;
    }

    /**
     * Records pressPos so isPositionChanged can tell later whether this gesture moved the header.
     */
    public void onPress(float x, float y) {
        touching = true;
        pressPos = currentPos;
        downPoint.set(x, y);
        lastPoint.set(x, y);
    }

    /**
     * Offsets are measured from the previous event, not from the press point. lastPoint is updated
     * only after applyMove, so an override still sees the previous point.
     */
    public final void onMove(float currentX, float currentY) {
        float offsetX = currentX - lastPoint.x;
        float offsetY = currentY - lastPoint.y;
        applyMove(currentX, currentY, offsetX, offsetY);
        lastPoint.set(currentX, currentY);
    }

    protected void setOffsets(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public int getLastPos() {
        return lastPos;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    /**
     * lastPos must be taken before currentPos is overwritten; the justStarted, returning and
     * crossing checks all compare these two values.
     */
    public final void setCurrentPos(int current) {
        lastPos = currentPos;
        currentPos = current;
        onPositionChanged(currentPos, lastPos);
    }

    protected void onPositionChanged(int currentPos, int lastPos) {
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
        updateOffsetToRefresh();
    }

    protected void updateOffsetToRefresh() {
        offsetToRefresh = (int) (ratioOfHeaderHeightToRefresh * headerHeight);
    }

    /**
     * Copies only the positions and the header height. The refresh threshold, ratio, keep offset
     * and touch points stay as they were on this instance.
     */
    public void copyFrom(PullRefreshIndicator ptrIndicator) {
        currentPos = ptrIndicator.currentPos;
        lastPos = ptrIndicator.lastPos;
        headerHeight = ptrIndicator.headerHeight;
    }

    public boolean isPulling() {
        return currentPos > 0;
    }

    public boolean justStartedPulling() {
        return lastPos == 0 && isPulling();
    }

    public boolean isReturningToTop() {
        return lastPos != 0 && isAtTop();
    }

    public boolean isOverRefreshOffset() {
        return currentPos >= getOffsetToRefresh();
    }

    public boolean isPositionChanged() {
        return currentPos != pressPos;
    }

    public boolean isAtTop() {
        return currentPos == 0;
    }

    public boolean hasJustCrossedRefreshOffset() {
        // True only on the update that crosses the threshold. With an offset of 120, moving from
        // 100 to 125 is true, and moving from 125 to 130 is false.
        return lastPos < getOffsetToRefresh() && currentPos >= getOffsetToRefresh();
    }

    public boolean hasJustCrossedHeaderHeight() {
        return lastPos < headerHeight && currentPos >= headerHeight;
    }

    public boolean isOverKeepOffset() {
        return currentPos > getOffsetToKeepHeaderWhileLoading();
    }

    public void setOffsetToKeepHeaderWhileLoading(int offset) {
        offsetToKeepHeaderWhileLoading = offset;
    }

    public int getOffsetToKeepHeaderWhileLoading() {
        return offsetToKeepHeaderWhileLoading >= 0 ? offsetToKeepHeaderWhileLoading : headerHeight;
    }

    public boolean isAtPosition(int position) {
        return currentPos == position;
    }

    public float getLastPercent() {
        // A zero header height returns 0 instead of dividing by zero. With headerHeight 200 and
        // lastPos 50 the result is 0.25.
        final float oldPercent = headerHeight == 0 ? 0 : lastPos * 1f / headerHeight;
        return oldPercent;
    }

    public float getCurrentPercent() {
        final float currentPercent = headerHeight == 0 ? 0 : currentPos * 1f / headerHeight;
        return currentPercent;
    }

    public boolean isNegative(int pos) {
        return pos < 0;
    }

    /**
     * Total horizontal travel since the press, unlike getOffsetX, which holds only the last step.
     */
    public float getOffsetDeltaX() {
        return lastPoint.x - downPoint.x;
    }

    public float getOffsetDeltaY() {
        return lastPoint.y - downPoint.y;
    }
}
