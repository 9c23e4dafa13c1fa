package com.solvino.qichebaojia.lib.app.conditionselectcar;

import com.solvino.qichebaojia.lib.model.entity.PriceRange;

import java.util.Arrays;
import java.util.List;

/**
 * The fixed choices of condition-based car selection (name shown, param sent) and the price chips.
 */
public final class ConditionSelectionCarConditions {
    private ConditionSelectionCarConditions() {
    }

    public static final List<ConditionItem> CONDITION_LEVEL = Arrays.asList(
            new ConditionItem("微型车", "a00"), new ConditionItem("小型车", "a0"), new ConditionItem("紧凑型车", "a"),
            new ConditionItem("中型车", "b"), new ConditionItem("中大型车", "c"), new ConditionItem("豪华车", "d"),
            new ConditionItem("小型SUV", "suva0"), new ConditionItem("紧凑型SUV", "suva"), new ConditionItem("中型SUV", "suvb"),
            new ConditionItem("中大型SUV", "suvc"), new ConditionItem("全尺寸SUV", "suvd"), new ConditionItem("MPV", "mpv"),
            new ConditionItem("跑车", "s"), new ConditionItem("皮卡", "p"), new ConditionItem("微面", "mb"));

    public static final List<ConditionItem> CONDITION_NEW_ENERGY_FUEL = Arrays.asList(
            new ConditionItem("纯电动", "4"), new ConditionItem("插电混动", "5"), new ConditionItem("油电混动", "3"),
            new ConditionItem("增程式", "6"));

    public static final List<ConditionItem> CONDITION_STRUCTURE = Arrays.asList(
            new ConditionItem("两厢", "1"), new ConditionItem("三厢", "2"), new ConditionItem("掀背", "3"),
            new ConditionItem("旅行版", "4"), new ConditionItem("硬顶敞篷", "5"), new ConditionItem("软顶敞篷", "6"));

    public static final List<ConditionItem> CONDITION_SEAT = Arrays.asList(
            new ConditionItem("2座", "2"), new ConditionItem("4座", "4"), new ConditionItem("5座", "5"),
            new ConditionItem("6座", "6"), new ConditionItem("7座", "7"), new ConditionItem("7座以上", "8"));

    public static final List<ConditionItem> CONDITION_SPEC = Arrays.asList(
            new ConditionItem("四驱", "4wd"), new ConditionItem("天窗", "sunroof"), new ConditionItem("自动空调", "autoac"),
            new ConditionItem("倒车影像", "camera"), new ConditionItem("自适应巡航", "acc"), new ConditionItem("真皮座椅", "leather"));

    /**
     * Price chips in 10,000 yuan.
     */
    public static final List<PriceRange> PRICE_RANGES = PriceRange.getPriceRangeList();

    public static final List<PriceRange> priceRanges = PRICE_RANGES;

    /**
     * The name of the choice sent as key, or the key itself when unknown.
     */
    public static String findConditionItem(List<ConditionItem> list, String key) {
        if (list != null) {
            for (ConditionItem item : list) {
                if (item.getParam() != null && item.getParam().equals(key)) {
                    return item.getName();
                }
            }
        }
        return key;
    }
}
