package cn.callalin.calmetec.utils;

import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.entity.WzQuoteConfig;
import cn.callalin.calmetec.ticket.model.WzDealModel;
import cn.callalin.calmetec.weizhang.model.WeiZhangQueryModel;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.config.CalmetecConfigManager;
import vehicle.VehicleRepository;
import weizhang.nav.CityAreaMapper;
import weizhang.nav.UrlNavigator;
import weizhang.violation.ViolationManager;

/**
 * 由已缓存的违章查询结果汇总各车的代缴信息，以及生成违章提问链接
 */
public final class RecordJsonBuilder {

    private RecordJsonBuilder() {
    }

    /**
     * 每辆车一条：违章数、扣分、罚款、可代缴数（有扣分的记录看车牌省份是否在 score 列表，无扣分的看 noScore 列表）
     */
    public static List<WzDealModel> buildDeals(List<VehicleEntity> vehicles) {
        List<WzDealModel> deals = new ArrayList<>();
        if (vehicles == null) {
            return deals;
        }
        WzQuoteConfig quote = CalmetecConfigManager.getInstance().getWzQuote();
        for (VehicleEntity vehicle : vehicles) {
            String carNo = vehicle.getCarno();
            if (carNo == null || carNo.length() < 2) {
                continue;
            }
            String cityCode = CityAreaMapper.toCityCode(
                    VehicleRepository.getInstance().getCityNameByPrefix(carNo.substring(0, 2)));
            WeiZhangQueryModel model = ViolationManager.getCachedModel(carNo, vehicle.getCarType(), cityCode, 2);
            WzDealModel deal = new WzDealModel();
            deal.setCarNo(carNo);
            deal.setCarType(vehicle.getCarType());
            List<WeizhangRecordModel> records = model == null || model.getRecordList() == null
                    ? new ArrayList<WeizhangRecordModel>() : model.getRecordList();
            String prefix = carNo.substring(0, 1);
            boolean scoreCity = quote != null && quote.getScoreList() != null && quote.getScoreList().contains(prefix);
            boolean noScoreCity = quote != null && quote.getNoScoreList() != null && quote.getNoScoreList().contains(prefix);
            int score = 0;
            int fine = 0;
            int canDealCount = 0;
            for (WeizhangRecordModel record : records) {
                score += Math.max(0, record.getScore());
                fine += Math.max(0, record.getFine());
                boolean dealable = record.getScore() > 0 ? scoreCity : noScoreCity;
                record.setWzDeal(dealable);
                if (dealable) {
                    canDealCount++;
                }
            }
            deal.setRecordList(records);
            deal.setCount(records.size());
            deal.setScore(score);
            deal.setFine(fine);
            deal.setCanDealCount(canDealCount);
            deal.setCanDeal(canDealCount > 0);
            deals.add(deal);
        }
        return deals;
    }

    /**
     * 就这条违章向车友社区提问的发帖链接
     */
    public static String buildAskUrl(WeizhangRecordModel record) {
        StringBuilder content = new StringBuilder();
        content.append(record.getTime() == null ? "" : record.getTime())
                .append(' ').append(record.getAddress() == null ? "" : record.getAddress())
                .append(' ').append(record.getReason() == null ? "" : record.getReason());
        if (record.getFine() >= 0) {
            content.append(" 罚款").append(record.getFine()).append("元");
        }
        if (record.getScore() >= 0) {
            content.append(" 扣").append(record.getScore()).append("分");
        }
        return UrlNavigator.URL_TOPIC_PUBLISH + "ask&content=" + encode(content.toString().trim());
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
