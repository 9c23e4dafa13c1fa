/*
 * Holds one entry of the user's favorites list: a topic plus the time it was favorited. It exposes
 * that entry through TopicViewFrame.TopicViewFrameData, so the shared topic view can show it like
 * any other topic. Most members are plain accessors, and the rest adapt this record to that
 * interface. The type bitmask backs the lock, Jinghua and Zhiding flags. Author fields are read
 * through the nested author object. The favor time stands in for the from-now time. The zan-list,
 * Jinghua-time and hot-time queries return fixed empty values.
 */
package cn.callalin.android.saturn.api.data.message;

import cn.callalin.android.saturn.api.data.UserSimpleJsonData;
import cn.callalin.android.saturn.data.Audio;
import cn.callalin.android.saturn.data.ImageData;
import cn.callalin.android.saturn.data.Video;
import cn.callalin.android.saturn.topic.view.TopicViewFrame;

import java.io.Serializable;
import java.util.List;

public class MyFavorJsonData implements TopicViewFrame.TopicViewFrameData, Serializable {
    private long favorId;    // 收藏id
    private boolean deleted;  // 是否为已删除的话题
    private long topicId;
    private long clubId;
    private String clubName;
    private long createTime;  // 话题创建时间
    private UserSimpleJsonData author;
    private String title;
    private String summary;
    private List<ImageData> imageList;
    private int type;  // 0x01 精华 0x02 置顶 0x04查看权限
    private int attr;
    private int topicType;
    private int contentType;
    private String webId;
    private String tagName;
    private long tagId;
    private long lastReplyTime;
    /**
     * Time the topic was favorited; getFromNowTime returns this rather than createTime, so callers
     * asking for the from-now time get the favoriting time, not the topic's creation time.
     */
    private long favorTime;
    private boolean zanable;
    private int zanCount;
    private int commentCount;
    private String location;
    private String extraData;
    private Video video;
    private Audio audio;
    private int topicOperation;

    @Override
    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType){
        this.contentType = contentType;
    }

    @Override
    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    /**
     * Always false for this type, whatever the fields hold.
     */
    @Override
    public boolean isFade() {
        return false;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }
    /**
     * Reads the identity from the author object, so author must be set before this is called, or a
     * NullPointerException follows.
     */
    @Override
    public int getIdentity() {
        return getAuthor().getIdentity();
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    @Override
    public String getExtraData() {
        return extraData;
    }

    @Override
    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Each flag reads one bit of type; for type = 0x05 (0x04 | 0x01), isLocked and isJinghua are
     * true and isZhiding is false.
     */
    @Override
    public boolean isLocked() {
        return (type & 0x04) == 0x04;
    }

    @Override
    public boolean isJinghua() {
        return (type & 0x01) == 0x01;
    }

    @Override
    public boolean isZhiding() {
        return (type & 0x02) == 0x02;
    }

    /**
     * Each setter changes only its own bit and keeps the others: with type = 0x05,
     * setJinghua(false) gives 0x05 & ~0x01 = 0x04, and setZhiding(true) then gives 0x04 | 0x02 =
     * 0x06.
     */
    @Override
    public void setJinghua(boolean jinghua) {
        if(jinghua)
            type = type | 0x01;
        else
            type = type & (~0x01);
    }


    @Override
    public void setZhiding(boolean zhiding) {
        if(zhiding)
            type = type | 0x02;
        else
            type = type & (~0x02);
    }

    @Override
    public void setLocked(boolean locked){
        if(locked)
            type = type | 0x04;
        else
            type = type & (~0x04);
    }


    public long getFavorId() {
        return favorId;
    }

    public void setFavorId(long favorId) {
        this.favorId = favorId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public long getClubId() {
        return clubId;
    }

    @Override
    public String getClubName(){
        return clubName;
    }

    public void setClubName(String clubName){
        this.clubName = clubName;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public UserSimpleJsonData getAuthor() {
        return author;
    }

    public void setAuthor(UserSimpleJsonData author) {
        this.author = author;
    }

    @Override
    public int getAttr() {
        return attr;
    }

    public void setAttr(int attr) {
        this.attr = attr;
    }

    /**
     * Replaces all flag bits at once, unlike the per-bit setters above, which keep the bits they
     * don't touch; there is no getter for the raw value.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * The interface's content is served from summary, so setSummary also changes what getContent
     * returns.
     */
    @Override
    public String getContent() {
        return summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public List<ImageData> getImageList() {
        return imageList;
    }

    @Override
    public long getFromNowTime() {
        return favorTime;
    }

    public long getFavorTime() {
        return favorTime;
    }

    public void setFavorTime(long favorTime) {
        this.favorTime = favorTime;
    }

    public void setImageList(List<ImageData> imageList) {
        this.imageList = imageList;
    }

    @Override
    public String getTagName() {
        return tagName;
    }

    /**
     * getUserName, getUserId and getAvatar all delegate to author and share the non-null
     * requirement of getIdentity.
     */
    @Override
    public String getUserName() {
        return getAuthor().getName();
    }

    @Override
    public String getUserId() {
        return getAuthor().getUserId();
    }

    @Override
    public String getAvatar() {
        return getAuthor().getAvatar();
    }

    @Override
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public long getTagId() {
        return tagId;
    }

    @Override
    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    @Override
    public long getLastReplyTime() {
        return lastReplyTime;
    }

    public void setLastReplyTime(long lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }

    @Override
    public boolean isZanable() {
        return zanable;
    }

    @Override
    public void setZanable(boolean zanable){
        this.zanable = zanable;
    }

    @Override
    public int getZanCount() {
        return zanCount;
    }

    /**
     * The record keeps only zanCount, not the users behind it: getZanList always returns null and
     * setZanList discards its argument, so callers must handle a null list.
     */
    @Override
    public List<UserSimpleJsonData> getZanList(){
        return null;
    }

    @Override
    public void setZanCount(int zanCount){
        this.zanCount = zanCount;
    }

    @Override
    public void setZanList(List<UserSimpleJsonData> zanList){

    }

    public void setTopicOperation(int topicOperation){
        this.topicOperation = topicOperation;
    }

    @Override
    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount){
        this.commentCount = commentCount;
    }
    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public int getTopicOperation() {
        return topicOperation;
    }

    public void setLocation(String location) {
        this.location = location;
    }
    /**
     * This record carries neither a Jinghua time nor a hot time; both getters report 0.
     */
    @Override
    public long getJinghuaTime(){
        return 0;
    }
    @Override
    public long getHotTime(){
        return 0;
    }

    /**
     * Returns the same author reference as getAuthor, so changes made through either are seen by
     * both.
     */
    @Override
    public UserSimpleJsonData getUser() {
        return author;
    }
}
