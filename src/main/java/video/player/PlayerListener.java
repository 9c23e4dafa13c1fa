package video.player;

/**
 * Events forwarded by VideoPlayManager; onPlayerState carries ExoPlayer's raw playWhenReady and
 * playback state.
 */
public interface PlayerListener {

    void onPlayCount(int playCount); // 播放次数

    void onPlayerState(boolean playWhenReady, int playbackState); // 播放状态

    void onError(); // 播放错误

    void onPause(); // 暂停播放

    void onPlay(); // 开始播放

    void onRelease(); // 释放播放资源

    void onPrepare(); // 开始准备

    void onReady(); // 状态准备

    void onBuffering(); // 状态缓冲

    void onEnded(); // 状态结束
}
