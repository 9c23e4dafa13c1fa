package com.solvino.qichebaojia.lib.entrancepage;

import java.io.Serializable;

/**
 * One entrance page of the order statistics: the page (first level) or the function (second
 * level) from which a user reached an order form. Sent with each order as its id.
 */
public class EntrancePageBase implements Serializable {
    public static final EntrancePageBase ENTRANCE_PAGE_1_UNKNOWN = new EntrancePageBase("1-unknown", "未知", null);

    private final String id;
    private final String name;
    private final String pageId;

    public EntrancePageBase(String id, String name, String pageId) {
        this.id = id;
        this.name = name;
        this.pageId = pageId;
    }

    public static EntrancePageBase createById(String id) {
        return new EntrancePageBase(id, null, null);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPageId() {
        return pageId;
    }

    @Override
    public String toString() {
        return id;
    }
}
