package cn.callalin.mishu.android;

/** Leaves the splash for the main screen. */
final class LoginDelayedTask implements Runnable {

    private final Login activity;

    LoginDelayedTask(Login activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            Login.enterMain(activity);
        }
    }
}
