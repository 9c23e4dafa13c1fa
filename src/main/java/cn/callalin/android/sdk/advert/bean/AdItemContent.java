package cn.callalin.android.sdk.advert.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What an item shows: title, subtitle, label, image(s), icon, media, text style and the click
 * action.
 */
public class AdItemContent implements JsonData<AdItemContent> {
    private String title;
    private String subtitle;
    private String text;
    private String label;
    private String image;
    private List<AdItemImages> images;
    private String icon;
    private AdItemMedia media;
    private Style style;
    private AdItemContentAction action;

    @Override
    public AdItemContent fill(JSONObject jsonObject) {
        if (jsonObject != null) {
            title = jsonObject.optString("title", null);
            subtitle = jsonObject.optString("subtitle", null);
            text = jsonObject.optString("text", null);
            label = jsonObject.optString("label", null);
            image = jsonObject.optString("image", null);
            icon = jsonObject.optString("icon", null);
            JSONArray array = jsonObject.optJSONArray("images");
            if (array != null) {
                images = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        images.add(new AdItemImages().fill(object));
                    }
                }
            }
            JSONObject object = jsonObject.optJSONObject("media");
            if (object != null) {
                media = new AdItemMedia().fill(object);
            }
            object = jsonObject.optJSONObject("style");
            if (object != null) {
                style = new Style().fill(object);
            }
            object = jsonObject.optJSONObject("action");
            if (object != null) {
                action = new AdItemContentAction().fill(object);
            }
        }
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The text of a text ad.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<AdItemImages> getImages() {
        return images;
    }

    public void setImages(List<AdItemImages> images) {
        this.images = images;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public AdItemMedia getMedia() {
        return media;
    }

    public void setMedia(AdItemMedia media) {
        this.media = media;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public AdItemContentAction getAction() {
        return action;
    }

    public void setAction(AdItemContentAction action) {
        this.action = action;
    }

    /**
     * Text colour, background colour ("#RRGGBB" or "#RRGGBBAA") and font size of a text item.
     */
    public static class Style implements JsonData<Style> {
        private String color;
        private String backgroundColor;
        private double fontSize = -1;

        @Override
        public Style fill(JSONObject jsonObject) {
            if (jsonObject != null) {
                color = jsonObject.optString("color", null);
                backgroundColor = jsonObject.optString("backgroundColor", null);
                fontSize = jsonObject.optDouble("fontSize", -1);
            }
            return this;
        }

        public String getColor() {
            return color;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public double getFontSize() {
            return fontSize;
        }
    }
}
