package cn.callalin.android.core.api.fetchmore;

/**
 * A request for the items after a cursor (null for the first).
 */
public class FetchMoreRequest {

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
