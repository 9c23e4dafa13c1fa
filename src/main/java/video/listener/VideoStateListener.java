/*
 * Callbacks a view implements to receive video state updates: the full list of states on load,
 * per-video state changes with a key frame image path, start and stop, and duration and position
 * changes by video id.
 */
package video.listener;

import cn.callalin.android.framework.video.lib.base.BaseView;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.common.model.entity.VideoState;

import java.util.List;

public interface VideoStateListener extends BaseView {

    void onStatesLoaded(List<VideoState> states); // 初始化所有状态

    void onStateChanged(Video video, VideoState videoState, String keyFrameImagePath); // 状态改变

    void onVideoStart(long videoId); // 视频开始

    void onVideoStop(long videoId); // 视频停止

    void onVideoState(Video video, VideoState videoState); // 视频状态

    void onDurationChanged(long videoId, int duration); // 视频时长

    void onPositionChanged(long videoId, int position); // 视频位置
}
