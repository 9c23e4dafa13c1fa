package com.solvino.qichebaojia.lib.model.entity;

import java.io.Serializable;

public class Audio implements Serializable {
    private long id;
    private String title;
    private String coverImage;
    private String playUrl;
    private int duration;
    private int playCount;
    private WeMedia weMedia;
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public WeMedia getWeMedia() {
        return weMedia;
    }

    public void setWeMedia(WeMedia weMedia) {
        this.weMedia = weMedia;
    }

}
