package cn.callalin.android.common.activity;

/** Runs the location lookup of the city picker. */
class LocateThread extends Thread {
    private final SelectCity activity;

    LocateThread(SelectCity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SelectCity.locate(activity);
    }
}
