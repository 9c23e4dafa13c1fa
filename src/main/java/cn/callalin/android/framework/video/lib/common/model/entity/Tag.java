package cn.callalin.android.framework.video.lib.common.model.entity;

import java.io.Serializable;

/** A tag (topic) videos are filed under. */
public class Tag implements Serializable {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
