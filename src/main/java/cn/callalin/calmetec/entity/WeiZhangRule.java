package cn.callalin.calmetec.entity;

import java.io.Serializable;

/**
 * 某地点各违章行为的占比
 */
public class WeiZhangRule implements Serializable {

    private String rule;
    private int count;
    private double percent;

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }
}
