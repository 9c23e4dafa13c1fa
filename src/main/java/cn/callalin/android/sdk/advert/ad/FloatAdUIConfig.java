package cn.callalin.android.sdk.advert.ad;

import android.widget.ImageView;

/**
 * Look of a floating image advert: paddings of its close button and label (dp) and how the image
 * is scaled. Handed to the SDK through AdOptions.Builder.uiConfig.
 */
public class FloatAdUIConfig implements AdMarker {
    private int closePaddingRightDp = -1;
    private int closePaddingTopDp = -1;
    private int labelPaddingRightDp = -1;
    private int labelPaddingBottomDp = -1;
    private ImageView.ScaleType scaleType;

    public int getClosePaddingRightDp() {
        return closePaddingRightDp;
    }

    public void setClosePaddingRightDp(int closePaddingRightDp) {
        this.closePaddingRightDp = closePaddingRightDp;
    }

    public int getClosePaddingTopDp() {
        return closePaddingTopDp;
    }

    public void setClosePaddingTopDp(int closePaddingTopDp) {
        this.closePaddingTopDp = closePaddingTopDp;
    }

    public int getLabelPaddingRightDp() {
        return labelPaddingRightDp;
    }

    public void setLabelPaddingRightDp(int labelPaddingRightDp) {
        this.labelPaddingRightDp = labelPaddingRightDp;
    }

    public int getLabelPaddingBottomDp() {
        return labelPaddingBottomDp;
    }

    public void setLabelPaddingBottomDp(int labelPaddingBottomDp) {
        this.labelPaddingBottomDp = labelPaddingBottomDp;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
