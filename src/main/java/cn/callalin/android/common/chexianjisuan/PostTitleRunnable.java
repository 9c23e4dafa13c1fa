package cn.callalin.android.common.chexianjisuan;

/** Sets the title on the main thread. */
class PostTitleRunnable implements Runnable {
    private final BaseActivity activity;
    private final String title;

    PostTitleRunnable(BaseActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        activity.setTitleText(title);
    }
}
