package cn.callalin.android.core.api.paging;

/**
 * Which page to fetch: the cursor the previous page ended at (null for the first) and its size.
 */
public class PageModel {

    private String cursor;
    private int pageSize = 20;

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
