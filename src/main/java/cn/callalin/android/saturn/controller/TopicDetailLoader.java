package cn.callalin.android.saturn.controller;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.config.CoreConfig;
import cn.callalin.android.saturn.api.TopicApi;
import cn.callalin.android.saturn.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.loader.callback.TopicDetailCallback;

/**
 * Loads a topic and its comments by page (1-based) or after a comment id, with the "only the
 * author" and "newest first" switches; results go to the callback on the main thread.
 */
public class TopicDetailLoader {
    public static final int FROM_DETAIL = 1;
    public static final int FROM_PAGE = 2;
    public static final int FROM_MORE = 3;
    private static final int PAGE_SIZE = 20;

    private final long topicId;
    private final long commentId;
    private final TopicDetailCallback callback;
    private int currentPage;
    private int pageCount;
    private boolean onlyAuthor;
    private boolean desc;

    public TopicDetailLoader(long topicId, long commentId, TopicDetailCallback callback) {
        this.topicId = topicId;
        this.commentId = commentId;
        this.callback = callback;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setPage(int page) {
        this.currentPage = page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public boolean isOnlyAuthor() {
        return onlyAuthor;
    }

    public void setOnlyAuthor(boolean onlyAuthor) {
        this.onlyAuthor = onlyAuthor;
    }

    public boolean isDesc() {
        return desc;
    }

    public void setDesc(boolean desc) {
        this.desc = desc;
    }

    /** Newest comments first (the "reverse" switch). */
    public boolean isNewestFirst() {
        return desc;
    }

    private static final class Page {
        List<CommentListJsonData> list;
        boolean hasMore;
        int pageCount;
    }

    private Page fetch(int page, long limitId) throws Exception {
        ApiResponse r = new TopicApi().getComments(topicId, page, limitId, PAGE_SIZE, onlyAuthor, desc);
        Page p = new Page();
        p.list = r.getDataArray("data.itemList", CommentListJsonData.class);
        if (p.list == null) {
            p.list = new ArrayList<CommentListJsonData>();
        }
        Boolean hasMore = r.getData("data.hasMore", Boolean.class);
        Integer count = r.getData("data.pageCount", Integer.class);
        p.hasMore = hasMore != null && hasMore;
        p.pageCount = count == null ? 0 : count;
        return p;
    }

    public void loadDetail() {
        currentPage = 1;
        CoreConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final TopicDetailJsonData topic = new TopicApi().getTopicDetail(topicId);
                    final Page page = fetch(1, 0);
                    CoreConfig.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onTopicDetailLoaded(topic, page.list, page.hasMore, page.pageCount);
                        }
                    });
                } catch (Exception e) {
                    fail(FROM_DETAIL, e);
                }
            }
        });
    }

    public void loadPage(final int page) {
        currentPage = Math.max(1, page);
        CoreConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Page p = fetch(currentPage, 0);
                    CoreConfig.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCommentsRefreshed(p.list, p.hasMore, p.pageCount);
                        }
                    });
                } catch (Exception e) {
                    fail(FROM_PAGE, e);
                }
            }
        });
    }

    public void loadMore(final long limitId) {
        CoreConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Page p = fetch(currentPage + 1, limitId);
                    currentPage++;
                    CoreConfig.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onMoreCommentsLoaded(p.list, p.hasMore, p.pageCount);
                        }
                    });
                } catch (Exception e) {
                    fail(FROM_MORE, e);
                }
            }
        });
    }

    private void fail(final int from, final Exception e) {
        final int code = e instanceof ApiException ? ((ApiException) e).getErrorCode() : -1;
        CoreConfig.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(from, code, e.getMessage());
            }
        });
    }
}
