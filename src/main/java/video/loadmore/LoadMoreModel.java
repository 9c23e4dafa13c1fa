/*
 * Footer state shared by LoadMoreAdapter and by callers that decide whether to load more.
 */
package video.loadmore;

/**
 * 加载更多数据模型
 */
public class LoadMoreModel {

    // 是否有更多
    private boolean hasMore;

    // 加载更多数据的状态
    private Integer state;

    /**
     * True only while hasMore is true and state is anything but 1; for example, hasMore true with
     * state 1 gives false.
     */
    public boolean canLoadMore() {
        return hasMore && ((state == null) || (state != 1));
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        this.state = null;
    }

    Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
