package cn.callalin.android.common.activity;

import android.app.ProgressDialog;

/** Sends the feedback; on success the draft is cleared and the form closes. */
class FeedBackSubmitThread extends Thread {
    private final FeedBack activity;
    private final ProgressDialog dialog;
    private final String content;
    private final String phone;

    FeedBackSubmitThread(FeedBack activity, ProgressDialog dialog, String content, String phone) {
        this.activity = activity;
        this.dialog = dialog;
        this.content = content;
        this.phone = phone;
    }

    @Override
    public void run() {
        String error = null;
        try {
            activity.sendFeedback(content, phone);
        } catch (Exception e) {
            error = e.getMessage() == null ? "提交反馈信息失败，请稍侯再试！" : e.getMessage();
        }
        final String message = error;
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (message != null) {
                    activity.showMessage(message);
                } else {
                    activity.showMessage("提交成功，感谢您的反馈！");
                    activity.contentEdit.setText("");
                    activity.postFinish();
                }
            }
        });
    }
}
