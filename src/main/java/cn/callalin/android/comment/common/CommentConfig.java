package cn.callalin.android.comment.common;

import java.io.Serializable;

/**
 * The comment place (place token and topic) a view shows, and how rows look.
 */
public class CommentConfig implements Serializable {
    public enum App {
        WEI_ZHANG, JIA_KAO, MAI_CHE_BAO_DIAN
    }

    private final String placeToken;
    private final String topic;
    private boolean showZan;
    private boolean showJingIcon;
    private boolean showFloor = true;
    private App app;

    public CommentConfig(String placeToken, String topic) {
        this.placeToken = placeToken;
        this.topic = topic;
    }

    public String getPlaceToken() {
        return placeToken;
    }

    public String getTopic() {
        return topic;
    }

    public boolean isShowZan() {
        return showZan;
    }

    public void setShowZan(boolean showZan) {
        this.showZan = showZan;
    }

    public boolean isShowJingIcon() {
        return showJingIcon;
    }

    public void setShowJingIcon(boolean showJingIcon) {
        this.showJingIcon = showJingIcon;
    }

    public boolean isShowFloor() {
        return showFloor;
    }

    public void setShowFloor(boolean showFloor) {
        this.showFloor = showFloor;
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }
}
