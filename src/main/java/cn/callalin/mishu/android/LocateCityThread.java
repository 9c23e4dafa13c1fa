package cn.callalin.mishu.android;

/** Runs the blocking city lookup off the UI thread. */
final class LocateCityThread extends Thread {

    private final SelectCity activity;

    LocateCityThread(SelectCity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SelectCity.locateCity(activity);
    }
}
