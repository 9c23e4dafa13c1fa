package cn.callalin.android.common.daijia;

/** Shows a status line in the progress dialog. */
class ShowStatusRunnable implements Runnable {
    private final DaiJiaMain main;
    private final String message;

    ShowStatusRunnable(DaiJiaMain main, String message) {
        this.main = main;
        this.message = message;
    }

    @Override
    public void run() {
        if (main.isFinishing()) {
            return;
        }
        main.progressDialog.setMessage(message);
        if (!main.progressDialog.isShowing()) {
            main.progressDialog.show();
        }
    }
}
