package cn.callalin.kaka.android;

/**
 * Counts the splash time in elapsedMillis and closes the splash when it runs out (3 s, or the
 * time an ad asked for through /show). Stops counting once the user opened a link in the ad.
 */
final class LoginWorkerThread extends Thread {

    static final long SPLASH_MILLIS = 3000L;
    private static final long STEP = 100L;

    private final Login login;

    LoginWorkerThread(Login login) {
        this.login = login;
    }

    @Override
    public void run() {
        try {
            while (login.elapsedMillis < SPLASH_MILLIS) {
                Thread.sleep(STEP);
                if (login.isFinishing() || login.openedExternal) {
                    return;
                }
                login.elapsedMillis += STEP;
            }
        } catch (InterruptedException e) {
            return;
        }
        login.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!login.openedExternal) {
                    login.closeAd();
                }
            }
        });
    }
}
