package cn.callalin.new_weibo;

/** Uploads and posts the share off the UI thread. */
public class UploadThread extends Thread {

    private final WeiboActivity activity;

    public UploadThread(WeiboActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WeiboActivity.startUpload(activity);
    }
}
