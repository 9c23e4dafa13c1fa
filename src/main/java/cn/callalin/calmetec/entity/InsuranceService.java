/*
 * Looks up insurance quotes for a car. It serves them from a string store keyed by the query
 * fields and falls back to a network request when the stored text does not parse. queryInsurance
 * runs every lookup under one static lock, and parseResponse turns a JSON array into an ordered,
 * filtered list of items wrapped in a success or error response.
 */
package cn.callalin.calmetec.entity;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import api.InsuranceRequest;

public class InsuranceService {
    private static final Object LOCK = new Object();

    /**
     * Any exception yields success false with a fixed error message; this covers a null or
     * malformed string and an item without "type". An empty array yields success with an empty
     * list, and missing price keys read as 0.
     */
    private CheXianResponse parseResponse(String data) {
        CheXianResponse cheXianResponse = new CheXianResponse();
        try {
            JSONArray dataArray = JSON.parseArray(data);
            List<CheXianItem> cheXianItems = new ArrayList<>();
            for (int i = 0; i < dataArray.size(); i++) {
                CheXianItem cheXianItem = new CheXianItem();
                JSONObject itemObject = dataArray.getJSONObject(i);
                cheXianItem.setActualPrice(itemObject.getIntValue("actualPrice"));
                cheXianItem.setMarketPrice(itemObject.getIntValue("marketPrice"));
                cheXianItem.setType(itemObject.getString("type"));
                cheXianItem.setScope(itemObject.getString("scope"));
                cheXianItems.add(cheXianItem);
            }

            // 排序
            List<CheXianItem> sortedItems = new ArrayList<>();
            // Keeps at most one item per keyword, in this order: for each keyword, the first item
            // whose type contains it. Items matching no keyword are dropped, so types 基本, 热门 and
            // other give 热门 then 基本.
            String[] sortType = new String[]{"热门", "全面", "基本"};
            for (String type : sortType) {
                for (CheXianItem item : cheXianItems) {
                    if (item.getType().contains(type)) {
                        sortedItems.add(item);
                        break;
                    }
                }
            }
            cheXianResponse.setCheXianItems(sortedItems);
            cheXianResponse.setSuccess(true);
            cheXianResponse.setError(null);
        } catch (Exception e) {
            cheXianResponse.setSuccess(false);
            cheXianResponse.setError("获取车险信息失败");
        }
        return cheXianResponse;
    }

    public CheXianResponse queryInsurance(CheXianJiSuanCar article) {
        synchronized (LOCK) {
            // The key is the plain concatenation of the query fields, so a change to any one of
            // them misses the stored entry.
            String testDataKey = article.getCarno() + String.valueOf(article.getYear()) + String.valueOf(article.getPrice())
                    + article.getCarUserName() + article.getPhoneNum() + article.getQueryInsuranceName();
            String testData = SpUtils.getString("weizhang", testDataKey, null);

            // A missing entry reads as null and fails to parse, which sends the call to the
            // network. A stored entry that parses is returned without any request.
            CheXianResponse cheXianResponse = parseResponse(testData);
            if (!cheXianResponse.isSuccess()) {
                try {
                    InsuranceRequest request = new InsuranceRequest();
                    JSONObject response = request.query(article).getJsonObject();
                    String data = response.getJSONArray("data").toJSONString();
                    // The raw array is stored before parsing, so the next identical query reads it
                    // back.
                    SpUtils.putString("weizhang", testDataKey, data);

                    cheXianResponse = parseResponse(data);
                } catch (ApiException e) {
                    // On failure the earlier failed response is reused, with its error replaced by
                    // the exception's message.
                    LogUtils.d("默认替换", e);
                    cheXianResponse.setSuccess(false);
                    cheXianResponse.setError(e.getMessage());
                } catch (Exception e) {
                    cheXianResponse.setSuccess(false);
                    cheXianResponse.setError("获取车险信息失败");
                }
            }
            return cheXianResponse;
        }
    }
}
