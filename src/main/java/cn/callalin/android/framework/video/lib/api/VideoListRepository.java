package cn.callalin.android.framework.video.lib.api;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.framework.video.lib.common.Callback;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;

/** Where the detail page gets its videos from: the list, the current one, and more pages. */
public abstract class VideoListRepository {
    private final List<Video> data = new ArrayList<Video>();
    private int currentIndex;
    private boolean hasMore = true;
    private int pageSize = 10;

    protected VideoListRepository() {
    }

    protected VideoListRepository(VideoListRepository other) {
        data.addAll(other.data);
        currentIndex = other.currentIndex;
        hasMore = other.hasMore;
        pageSize = other.pageSize;
    }

    public abstract void getVideoList(Callback callback);

    public abstract void getMoreVideoList(Callback callback);

    public abstract VideoListRepository makeClone();

    public List<Video> getData() {
        return new ArrayList<Video>(data);
    }

    public void setData(List<Video> videos) {
        data.clear();
        if (videos != null) {
            data.addAll(videos);
        }
    }

    public void appendData(List<Video> videos) {
        if (videos != null) {
            data.addAll(videos);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /** Id of the current video, or -1 when the list does not reach it. */
    public long getCurrentVideoId() {
        return currentIndex >= 0 && currentIndex < data.size() ? data.get(currentIndex).getId() : -1;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean canLoadMore() {
        return hasMore;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
