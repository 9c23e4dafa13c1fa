/*
 * Serves a list made only of recommended videos for one reference video, source and rule.
 * getVideoList replaces the stored data with the first response. getMoreVideoList appends each
 * later response and reports only the new items. In both cases hasMore follows whether the latest
 * response was non-empty, and makeClone copies the settings through a protected copy constructor.
 */
package cn.callalin.android.framework.video.lib.common;

import android.support.annotation.NonNull;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.framework.video.lib.api.VideoListRepository;
import cn.callalin.android.framework.video.lib.common.model.entity.ItemListHolder;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;

import videoapi.ApiCallback;

import java.util.ArrayList;

public class VideoRecommendationRepository extends VideoListRepository {
    private String source;
    private long ruleId;
    /**
     * Fixed at construction, so every request made by this repository uses the same reference
     * video.
     */
    private long videoId;


    public VideoRecommendationRepository(String source, long ruleId, long videoId) {
        this.source = source;
        this.ruleId = ruleId;
        this.videoId = videoId;
    }

    /**
     * Protected, so outside this package and subclasses, copies come through makeClone.
     */
    protected VideoRecommendationRepository(@NonNull VideoRecommendationRepository other) {
        super(other);
        this.source = other.source;
        this.ruleId = other.ruleId;
        this.videoId = other.videoId;
    }

    @Override
    public void getVideoList(final Callback callback) {
        // Uses the base page size, so the request carries that size only if it is above 0.
        RecommendListRequest request = new RecommendListRequest(source, ruleId, videoId, getPageSize());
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
                // hasMore and data both come from the first response; an empty or null list sets
                // hasMore to false.
                setHasMore(CollectionUtils.isNotEmpty(holder.getItemList()));
                setData(holder.getItemList());
                if (callback != null) {
                    // Passes getData(), the stored list, not a copy.
                    callback.onGetVideoList(getData());
                }
            }
        });
    }

    @Override
    public void getMoreVideoList(final Callback callback) {
        // Sends the same parameters as getVideoList; this class tracks no cursor or offset.
        RecommendListRequest request = new RecommendListRequest(source, ruleId, videoId, getPageSize());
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
                // A null list is skipped rather than appended, while hasMore is still set to
                // false.
                if (holder.getItemList() != null) {
                    appendData(holder.getItemList());
                }
                if (callback != null) {
                    // Only the new page is reported, as a copy, or an empty list when the response
                    // held none.
                    callback.onGetVideoList(holder.getItemList() == null
                            ? new ArrayList() : new ArrayList(holder.getItemList()));
                }
            }
        });
    }

    @Override
    public VideoRecommendationRepository makeClone() {
        return new VideoRecommendationRepository(this);
    }
}
