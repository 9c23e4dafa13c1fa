package cn.callalin.calmetec.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 可代缴的车牌省份简称（有扣分/无扣分），逗号分隔及拆分后的列表
 */
public class WzQuoteConfig implements Serializable {

    private String score;
    private String noScore;
    private List<String> scoreList;
    private List<String> noScoreList;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getNoScore() {
        return noScore;
    }

    public void setNoScore(String noScore) {
        this.noScore = noScore;
    }

    public List<String> getScoreList() {
        return scoreList;
    }

    public void setScoreList(String[] scoreList) {
        this.scoreList = scoreList == null ? null : Arrays.asList(scoreList);
    }

    public List<String> getNoScoreList() {
        return noScoreList;
    }

    public void setNoScoreList(String[] noScoreList) {
        this.noScoreList = noScoreList == null ? null : Arrays.asList(noScoreList);
    }
}
