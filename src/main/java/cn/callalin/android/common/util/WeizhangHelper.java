package cn.callalin.android.common.util;

import android.app.Activity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.data.PrefixItem;
import cn.callalin.android.common.weizhang.data.WeizhangQuery;
import cn.callalin.sdk.weizhang.model.CityRule;
import cn.callalin.sdk.weizhang.model.JiaoGuanJuInfo;
import cn.callalin.sdk.weizhang.model.ParamInfo;
import cn.callalin.sdk.weizhang.model.ParamItem;

/**
 * Violation query of the legacy apps: the traffic bureaus (交管局) known to the app, with the
 * inputs each one needs (asset data/jiaoguanju.txt), the plate prefixes, and the query itself
 * against the violation server, including the validate-code step.
 */
public class WeizhangHelper {

    static final String QUERY_URL = "http://api.weizhang.example/query.ashx";
    /** One bureau a line: city|bureau|plate prefix|description|key:name:length,... */
    private static final String BUREAU_ASSET = "data/jiaoguanju.txt";

    private static final String[][] PREFIXES = {
            {"京", "北京"}, {"津", "天津"}, {"沪", "上海"}, {"渝", "重庆"}, {"冀", "河北"}, {"晋", "山西"},
            {"蒙", "内蒙古"}, {"辽", "辽宁"}, {"吉", "吉林"}, {"黑", "黑龙江"}, {"苏", "江苏"}, {"浙", "浙江"},
            {"皖", "安徽"}, {"闽", "福建"}, {"赣", "江西"}, {"鲁", "山东"}, {"豫", "河南"}, {"鄂", "湖北"},
            {"湘", "湖南"}, {"粤", "广东"}, {"桂", "广西"}, {"琼", "海南"}, {"川", "四川"}, {"贵", "贵州"},
            {"云", "云南"}, {"藏", "西藏"}, {"陕", "陕西"}, {"甘", "甘肃"}, {"青", "青海"}, {"宁", "宁夏"},
            {"新", "新疆"}};

    private static List<String[]> bureauLines;

    protected WeizhangHelper() {
    }

    // ------------------------------------------------------------------ bureaus and prefixes

    /** The 31 province plate prefixes with their province names. */
    public static List<PrefixItem> getCarNumberPrefixes() {
        List<PrefixItem> items = new ArrayList<PrefixItem>();
        for (String[] p : PREFIXES) {
            items.add(new PrefixItem(p[0], p[1]));
        }
        return items;
    }

    /** The bureau of that name, or null when the app does not know it. */
    public static JiaoGuanJuInfo getJiaoGuanJuInfo(String name) {
        if (name == null) {
            return null;
        }
        for (String[] line : bureaus()) {
            if (name.equals(line[1])) {
                return toInfo(line);
            }
        }
        return null;
    }

    /** The bureaus of a city; empty when none is known. */
    public static List<JiaoGuanJuInfo> getJiaoGuanJuList(String cityName) {
        List<JiaoGuanJuInfo> list = new ArrayList<JiaoGuanJuInfo>();
        if (cityName == null) {
            return list;
        }
        for (String[] line : bureaus()) {
            if (cityName.equals(line[0])) {
                list.add(toInfo(line));
            }
        }
        return list;
    }

    /**
     * The query rule of a city (of its first bureau): its note and the inputs the bureau needs;
     * null when the city has no known bureau.
     */
    public static CityRule getCityRule(String cityName) {
        for (String[] line : bureaus()) {
            if (line[0].equals(cityName)) {
                JiaoGuanJuInfo info = toInfo(line);
                CityRule rule = new CityRule();
                rule.setMessage(info.getDescription());
                List<ParamItem> items = new ArrayList<ParamItem>();
                for (ParamInfo p : info.getParams()) {
                    items.add(new ParamItem(p.getKey(), p.getName(), p.getLength()));
                }
                rule.setParamItems(items);
                return rule;
            }
        }
        return null;
    }

    /** The plate prefix of the bureau's city, "" when the bureau is unknown. */
    public static String getCarNumberPrefix(String jiaoGuanJu) {
        JiaoGuanJuInfo info = getJiaoGuanJuInfo(jiaoGuanJu);
        return info == null || info.getCarNumberPrefix() == null ? "" : info.getCarNumberPrefix();
    }

    private static synchronized List<String[]> bureaus() {
        if (bureauLines == null) {
            List<String[]> lines = new ArrayList<String[]>();
            for (String line : FileUtils.readLines(null, BUREAU_ASSET)) {
                String[] parts = line.split("\\|", -1);
                if (parts.length >= 5) {
                    lines.add(parts);
                }
            }
            bureauLines = lines;
        }
        return bureauLines;
    }

    private static JiaoGuanJuInfo toInfo(String[] line) {
        JiaoGuanJuInfo info = new JiaoGuanJuInfo();
        info.setName(line[1]);
        info.setCarNumberPrefix(line[2]);
        info.setDescription(line[3]);
        List<ParamInfo> params = new ArrayList<ParamInfo>();
        for (String param : line[4].split(",")) {
            String[] p = param.split(":");
            if (p.length == 3) {
                params.add(new ParamInfo(p[0], p[1], NetUtils.parseInt(p[2], 0)));
            }
        }
        info.setParams(params);
        return info;
    }

    // ------------------------------------------------------------------ query

    /**
     * Queries the car's violations at its bureau. A request that gets no answer gives a failed
     * query without response.
     */
    public static WeizhangQuery queryWeizhang(Car car) {
        return queryWeizhang(car, null);
    }

    public static WeizhangQuery queryWeizhang(Car car, String validateCode) {
        StringBuilder url = new StringBuilder(QUERY_URL);
        url.append("?carno=").append(NetUtils.urlEncode(car.getFullCarNumber(), "UTF-8"))
                .append("&cartype=").append(NetUtils.urlEncode(car.getSearchCarType(), "UTF-8"))
                .append("&jiaoguanju=").append(NetUtils.urlEncode(car.getJiaoGuanJu(), "UTF-8"));
        for (Map.Entry<String, String> param : car.getParamMap().entrySet()) {
            url.append('&').append(NetUtils.urlEncode(param.getKey(), "UTF-8"))
                    .append('=').append(NetUtils.urlEncode(param.getValue(), "UTF-8"));
        }
        if (validateCode != null) {
            url.append("&validatecode=").append(NetUtils.urlEncode(validateCode, "UTF-8"));
        }
        NetUtils.appendCommonParams(url, true);
        try {
            return WeizhangQuery.parse(car.getFullCarNumber(), HttpUtils.httpGet(url.toString()));
        } catch (IOException e) {
            LogUtils.d("WeizhangHelper", "query failed: " + e);
            return WeizhangQuery.failed(car, "");
        }
    }

    /**
     * Finishes a query that needs a validate code: asks the user for it (see
     * {@link ValidateCodeHelper}) and queries again. Call from a worker thread; null when the user
     * cancelled.
     */
    public static WeizhangQuery processQuery(Activity activity, Car car, WeizhangQuery query) {
        if (query == null || !query.needsProcessing()) {
            return query;
        }
        return ValidateCodeHelper.requestValidateCode(activity, car, query);
    }
}
