package cn.callalin.kaka.android;

import android.content.Intent;

import cn.callalin.kaka.android.util.CarBrandLoader;

import java.io.File;
import java.util.UUID;

/** A recording made (request 1985): moved into the record folder. */
final class AudioCaptureHandler extends PendingTask {

    private final Intent data;

    AudioCaptureHandler(AccidentRecord record, Intent data) {
        super(record);
        this.data = data;
    }

    @Override
    void execute() {
        AccidentRecord.processAudio(record, data, new File(CarBrandLoader.getMediaDir(), UUID.randomUUID().toString() + ".amr"));
    }
}
