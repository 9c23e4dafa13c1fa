package cn.callalin.kaka.android;

/** Work on a camera, video or audio result, run once the record screen is back in front. */
abstract class PendingTask {

    final AccidentRecord record;

    PendingTask(AccidentRecord record) {
        this.record = record;
    }

    abstract void execute();
}
