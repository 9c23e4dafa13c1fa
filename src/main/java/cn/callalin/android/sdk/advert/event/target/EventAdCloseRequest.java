/*
 * Request to close one ad view. It carries the view's ad and item, the reason as a CloseType, a
 * close flag and whether the close is automatic.
 */
package cn.callalin.android.sdk.advert.event.target;

import android.support.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

/**
 * 广告关闭请求事件
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EventAdCloseRequest extends AdEventBase {

    /**
     * Reasons a close can be requested; a receiver may rewrite the stored reason via setCloseType.
     */
    public enum CloseType {
        // 点击广告
        CLICK_AD_ITEM,
        // 点击关闭按钮
        CLICK_CLOSE,
        // 广告请求超时
        REQ_AD_TIMEOUT,
        // 广告展示超时
        SHOW_TIMEOUT,
        // 点击返回按键
        BACK_KEY,
        // Host的生命周期退出的时候
        HOST_DESTROY,
        // 调用销毁
        INVOKE_DESTROY
    }

    /**
     * The flag and reason stay writable after construction, while autoClose is fixed.
     */
    private boolean closeFlag;
    private CloseType closeType;
    private final boolean autoClose;

    public EventAdCloseRequest(int adViewInnerId, Ad ad, AdItem adItem, CloseType type, boolean closeFlag, boolean autoClose) {
        super(true, adViewInnerId, ad, adItem);
        this.closeType = type;
        this.closeFlag = closeFlag;
        this.autoClose = autoClose;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public boolean isCloseFlag() {
        return closeFlag;
    }

    /**
     * Overwrites the value given to the constructor; isCloseFlag reports the last write.
     */
    public void setCloseFlag(boolean closeFlag) {
        this.closeFlag = closeFlag;
    }

    public CloseType getCloseType() {
        return closeType;
    }

    public void setCloseType(CloseType closeType) {
        this.closeType = closeType;
    }
}
