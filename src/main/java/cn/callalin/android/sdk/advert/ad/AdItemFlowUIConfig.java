package cn.callalin.android.sdk.advert.ad;

import android.graphics.Color;

/**
 * Colours of a feed (FLOW / FLOW_NEW) ad, set by the host through AdOptions.uiConfig.
 */
public class AdItemFlowUIConfig implements AdMarker {
    private int imageCoverColor = Color.TRANSPARENT;
    private int dividerColor = 0xFFEEEEEE;
    private int titleTextColor = 0xFF333333;
    private int contentTextColor = 0xFF666666;
    private int spreadTextColor = 0xFF999999;
    private int backgroundColor = Color.WHITE;

    public int getImageCoverColor() {
        return imageCoverColor;
    }

    public void setImageCoverColor(int imageCoverColor) {
        this.imageCoverColor = imageCoverColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
    }

    public int getSpreadTextColor() {
        return spreadTextColor;
    }

    public void setSpreadTextColor(int spreadTextColor) {
        this.spreadTextColor = spreadTextColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
