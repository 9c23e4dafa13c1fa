package cn.callalin.android.share.refactor;

/**
 * Where a share goes.
 */
public enum ShareChannel {
    WEIXIN,
    WEIXIN_MOMENT,
    SINA,
    QQ,
    QQ_ZONE
}
