/*
 * Builds the recommend-asks URL, with optional serial ids, and fetches the topic list through the
 * shared DataFetcher without a PageModel; fetch exceptions go to the caller.
 */
package home.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import fetcher.DataFetcher;

import java.util.List;

public class RecommendAsksApi {

    private static final String PATH = "/api/open/business/weizhang/recommend-asks.htm";

    public List<TopicListJsonData> fetchRecommendAsks(List<String> serialIdList)
            throws InternalException, ApiException, HttpException {
        String targetUrl = PATH + "?_saturnVersion=12.7&type=2";
        if (CollectionUtils.isNotEmpty(serialIdList)) {
            String param = "&serialIds=";
            // Joins the ids with commas and no trailing comma, so ["a", "b"] becomes
            // &serialIds=a,b; a null or empty list adds no parameter.
            for (int i = 0; i < serialIdList.size(); i++) {
                param += serialIdList.get(i) + (i == serialIdList.size() - 1 ? "" : ",");
            }
            targetUrl += param;
        }
        LogUtils.d("HomeSaturnApi", "getSaturn url=" + targetUrl);
        return DataFetcher.getInstance().getFetcher().fetchList(new StringBuilder(targetUrl), (PageModel) null, TopicListJsonData.class);
    }
}
