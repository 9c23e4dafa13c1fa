package cn.callalin.android.saturn.api.data.list;

/** A tag of a club's topics. */
public class ClubTagListJsonData implements java.io.Serializable {
    private long tagId;
    private String tagName;
    private boolean selected;

    public ClubTagListJsonData() {
    }

    public ClubTagListJsonData(long tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
