package cn.callalin.android.framework.video.lib.common.model.entity;

import java.io.Serializable;
import java.util.List;

/** One page of a list answer: its items, the cursor of the next page and whether there is one. */
public class GenericPagingRsp<T> implements Serializable {

    private List<T> itemList;
    private String cursor;
    private boolean hasMore;
    private int page;
    private int pageSize;

    public List<T> getItemList() {
        return itemList;
    }

    public void setItemList(List<T> itemList) {
        this.itemList = itemList;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
