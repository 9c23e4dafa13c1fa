package cn.callalin.android.recorder.video.activity;

/** Shows the recording time (mm:ss) once a second while recording. */
class RecordingTimerTask implements Runnable {
    private final VideoRecorderActivity activity;
    private final long start = System.currentTimeMillis();

    RecordingTimerTask(VideoRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.recording || activity.isFinishing()) {
            activity.timerView.setText("");
            return;
        }
        long seconds = (System.currentTimeMillis() - start) / 1000 + 1;
        activity.timerView.setText(String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        activity.timerView.postDelayed(this, 1000);
    }
}
