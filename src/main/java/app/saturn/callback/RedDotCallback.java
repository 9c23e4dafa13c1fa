package app.saturn.callback;

import cn.callalin.android.saturn.sdk.model.RedDot;

/**
 * 上层复写此方法,Saturn SDK会把红点逻辑的回调回传
 */
public interface RedDotCallback {

    /**
     * 获取红点信息
     */
    void onRedDotReceived(RedDot redDot);
}
