package cn.callalin.android.recorder.video.entities;

import java.io.File;
import java.util.Comparator;

/** Newest file first, so the oldest are at the end of the list. */
class FileTimeComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
