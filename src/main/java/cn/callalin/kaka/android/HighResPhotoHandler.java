package cn.callalin.kaka.android;

import android.content.Intent;

import cn.callalin.kaka.android.util.CarBrandLoader;

import java.io.File;
import java.util.UUID;

/** A full-size photo taken (request 1983): copied as it is, with a thumbnail. */
final class HighResPhotoHandler extends PendingTask {

    private final Intent data;

    HighResPhotoHandler(AccidentRecord record, Intent data) {
        super(record);
        this.data = data;
    }

    @Override
    void execute() {
        AccidentRecord.processPhoto(record, data, record.tempFile, true, record.getRecordData().getPhotoPaths());
    }
}
