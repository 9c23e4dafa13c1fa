package cn.callalin.android.framework.video.lib.api;

import java.io.Serializable;

/** How the detail page is shown: the owner's settings button, and where it was opened from. */
public class VideoDetailOptions implements Serializable {
    private final boolean showSettingForSelf;
    private final String from;

    VideoDetailOptions(Builder builder) {
        showSettingForSelf = builder.showSettingForSelf;
        from = builder.from;
    }

    public boolean isShowSettingForSelf() {
        return showSettingForSelf;
    }

    public String getFrom() {
        return from;
    }

    public static class Builder {
        private boolean showSettingForSelf;
        private String from = "未知";

        public Builder setShowSettingForSelf(boolean showSettingForSelf) {
            this.showSettingForSelf = showSettingForSelf;
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public VideoDetailOptions build() {
            return new VideoDetailOptions(this);
        }
    }
}
