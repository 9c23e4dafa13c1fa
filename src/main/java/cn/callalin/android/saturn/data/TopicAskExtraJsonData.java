package cn.callalin.android.saturn.data;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/** The "extraData" of a question topic: reward, best answer and the appended questions. */
public class TopicAskExtraJsonData implements Serializable {
    private int score;
    private int systemRewardScore;
    private long bestCommentId;
    private List<String> questionAppendList;

    /** Parsed from a topic's extra JSON; null when there is none or it is not a question's. */
    public static TopicAskExtraJsonData from(String extraData) {
        if (extraData == null || extraData.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(extraData, TopicAskExtraJsonData.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSystemRewardScore() {
        return systemRewardScore;
    }

    public void setSystemRewardScore(int systemRewardScore) {
        this.systemRewardScore = systemRewardScore;
    }

    public long getBestCommentId() {
        return bestCommentId;
    }

    public void setBestCommentId(long bestCommentId) {
        this.bestCommentId = bestCommentId;
    }

    public List<String> getQuestionAppendList() {
        return questionAppendList;
    }

    public void setQuestionAppendList(List<String> questionAppendList) {
        this.questionAppendList = questionAppendList;
    }
}
