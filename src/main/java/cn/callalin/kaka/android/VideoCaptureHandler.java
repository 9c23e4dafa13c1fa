package cn.callalin.kaka.android;

import android.content.Intent;

import cn.callalin.kaka.android.util.CarBrandLoader;

import java.io.File;
import java.util.UUID;

/** A video taken (request 1984): copied into the record folder. */
final class VideoCaptureHandler extends PendingTask {

    private final Intent data;

    VideoCaptureHandler(AccidentRecord record, Intent data) {
        super(record);
        this.data = data;
    }

    @Override
    void execute() {
        AccidentRecord.processVideo(record, data, new File(CarBrandLoader.getMediaDir(), UUID.randomUUID().toString() + ".3gp"));
    }
}
