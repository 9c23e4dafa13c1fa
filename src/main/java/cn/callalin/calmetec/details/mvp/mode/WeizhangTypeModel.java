package cn.callalin.calmetec.details.mvp.mode;

import cn.callalin.calmetec.entity.WeiZhangRule;

import java.util.List;

/**
 * 违章地点各违章行为的占比列表
 */
public class WeizhangTypeModel {

    private final List<WeiZhangRule> rules;

    public WeizhangTypeModel(List<WeiZhangRule> rules) {
        this.rules = rules;
    }

    public List<WeiZhangRule> getRules() {
        return rules;
    }
}
