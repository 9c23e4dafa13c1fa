/*
 * Holds a share link prefix and two integer codes that tell a video apart from a comment.
 */
package cn.callalin.android.framework.video.lib.common;

public class VideoConstants {
    /**
     * Ends in an empty id parameter, so a video id is appended directly to it.
     */
    public static final String SHARE_URL_PREFIX = "http://share.m.video-share.example/activity.video-share.example/qichebaojia-share-video/?shareProduct=qichebaojia&shareKey=qichebaojia-share-video&placeKey=qichebaojia-share-video&id=";

    public static final int TYPE_VIDEO = 1; // 视频
    public static final int TYPE_COMMENT = 2; // 评论
}
