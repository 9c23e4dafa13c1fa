package cn.callalin.android.saturn.api.data.detail;

import java.util.List;

import cn.callalin.android.saturn.api.data.UserSimpleJsonData;
import cn.callalin.android.saturn.data.Audio;
import cn.callalin.android.saturn.data.ImageData;
import cn.callalin.android.saturn.data.Video;
import cn.callalin.android.saturn.topic.view.TopicViewFrame;

/** A topic with everything the detail page shows. */
public class TopicDetailJsonData implements TopicViewFrame.TopicViewFrameData {
    private long topicId;
    private long clubId;
    private String clubName;
    private int topicType;
    private int contentType;
    private int attr;
    private String title;
    private String content;
    private UserSimpleJsonData author;
    private List<ImageData> imageList;
    private String extraData;
    private String webId;
    private boolean zanable;
    private boolean favorable;
    private boolean locked;
    private boolean zhiding;
    private boolean jinghua;
    private int zanCount;
    private List<UserSimpleJsonData> zanList;
    private int commentCount;
    private long createTime;
    private long lastReplyTime;
    private long jinghuaTime;
    private long hotTime;
    private String location;
    private Audio audio;
    private Video video;
    private int topicOperation;
    private long tagId;
    private String tagName;
    private boolean fade;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getAttr() {
        return attr;
    }

    public void setAttr(int attr) {
        this.attr = attr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserSimpleJsonData getAuthor() {
        return author;
    }

    public void setAuthor(UserSimpleJsonData author) {
        this.author = author;
    }

    public List<ImageData> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageData> imageList) {
        this.imageList = imageList;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public boolean isZanable() {
        return zanable;
    }

    public void setZanable(boolean zanable) {
        this.zanable = zanable;
    }

    public boolean isFavorable() {
        return favorable;
    }

    public void setFavorable(boolean favorable) {
        this.favorable = favorable;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isZhiding() {
        return zhiding;
    }

    public void setZhiding(boolean zhiding) {
        this.zhiding = zhiding;
    }

    public boolean isJinghua() {
        return jinghua;
    }

    public void setJinghua(boolean jinghua) {
        this.jinghua = jinghua;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public List<UserSimpleJsonData> getZanList() {
        return zanList;
    }

    public void setZanList(List<UserSimpleJsonData> zanList) {
        this.zanList = zanList;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastReplyTime() {
        return lastReplyTime;
    }

    public void setLastReplyTime(long lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }

    public long getJinghuaTime() {
        return jinghuaTime;
    }

    public void setJinghuaTime(long jinghuaTime) {
        this.jinghuaTime = jinghuaTime;
    }

    public long getHotTime() {
        return hotTime;
    }

    public void setHotTime(long hotTime) {
        this.hotTime = hotTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public int getTopicOperation() {
        return topicOperation;
    }

    public void setTopicOperation(int topicOperation) {
        this.topicOperation = topicOperation;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isFade() {
        return fade;
    }

    public void setFade(boolean fade) {
        this.fade = fade;
    }

    @Override
    public UserSimpleJsonData getUser() {
        return author;
    }

    @Override
    public String getUserId() {
        return author == null ? null : author.getUserId();
    }

    @Override
    public String getUserName() {
        return author == null ? null : author.getName();
    }

    @Override
    public String getAvatar() {
        return author == null ? null : author.getAvatar();
    }

    @Override
    public int getIdentity() {
        return author == null ? 0 : author.getIdentity();
    }

    @Override
    public long getFromNowTime() {
        return System.currentTimeMillis() - createTime;
    }
}
