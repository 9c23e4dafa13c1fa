package cn.callalin.android.common.util;

import cn.callalin.android.common.data.CitySet;
import cn.callalin.android.common.utils.CityUtils;
import cn.callalin.sdk.weizhang.model.CityConfig;
import cn.callalin.sdk.weizhang.model.CityParam;
import cn.callalin.sdk.weizhang.model.CityRule;
import cn.callalin.sdk.weizhang.model.RuleItem;

import java.util.List;

/** A city's query rule in the {@link CityRule} form (same data as {@link CityUtils#getCityConfig}). */
public class CityRuleManager {

    public static CityRule getCityRule(String city) {
        CityConfig config = CityUtils.getCityConfig(city);
        if (config == null) {
            return null;
        }
        CityRule rule = new CityRule();
        rule.setMessage(config.getTip());
        rule.setUnit(config.getTip());
        for (CityParam p : config.getParamList()) {
            rule.getItems().add(new RuleItem(p.getKey(), p.getName(), p.getLength()));
        }
        return rule;
    }

    public static List<CitySet> getCities() {
        return CityUtils.getCityList();
    }
}
