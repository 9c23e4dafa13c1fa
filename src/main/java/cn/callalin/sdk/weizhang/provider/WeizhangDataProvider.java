package cn.callalin.sdk.weizhang.provider;

import cn.callalin.sdk.weizhang.cityrule.CityRuleData;

/**
 * SDK本地数据（城市查询规则）
 */
public interface WeizhangDataProvider {

    CityRuleData getCityRule(String cityCode);

    CityRuleData getCityRuleData(String cityCode);

    void saveCityRule(CityRuleData data);
}
