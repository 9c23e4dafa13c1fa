/*
 * Carries a score and converts it to and from JSON with fastjson.
 */
package cn.callalin.android.saturn.data;

import com.alibaba.fastjson.JSON;

public class TopicAskSubmitExtra {
    private int score;

    public TopicAskSubmitExtra(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public TopicAskSubmitExtra() {
    }

    public static TopicAskSubmitExtra from(String input) {
        // A null parse result and any exception both fall back to a score of 0, so from never
        // returns null.
        TopicAskSubmitExtra data = null;
        try {
            data = JSON.parseObject(input, TopicAskSubmitExtra.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data == null ? new TopicAskSubmitExtra(0) : data;
    }

    public String toJson() {
        return JSON.toJSONString(this);
    }
}
