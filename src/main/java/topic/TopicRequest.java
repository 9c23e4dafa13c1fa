package topic;

import android.net.Uri;

import api.TopicListResult;
import api.TopicRequestParams;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

/**
 * Community topics about oil prices: GET /api/open/topic/oil-list.htm[?cursor=..] on the
 * community server; data {list: [topic, ...], cursor}.
 */
public class TopicRequest extends BaseApi {
    @Override
    protected String getApiHost() {
        return "http://saturn.api.example";
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public TopicListResult<TopicListJsonData> fetch(TopicRequestParams params)
            throws ApiException, HttpException, InternalException {
        String path = "/api/open/topic/oil-list.htm";
        if (params != null && params.getCursor() != null) {
            path += "?cursor=" + Uri.encode(params.getCursor());
        }
        ApiResponse response = httpGet(path);
        TopicListResult<TopicListJsonData> result = new TopicListResult<>();
        result.setList(response.getDataArray("data.list", TopicListJsonData.class));
        com.alibaba.fastjson.JSONObject data = response.getJsonObject().getJSONObject("data");
        result.setCursor(data == null ? null : data.getString("cursor"));
        return result;
    }
}
