package cn.callalin.android.common.activity;

/** Closes the feedback form after a successful send. */
class FeedBackFinishRunnable implements Runnable {
    private final FeedBack activity;

    FeedBackFinishRunnable(FeedBack activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
