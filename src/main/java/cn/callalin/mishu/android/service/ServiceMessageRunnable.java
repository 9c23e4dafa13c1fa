package cn.callalin.mishu.android.service;

import android.widget.Toast;

/** A message of the update service, as a toast. */
final class ServiceMessageRunnable implements Runnable {

    private final UpdateService service;
    private final String message;

    ServiceMessageRunnable(UpdateService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(service.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
