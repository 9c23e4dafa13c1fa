package cn.callalin.android.common;

/** Resource ids of the string type used by this module's legacy screens (one resource set for all apps). */
public final class Strings {
    private Strings() {
    }

    public static final int feedback_url = cn.callalin.android.common.R.string.feedback_url;
    public static final int product = cn.callalin.android.common.R.string.product;
    public static final int software_download_url_1 = cn.callalin.android.common.R.string.software_download_url_1;
    public static final int software_download_url_2 = cn.callalin.android.common.R.string.software_download_url_2;
    public static final int software_more_url = cn.callalin.android.common.R.string.software_more_url;
    public static final int software_share_text_1 = cn.callalin.android.common.R.string.software_share_text_1;
    public static final int software_share_text_2 = cn.callalin.android.common.R.string.software_share_text_2;
}
