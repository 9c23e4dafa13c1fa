/*
 * A serializable home page model wrapping the list of recommended short videos. Two items are
 * equal when their lists have equal length and matching video ids at each position.
 */
package com.solvino.qichebaojia.lib.app.homepage;

import cn.callalin.android.core.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 首页短视频推荐model
 */
public class HomePageShortVideoItem implements Serializable {
    // 视频列表数据
    private List<HomePageVideoItem> videoList;

    public List<HomePageVideoItem> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<HomePageVideoItem> videoList) {
        this.videoList = videoList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        HomePageShortVideoItem that = (HomePageShortVideoItem) obj;
        // Lengths are checked first so that the index loop stays within both lists; id order
        // matters.
        if (CollectionUtils.size(videoList) != CollectionUtils.size(that.videoList)) return false;
        for (int i = 0; i < CollectionUtils.size(videoList); i++) {
            if (videoList.get(i).getId() != that.videoList.get(i).getId()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the single list in an array, so a null list hashes to 31 * 1 + 0 =
        // 31.
        return Objects.hash(videoList);
    }
}
