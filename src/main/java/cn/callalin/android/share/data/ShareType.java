package cn.callalin.android.share.data;

/** The platforms a share can go to (their names are the share server's channel names). */
public enum ShareType {
    WeiXin, WeiXinMoment, QQ, QQZone, SinaWeibo
}
