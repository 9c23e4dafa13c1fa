package cn.callalin.kaka.android;

/** Runs the blocking city lookup off the UI thread. */
final class LocateThread extends Thread {

    private final SelectCity city;

    LocateThread(SelectCity city) {
        this.city = city;
    }

    @Override
    public void run() {
        SelectCity.locateCity(city);
    }
}
