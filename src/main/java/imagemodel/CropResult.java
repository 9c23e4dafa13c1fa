package imagemodel;

import java.io.File;

/**
 * The cropped image file, or null when cropping failed.
 */
public class CropResult {
    private final File file;

    public CropResult(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
