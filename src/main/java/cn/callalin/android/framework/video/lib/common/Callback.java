package cn.callalin.android.framework.video.lib.common;

import java.util.List;

import cn.callalin.android.framework.video.lib.common.model.entity.Video;

/** Result of loading a page of videos. */
public interface Callback {
    void onGetVideoList(List<Video> videos);

    void onGetVideoNetError(String message);

    void onGetVideoError(int errorCode, String message);
}
