package cn.callalin.kaka.android;

import cn.callalin.new_weibo.WeiboUtils;

/** A sharing account was bound: redraw the bindings. */
final class WeiboAuthCallback implements WeiboUtils.AuthCallback {

    private final ShareSetting shareSetting;

    WeiboAuthCallback(ShareSetting shareSetting) {
        this.shareSetting = shareSetting;
    }

    @Override
    public void onAuthorized(String website) {
        if (!shareSetting.isFinishing()) {
            shareSetting.refreshBindings();
        }
    }
}
