package cn.callalin.kaka.android;

/** Runs the pending camera/video/audio result once the screen has resumed. */
final class RefreshRunnable implements Runnable {

    private final AccidentRecord record;

    RefreshRunnable(AccidentRecord record) {
        this.record = record;
    }

    @Override
    public void run() {
        PendingTask task = record.pendingTask;
        AccidentRecord.clearPendingTask(record);
        if (task != null) {
            task.execute();
        }
    }
}
