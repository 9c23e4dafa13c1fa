package com.solvino.qichebaojia.lib.app.base;

import com.solvino.qichebaojia.lib.model.network.response.GenericPagingRsp;

/**
 * A presenter of a cursor-paged list: keeps the next cursor, the page size and whether more pages
 * exist.
 */
public class BasePagingPresenter<T extends BaseView> extends BasePresenter<T> {
    protected boolean hasMore;
    protected long pageCount = 20L;
    protected long cursor;

    /**
     * Back to the first page (cursor 0).
     */
    public void resetCursor() {
        cursor = 0;
        hasMore = false;
    }

    /**
     * Takes the next cursor and the has-more flag of a loaded page; a null page ends the list.
     */
    public void markDataLoaded(GenericPagingRsp<?> page) {
        if (page == null) {
            hasMore = false;
            return;
        }
        cursor = page.getCursor();
        hasMore = page.isHasMore();
        if (page.getPageCount() > 0) {
            pageCount = page.getPageCount();
        }
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public long getCursor() {
        return cursor;
    }
}
