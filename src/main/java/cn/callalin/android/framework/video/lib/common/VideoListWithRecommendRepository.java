/*
 * Loads a fixed playlist of videos by id and can then extend it with recommendations. getVideoList
 * fetches the listed ids, replaces the repository data and moves the current index to initialId.
 * getMoreVideoList asks for recommendations relative to the current video and appends them. The
 * base class holds the data, the current index, the page size and the hasMore flag, which these
 * callbacks update before notifying the caller. makeClone copies all five settings so that a clone
 * repeats the same requests.
 */
package cn.callalin.android.framework.video.lib.common;

import android.support.annotation.NonNull;

import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.NumberUtils;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.framework.video.lib.api.VideoListRepository;
import cn.callalin.android.framework.video.lib.common.model.entity.ItemListHolder;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.detail.VideoDetailListRequest;

import videoapi.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public class VideoListWithRecommendRepository extends VideoListRepository {
    private String source;
    /**
     * Gates both canLoadMore and getMoreVideoList; when false, recommendations are never
     * requested.
     */
    private boolean needLoadMore;
    private long ruleId;
    /** 节目单视频id列表。 */
    private String idList;

    /** 待播放的视频id。 */
    private String initialId;


    /**
     * idList is passed unchanged to VideoDetailListRequest, and initialId is compared as a string
     * against each loaded video id.
     */
    public VideoListWithRecommendRepository(String source, boolean needLoadMore, long ruleId, String idList, String initialId) {
        this.source = source;
        this.needLoadMore = needLoadMore;
        this.ruleId = ruleId;
        this.idList = idList;
        this.initialId = initialId;
    }

    /**
     * super(other) copies the base-class state, and then this class's five settings are copied.
     */
    public VideoListWithRecommendRepository(@NonNull VideoListWithRecommendRepository other) {
        super(other);
        this.source = other.source;
        this.needLoadMore = other.needLoadMore;
        this.ruleId = other.ruleId;
        this.idList = other.idList;
        this.initialId = other.initialId;
    }

    @Override
    public void getVideoList(final Callback callback) {
        // 读取节目单视频列表
        VideoDetailListRequest request = new VideoDetailListRequest(idList);
        request.send(new ApiCallback() {
            @Override
            public void onApiSuccess(Object data) {
                // The raw ApiCallback gets an untyped object, which is cast to the holder the
                // detail request is expected to deliver.
                onListLoaded((ItemListHolder) data);
            }

            @Override
            public void onNetError(String message) {
                if (callback != null) {
                    callback.onGetVideoNetError(message);
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                if (callback != null) {
                    callback.onGetVideoError(errorCode, message);
                }
            }

            public void onListLoaded(ItemListHolder<Video> holder) {
                List<Video> videos = holder.getItemList();
                // 根据视频是否存在，来确定是否要加载推荐视频。
                setHasMore(needLoadMore && CollectionUtils.isNotEmpty(videos));
                // hasMore is set before the data is stored. It is true only when needLoadMore is
                // set and the playlist has at least one video, so an empty playlist never leads to
                // recommendation paging.
                setData(videos);

                // 需要找到 initialId 在列表中的序号，并作为当前播放视频
                if (StringUtils.isNotEmpty(initialId) && idList != null && videos != null) {
                    // Compares each id's string form with initialId, for example id 1024 becomes
                    // "1024". Only the first match is used, and if nothing matches,
                    // setCurrentIndex is not called.
                    for (int i = 0; i < videos.size(); i++) {
                        if (String.valueOf(videos.get(i).getId()).equals(initialId)) {
                            setCurrentIndex(i);
                            break;
                        }
                    }
                }

                if (callback != null) {
                    // The callback receives a copy, so changes it makes do not alter the stored
                    // list; a null list becomes an empty one.
                    callback.onGetVideoList(videos == null ? new ArrayList() : new ArrayList(videos));
                }
            }
        });
    }

    @Override
    public long getCurrentVideoId() {
        long videoId = super.getCurrentVideoId();
        // Until a current video is set (id 0 or below), the id is parsed from initialId with the
        // base id as fallback. For example, base 0 and initialId "57" gives 57.
        return videoId <= 0 ? NumberUtils.parseLong(initialId, videoId) : videoId;
    }

    @Override
    public boolean canLoadMore() {
        // Reflects only the constructor flag, not whether the last recommendation page was empty.
        return needLoadMore;
    }

    @Override
    public void getMoreVideoList(final Callback callback) {
        if (!needLoadMore) {
            // Reports error code -1 straight away, without a request.
            callback.onGetVideoError(-1, "Can't load more");
        } else {
            // The recommendations depend on the video that is current at call time, so calling
            // after the index moves gives a different reference videoId.
            RecommendListRequest request = new RecommendListRequest(source, ruleId, getCurrentVideoId(), getPageSize());
            request.send(new ApiCallback() {
                @Override
                public void onApiSuccess(Object data) {
                    onListLoaded((ItemListHolder) data);
                }

                @Override
                public void onNetError(String message) {
                    if (callback != null) {
                        callback.onGetVideoNetError(message);
                    }
                }

                @Override
                public void onFailLoaded(int errorCode, String message) {
                    if (callback != null) {
                        callback.onGetVideoError(errorCode, message);
                    }
                }

                public void onListLoaded(ItemListHolder<Video> holder) {
                    setHasMore(CollectionUtils.isNotEmpty(holder.getItemList()));
                    // Each page is appended, and hasMore turns false once an empty page arrives.
                    appendData(holder.getItemList());
                    if (callback != null) {
                        // Unlike getVideoList, the callback gets getData(), the whole accumulated
                        // list, not only the new page.
                        callback.onGetVideoList(getData());
                    }
                }
            });
        }
    }

    @Override
    public VideoListRepository makeClone() {
        // Returns an independent repository with the same settings and copied base state.
        return new VideoListWithRecommendRepository(this);
    }
}
