package cn.callalin.new_weibo;

import android.content.DialogInterface;

/** Cancelling the progress ends the share. */
public class CancelListener implements DialogInterface.OnCancelListener {

    private final WeiboActivity activity;

    public CancelListener(WeiboActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
