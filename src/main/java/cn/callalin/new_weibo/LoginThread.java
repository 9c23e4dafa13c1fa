package cn.callalin.new_weibo;

/** Asks the share server for the site's authorization off the UI thread. */
public class LoginThread extends Thread {

    private final WeiboActivity activity;

    public LoginThread(WeiboActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WeiboActivity.login(activity);
    }
}
