package cn.callalin.android.core.update.db;

import cn.callalin.android.core.db.IdEntity;

/**
 * A downloaded update package, row of t_download_apk.
 */
public class DownloadApkEntity extends IdEntity {
    public static final String TABLE_NAME = "t_download_apk";

    private int downloadedVersionCode;
    private String storePath;
    private String url;

    public int getDownloadedVersionCode() {
        return downloadedVersionCode;
    }

    public void setDownloadedVersionCode(int downloadedVersionCode) {
        this.downloadedVersionCode = downloadedVersionCode;
    }

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
