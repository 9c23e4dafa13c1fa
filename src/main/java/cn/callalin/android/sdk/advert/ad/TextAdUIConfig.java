package cn.callalin.android.sdk.advert.ad;

import cn.callalin.android.advert_sdk.R;

/**
 * Look of a text ad (style TEXT): paddings, icon size and margins, text limits and the close
 * image, set by the host through AdOptions.uiConfig. Sizes are in dp.
 */
public class TextAdUIConfig implements AdMarker {
    private int paddingLeftInDp = 12;
    private int paddingTopInDp = 6;
    private int paddingRightInDp = 12;
    private int paddingBottomInDp = 6;
    private int imageWidthInDp;
    private int imageHeightInDp;
    private int textIconImageMarginInDp = 6;
    private int textCloseImageMarginInDp = 6;
    private int maxTextEms;
    private int maxTextLines = 1;
    private boolean showCloseImage = true;
    private int closeImageResId = R.drawable.adsdk__ic_close;

    public int getPaddingLeftInDp() {
        return paddingLeftInDp;
    }

    public void setPaddingLeftInDp(int paddingLeftInDp) {
        this.paddingLeftInDp = paddingLeftInDp;
    }

    public int getPaddingTopInDp() {
        return paddingTopInDp;
    }

    public void setPaddingTopInDp(int paddingTopInDp) {
        this.paddingTopInDp = paddingTopInDp;
    }

    public int getPaddingRightInDp() {
        return paddingRightInDp;
    }

    public void setPaddingRightInDp(int paddingRightInDp) {
        this.paddingRightInDp = paddingRightInDp;
    }

    public int getPaddingBottomInDp() {
        return paddingBottomInDp;
    }

    public void setPaddingBottomInDp(int paddingBottomInDp) {
        this.paddingBottomInDp = paddingBottomInDp;
    }

    public int getImageWidthInDp() {
        return imageWidthInDp;
    }

    public void setImageWidthInDp(int imageWidthInDp) {
        this.imageWidthInDp = imageWidthInDp;
    }

    public int getImageHeightInDp() {
        return imageHeightInDp;
    }

    public void setImageHeightInDp(int imageHeightInDp) {
        this.imageHeightInDp = imageHeightInDp;
    }

    public int getTextIconImageMarginInDp() {
        return textIconImageMarginInDp;
    }

    public void setTextIconImageMarginInDp(int textIconImageMarginInDp) {
        this.textIconImageMarginInDp = textIconImageMarginInDp;
    }

    public int getTextCloseImageMarginInDp() {
        return textCloseImageMarginInDp;
    }

    public void setTextCloseImageMarginInDp(int textCloseImageMarginInDp) {
        this.textCloseImageMarginInDp = textCloseImageMarginInDp;
    }

    public int getMaxTextEms() {
        return maxTextEms;
    }

    public void setMaxTextEms(int maxTextEms) {
        this.maxTextEms = maxTextEms;
    }

    public int getMaxTextLines() {
        return maxTextLines;
    }

    public void setMaxTextLines(int maxTextLines) {
        this.maxTextLines = maxTextLines;
    }

    public boolean isShowCloseImage() {
        return showCloseImage;
    }

    public void setShowCloseImage(boolean showCloseImage) {
        this.showCloseImage = showCloseImage;
    }

    public int getCloseImageResId() {
        return closeImageResId;
    }

    public void setCloseImageResId(int closeImageResId) {
        this.closeImageResId = closeImageResId;
    }
}
