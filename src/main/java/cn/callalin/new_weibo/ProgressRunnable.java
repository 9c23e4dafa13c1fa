package cn.callalin.new_weibo;

/** Shows the progress dialog with a message. */
public class ProgressRunnable implements Runnable {

    private final WeiboActivity activity;
    private final String message;

    public ProgressRunnable(WeiboActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.progressDialog.setMessage(message);
            if (!activity.progressDialog.isShowing()) {
                activity.progressDialog.show();
            }
        }
    }
}
