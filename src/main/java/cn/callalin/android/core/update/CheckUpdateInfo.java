package cn.callalin.android.core.update;

import java.io.Serializable;

/**
 * What the update service offers: the newest version, where to get it, what is new, and the
 * addresses to report download and install to.
 */
public class CheckUpdateInfo implements Serializable {

    private String version;
    private int versionCode;
    private String downloadUrl;
    private String description;
    private TrackAction trackAction;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public TrackAction getTrackAction() {
        return trackAction;
    }

    public void setTrackAction(TrackAction trackAction) {
        this.trackAction = trackAction;
    }

    /** Addresses reporting the steps of an update. */
    public static class TrackAction implements Serializable {
        private TrackActionItem download;
        private TrackActionItem install;

        public TrackActionItem getDownload() {
            return download;
        }

        public void setDownload(TrackActionItem download) {
            this.download = download;
        }

        public TrackActionItem getInstall() {
            return install;
        }

        public void setInstall(TrackActionItem install) {
            this.install = install;
        }
    }

    /** The address to call when a step completes. */
    public static class TrackActionItem implements Serializable {
        private String complete;

        public String getComplete() {
            return complete;
        }

        public void setComplete(String complete) {
            this.complete = complete;
        }
    }
}
