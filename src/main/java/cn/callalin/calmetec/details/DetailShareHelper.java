/*
 * Shares a detail page as a web page. shareDetail picks a title string by fromType,
 * buildShareParams flattens whichever source object is non-null into a String map, and fastjson
 * serialises that map as the share data passed to ShareManager. The map is chosen in the order
 * weiZhang, then cityRank, then recordModel, regardless of fromType; the record branch alone
 * formats values with units and adds the loaded stats.
 */
package cn.callalin.calmetec.details;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.ShareType;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.entity.CityRankEntity;
import cn.callalin.calmetec.entity.ViolationStats;
import cn.callalin.calmetec.entity.WeiZhang;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;
import weizhang.nav.CityAreaMapper;

import com.alibaba.fastjson.JSON;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 负责详情页的各个类型的分享
 */
public class DetailShareHelper {

    private DetailShareHelper() {
    }

    /**
     * 分享
     */
    public static void shareDetail(final int fromType, WeiZhang weiZhang, CityRankEntity cityRank, WeizhangRecordModel recordModel, ViolationStats rulesInfo) {
        String title = null;
        if (fromType == CalmetecDetailActivity.FROM_RECORD) {
            title = CallalinConfig.getContext().getString(R.string.weizhangchaxun_detail);
        } else if (fromType == CalmetecDetailActivity.FROM_RANK) {
            title = CallalinConfig.getContext().getString(R.string.weizhangchaxun_quancheng_detail);
        } else if (fromType == CalmetecDetailActivity.FROM_WEIZHANG) {
            title = CallalinConfig.getContext().getString(R.string.weizhangchaxun_fujin_detail);
        }

        // An unknown fromType has no title, so nothing is shared.
        if (title == null) {
            return;
        }

        // With all three objects null the map is empty and "{}" is shared.
        Map<String, String> params = buildShareParams(weiZhang, cityRank, recordModel, rulesInfo);
        ShareManager.Params param = new ShareManager.Params(title);
        param.setShareType(ShareType.SHARE_WEBPAGE);
        param.setShareData(JSON.toJSONString(params));
        ShareManager.getInstance().share(param);
    }

    private static void putWeiZhangFields(Map<String, String> params, WeiZhang weiZhang) {
        params.put("danger", String.valueOf(weiZhang.getDanger()));
        params.put("address", weiZhang.getAddress());
        params.put("fine", String.valueOf(weiZhang.getFine()));
        params.put("score", String.valueOf(weiZhang.getScore()));

        params.put("city_code", weiZhang.getCityCode());
        params.put("city_name", weiZhang.getCityName());
        params.put("token", weiZhang.getToken());
        params.put("weizhang_count", String.valueOf(weiZhang.getWeizhangCount()));
        // car_weizhang_count holds getVehicleCount(), unlike weizhang_count; the city rank branch
        // uses the same mapping.
        params.put("car_weizhang_count", String.valueOf(weiZhang.getVehicleCount()));
    }

    private static void putCityRankFields(Map<String, String> params, CityRankEntity cityRank) {
        params.put("danger", String.valueOf(cityRank.getDanger()));
        params.put("address", cityRank.getAddress());
        params.put("fine", String.valueOf(cityRank.getFine()));
        params.put("score", String.valueOf(cityRank.getScore()));
        params.put("city_code", cityRank.getCityCode());
        params.put("token", cityRank.getToken());
        params.put("city_name", cityRank.getCityName());
        params.put("weizhang_count", String.valueOf(cityRank.getWeizhangCount()));
        params.put("car_weizhang_count", String.valueOf(cityRank.getVehicleCount()));
    }

    private static void putRecordFields(Map<String, String> params, WeizhangRecordModel recordModel, ViolationStats rulesInfo) {
        params.put("time", recordModel.getTime());
        params.put("address", recordModel.getAddress());
        params.put("reason", recordModel.getReason());

        params.put("danger", String.valueOf(recordModel.getDanger()));
        // Negative values become "未知", and others get a unit: a score of 3 becomes "3分" and a fine
        // of 200 becomes "200元". The other two branches send the bare numbers.
        params.put("score", recordModel.getScore() < 0 ? "未知" : recordModel.getScore() + "分");
        params.put("fine", recordModel.getFine() < 0 ? "未知" : recordModel.getFine() + "元");

        params.put("city_code", recordModel.getCityCode());
        // The city name is looked up from the record's city code through CityAreaMapper instead of
        // being read from the record.
        params.put("city_name", CityAreaMapper.toCityName(recordModel.getCityCode()));
        params.put("token", recordModel.getToken());

        // These four keys appear only after DetailDataLoader has delivered stats; otherwise a
        // record share lacks my_count, percent, che_you_count and car_weizhang_count.
        if (rulesInfo != null) {
            params.put("my_count", String.valueOf(rulesInfo.getPoints()));
            // getFine() is formatted as a fraction: 0.25 gives "25%", and 0.004 rounds to "0%",
            // which is then replaced by "<1%".
            String percentText = NumberFormat.getPercentInstance().format(rulesInfo.getFine());
            if ("0%".equals(percentText)) {
                percentText = "<1%";
            }
            params.put("percent", percentText);
            params.put("che_you_count", String.valueOf(rulesInfo.getCount()));
            params.put("car_weizhang_count", String.valueOf(rulesInfo.getVehicleCount()));
        }
    }

    public static Map<String, String> buildShareParams(WeiZhang weiZhang, CityRankEntity cityRank,
                                                        WeizhangRecordModel recordModel, ViolationStats rulesInfo) {
        Map<String, String> params = new HashMap<>();
        if (weiZhang != null) {
            putWeiZhangFields(params, weiZhang);
        } else if (cityRank != null) {
            putCityRankFields(params, cityRank);
        } else if (recordModel != null) {
            putRecordFields(params, recordModel, rulesInfo);
        }
        return params;
    }

}
