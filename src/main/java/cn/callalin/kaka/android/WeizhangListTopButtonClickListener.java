package cn.callalin.kaka.android;

import android.os.Handler;
import android.view.View;

import cn.callalin.kaka.android.util.RestrictionHelper;

/** The violation list's top button: share a capture of the screen. */
final class WeizhangListTopButtonClickListener implements View.OnClickListener {

    private final WeizhangList list;

    WeizhangListTopButtonClickListener(WeizhangList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        RestrictionHelper.shareScreenCapture(new Handler(), list);
    }
}
