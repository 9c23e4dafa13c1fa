/*
 * Callbacks a view implements to follow a per-video task's lifecycle, keyed by video id, with the
 * result path, an error message or textual progress.
 */
package video.listener;

import cn.callalin.android.framework.video.lib.base.BaseView;

public interface VideoTaskListener extends BaseView {

    void onTaskStart(long videoId); // 任务开始

    void onTaskStop(long videoId); // 任务停止

    void onTaskSuccess(long videoId, String videoPath); // 任务成功

    void onTaskFailure(long videoId, String errorMessage); // 任务失败

    void onTaskProgress(long videoId, String progress); // 任务进度

    void onTaskCancel(long videoId, String videoPath); // 任务取消
}
