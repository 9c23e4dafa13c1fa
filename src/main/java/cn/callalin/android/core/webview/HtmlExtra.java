package cn.callalin.android.core.webview;

import java.io.Serializable;

/**
 * What an in-app web page shows: the URL, its title and title bar, the share menu, and the ad it
 * belongs to.
 */
public class HtmlExtra implements Serializable {

    private String url;
    private String title;
    private boolean showTitleBar = true;
    private boolean showShare;
    private String adId;
    private String resourceId;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public boolean isShowShare() {
        return showShare;
    }

    public String getAdId() {
        return adId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public static class Builder {
        private final HtmlExtra extra = new HtmlExtra();

        public Builder setUrl(String url) {
            extra.url = url;
            return this;
        }

        public Builder url(String url) {
            return setUrl(url);
        }

        public Builder setTitle(String title) {
            extra.title = title;
            return this;
        }

        public Builder setShowTitleBar(boolean show) {
            extra.showTitleBar = show;
            return this;
        }

        public Builder showTitleBar(boolean show) {
            return setShowTitleBar(show);
        }

        public Builder setShowShare(boolean show) {
            extra.showShare = show;
            return this;
        }

        public Builder showShareMenu(boolean show) {
            return setShowShare(show);
        }

        public Builder setAdId(String adId) {
            extra.adId = adId;
            return this;
        }

        public Builder setResourceId(String resourceId) {
            extra.resourceId = resourceId;
            return this;
        }

        public HtmlExtra build() {
            HtmlExtra copy = new HtmlExtra();
            copy.url = extra.url;
            copy.title = extra.title;
            copy.showTitleBar = extra.showTitleBar;
            copy.showShare = extra.showShare;
            copy.adId = extra.adId;
            copy.resourceId = extra.resourceId;
            return copy;
        }
    }
}
