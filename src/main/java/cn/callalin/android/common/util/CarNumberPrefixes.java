package cn.callalin.android.common.util;

import cn.callalin.android.common.weizhang.model.PrefixItem;

import java.util.ArrayList;
import java.util.List;

/** The province abbreviations of Chinese car numbers. */
public class CarNumberPrefixes {

    private static final String[][] PREFIXES = {
            {"京", "北京"}, {"津", "天津"}, {"沪", "上海"}, {"渝", "重庆"}, {"冀", "河北"},
            {"豫", "河南"}, {"云", "云南"}, {"辽", "辽宁"}, {"黑", "黑龙江"}, {"湘", "湖南"},
            {"皖", "安徽"}, {"鲁", "山东"}, {"新", "新疆"}, {"苏", "江苏"}, {"浙", "浙江"},
            {"赣", "江西"}, {"鄂", "湖北"}, {"桂", "广西"}, {"甘", "甘肃"}, {"晋", "山西"},
            {"蒙", "内蒙古"}, {"陕", "陕西"}, {"吉", "吉林"}, {"闽", "福建"}, {"贵", "贵州"},
            {"粤", "广东"}, {"青", "青海"}, {"藏", "西藏"}, {"川", "四川"}, {"宁", "宁夏"},
            {"琼", "海南"}};

    public static List<PrefixItem> getAll() {
        List<PrefixItem> items = new ArrayList<PrefixItem>();
        for (String[] p : PREFIXES) {
            items.add(new PrefixItem(p[0], p[1]));
        }
        return items;
    }
}
