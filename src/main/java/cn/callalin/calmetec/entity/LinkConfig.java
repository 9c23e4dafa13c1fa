package cn.callalin.calmetec.entity;

import java.io.Serializable;

/**
 * 可配置的入口链接：标题、副标题（文字与颜色）、图标、链接
 */
public class LinkConfig implements Serializable {

    private TextConfig title;
    private TextConfig subTitle;
    private String icon;
    private String url;

    public TextConfig getTitle() {
        return title;
    }

    public void setTitle(TextConfig title) {
        this.title = title;
    }

    public TextConfig getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(TextConfig subTitle) {
        this.subTitle = subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 一段文字及其颜色（如 "#333333"）
     */
    public static class TextConfig implements Serializable {
        private String text;
        private String color;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
