package com.solvino.qichebaojia.lib.model.network.response;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a cursor-paged list: the items, the cursor of the next page and whether there is
 * one.
 */
public class GenericPagingRsp<T> implements Serializable {
    private List<T> itemList;
    private long cursor;
    private boolean hasMore;
    private long pageCount;

    public List<T> getItemList() {
        return itemList;
    }

    public void setItemList(List<T> itemList) {
        this.itemList = itemList;
    }

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public long getPageCount() {
        return pageCount;
    }

    public void setPageCount(long pageCount) {
        this.pageCount = pageCount;
    }
}
