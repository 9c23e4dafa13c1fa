package cn.callalin.kaka.android;

/** Builds the splash ad view once the splash layout is up. */
final class SetupAdRunnable implements Runnable {

    private final Login login;

    SetupAdRunnable(Login login) {
        this.login = login;
    }

    @Override
    public void run() {
        Login.setupAdView(login);
    }
}
