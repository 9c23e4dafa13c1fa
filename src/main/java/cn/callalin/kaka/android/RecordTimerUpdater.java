package cn.callalin.kaka.android;

/** Shows the recorded time (mm:ss) once a second. */
final class RecordTimerUpdater implements Runnable {

    private final AudioRecorder recorder;

    RecordTimerUpdater(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        if (recorder.recording) {
            AudioRecorder.updateTimeText(recorder);
        }
    }
}
