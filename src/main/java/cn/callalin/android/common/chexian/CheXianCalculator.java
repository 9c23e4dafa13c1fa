package cn.callalin.android.common.chexian;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Works out three insurance packages (basic, economy, full) for a private car from its price and
 * age, at the chosen company's discount. Prices in yuan.
 */
public final class CheXianCalculator {
    private static final int JIAOQIANG = 950;
    private static final int SANZHE_20 = 1270;
    private static final int SANZHE_50 = 1721;

    private CheXianCalculator() {
    }

    public static ArrayList<CheXianDataItem> calculate(CheXianQuoteParams params) {
        if (params.getPrice() <= 0) {
            throw new IllegalArgumentException("请输入正确的新车购置价！");
        }
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        int age = params.isNewCar() ? 0 : Math.max(0, thisYear - params.getYear());
        if (age > 30) {
            throw new IllegalArgumentException("请选择正确的购车年份！");
        }
        double value = params.getPrice() * 10000d * Math.max(0.2, 1 - 0.06 * age);
        double ageFactor = age < 2 ? 1.0 : age < 6 ? 1.1 : 1.2;
        int cheSun = (int) Math.round((459 + value * 0.01088) * ageFactor);
        int daoQiang = (int) Math.round((120 + value * 0.0049) * ageFactor);
        int buJiMian = (int) Math.round((cheSun + SANZHE_50) * 0.15);
        double discount = discountOf(params.getBrandName());

        ArrayList<CheXianDataItem> items = new ArrayList<CheXianDataItem>();
        items.add(item("基本型", discount, new String[] {"交强险", "第三者责任险(20万)"}, new int[] {JIAOQIANG, SANZHE_20}));
        items.add(item("经济型", discount, new String[] {"交强险", "车辆损失险", "第三者责任险(50万)"},
                new int[] {JIAOQIANG, cheSun, SANZHE_50}));
        items.add(item("全面型", discount, new String[] {"交强险", "车辆损失险", "第三者责任险(50万)", "全车盗抢险", "不计免赔险"},
                new int[] {JIAOQIANG, cheSun, SANZHE_50, daoQiang, buJiMian}));
        return items;
    }

    /** The company's discount on the commercial part (the compulsory part is never discounted). */
    static double discountOf(String brand) {
        if ("平安".equals(brand)) {
            return 0.70;
        }
        if ("阳光".equals(brand)) {
            return 0.68;
        }
        if ("大地".equals(brand)) {
            return 0.72;
        }
        return 0.85;
    }

    private static CheXianDataItem item(String name, double discount, String[] parts, int[] prices) {
        int original = 0;
        int price = 0;
        StringBuilder detail = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            original += prices[i];
            int p = i == 0 ? prices[i] : (int) Math.round(prices[i] * discount);
            price += p;
            detail.append(parts[i]).append("：").append(p).append("元\n");
        }
        detail.append("合计：").append(price).append("元");
        return new CheXianDataItem(name, price, original, detail.toString());
    }
}
