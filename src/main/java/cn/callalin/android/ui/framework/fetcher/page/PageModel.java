package cn.callalin.android.ui.framework.fetcher.page;

/**
 * Which page a fetcher is asked for: by page number or by the cursor the previous page left,
 * and how many items; a fetch in cursor mode stores the next page's cursor here.
 */
public class PageModel {

    /** How pages are addressed. */
    public enum PageMode {
        PAGE, CURSOR
    }

    private final PageMode pageMode;
    private int page;
    private int pageSize;
    private String cursor;
    private String nextPageCursor;

    public PageModel(PageMode pageMode) {
        this.pageMode = pageMode;
    }

    public PageMode getPageMode() {
        return pageMode;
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

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getNextPageCursor() {
        return nextPageCursor;
    }

    public void setNextPageCursor(String nextPageCursor) {
        this.nextPageCursor = nextPageCursor;
    }
}
