package cn.callalin.android.core.ui.page;

import java.io.File;

/**
 * A web page kept for offline opening: its id, address and the local copy.
 */
public class Page {

    private final long id;
    private final String url;
    private final File file;

    public Page(long id, String url, File file) {
        this.id = id;
        this.url = url;
        this.file = file;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }
}
