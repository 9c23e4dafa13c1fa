package cn.callalin.android.saturn.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.paging.PageRequest;
import cn.callalin.android.core.api.paging.PageResponse;
import org.apache.http.message.BasicNameValuePair;
import cn.callalin.android.saturn.api.data.club.SolvedAskCountJsonData;
import cn.callalin.android.saturn.api.data.list.TopicZanListJsonData;
import cn.callalin.android.saturn.api.data.message.MyFavorJsonData;

/** The signed-in user's topics, favourites, likes and reports. */
public class LatestMyAskApi extends SaturnApi {
    /** GET /api/open/topic/my-favor-list.htm?cursor&pageSize: data {itemList, cursor, hasMore}. */
    public PageResponse<MyFavorJsonData> getFavorList(PageRequest request) throws Exception {
        StringBuilder path = new StringBuilder("/api/open/topic/my-favor-list.htm?pageSize=").append(request.getPageSize());
        if (request.getCursor() != null) {
            path.append("&cursor=").append(urlEncode(request.getCursor()));
        }
        ApiResponse response = httpGet(path.toString());
        PageResponse<MyFavorJsonData> page = new PageResponse<MyFavorJsonData>();
        page.setList(response.getDataArray("data.itemList", MyFavorJsonData.class));
        page.setCursor(response.getJsonObject().getJSONObject("data").getString("cursor"));
        page.setHasMore(response.getJsonObject().getJSONObject("data").getBooleanValue("hasMore"));
        return page;
    }

    /** GET /api/open/topic/my-latest-ask.htm: data {itemList: [TopicListJsonData], count}. */
    public ApiResponse getLatestMyAskList() throws Exception {
        return new ItemListResponse(httpGet("/api/open/topic/my-latest-ask.htm"));
    }

    /** GET /api/open/topic/solved-ask-count.htm: data {resultCount}. */
    public SolvedAskCountJsonData getAskCount() throws Exception {
        return httpGetData("/api/open/topic/solved-ask-count.htm", SolvedAskCountJsonData.class);
    }

    /** POST /api/open/zan/add.htm id: data the topic's liker (the user). */
    public TopicZanListJsonData addZan(long topicId) throws Exception {
        return httpPost("/api/open/zan/add.htm", params("id", topicId)).getData(TopicZanListJsonData.class);
    }

    public void removeZan(long topicId) throws Exception {
        httpPost("/api/open/zan/remove.htm", params("id", topicId));
    }

    public void addFavor(long topicId) throws Exception {
        httpPost("/api/open/favor/add.htm", params("id", topicId));
    }

    public void removeFavor(long topicId) throws Exception {
        httpPost("/api/open/favor/remove.htm", params("id", topicId));
    }

    public void deleteTopic(long topicId) throws Exception {
        httpPost("/api/open/topic/delete.htm", params("id", topicId));
    }

    /** POST /api/open/topic/report.htm id, reason. */
    public void sendJubao(String reason, long topicId) throws Exception {
        List<BasicNameValuePair> p = params("id", topicId);
        p.add(new BasicNameValuePair("reason", reason));
        httpPost("/api/open/topic/report.htm", p);
    }

    private static List<BasicNameValuePair> params(String name, long value) {
        return new ArrayList<BasicNameValuePair>(Arrays.asList(new BasicNameValuePair(name, String.valueOf(value))));
    }
}
