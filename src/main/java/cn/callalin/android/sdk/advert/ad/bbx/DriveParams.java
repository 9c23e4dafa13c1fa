package cn.callalin.android.sdk.advert.ad.bbx;

import java.io.Serializable;

/**
 * Parameters of the test-drive ad page: its title.
 */
public class DriveParams implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String DEFAULT_TITLE = "试驾";

    private final String title;

    public DriveParams() {
        this(DEFAULT_TITLE);
    }

    public DriveParams(String title) {
        this.title = title == null ? DEFAULT_TITLE : title;
    }

    public String getTitle() {
        return title;
    }
}
