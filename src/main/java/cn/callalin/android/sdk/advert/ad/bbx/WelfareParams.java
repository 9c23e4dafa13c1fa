package cn.callalin.android.sdk.advert.ad.bbx;

import java.io.Serializable;

/**
 * Parameters of the welfare (benefits) ad page: its title.
 */
public class WelfareParams implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String DEFAULT_TITLE = "福利";

    private final String title;

    public WelfareParams() {
        this(DEFAULT_TITLE);
    }

    public WelfareParams(String title) {
        this.title = title == null ? DEFAULT_TITLE : title;
    }

    public String getTitle() {
        return title;
    }
}
