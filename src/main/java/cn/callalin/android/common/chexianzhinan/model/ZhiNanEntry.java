package cn.callalin.android.common.chexianzhinan.model;

import java.io.Serializable;

/** One entry of a guide text: its fields (the first is the type), title and content. */
public class ZhiNanEntry implements Serializable {
    private String[] fields;
    private String title;
    private String content;

    public void setFields(String[] fields) {
        this.fields = fields;
    }

    public String[] getFields() {
        return fields;
    }

    /** The entry's type: its first field, else its title. */
    public String getType() {
        if (fields != null && fields.length > 0) {
            return fields[0].trim();
        }
        return title;
    }

    public String getTitle() {
        return title != null ? title : getTypeOrEmpty();
    }

    private String getTypeOrEmpty() {
        return fields != null && fields.length > 0 ? fields[0].trim() : "";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
