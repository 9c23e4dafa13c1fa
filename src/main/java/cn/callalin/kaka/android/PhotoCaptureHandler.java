package cn.callalin.kaka.android;

import android.content.Intent;

import cn.callalin.kaka.android.util.CarBrandLoader;

import java.io.File;
import java.util.UUID;

/** A photo taken (request 1982): scaled down and kept with a thumbnail. */
final class PhotoCaptureHandler extends PendingTask {

    private final Intent data;

    PhotoCaptureHandler(AccidentRecord record, Intent data) {
        super(record);
        this.data = data;
    }

    @Override
    void execute() {
        AccidentRecord.processPhoto(record, data, record.tempFile, false, record.getRecordData().getPhotoPaths());
    }
}
