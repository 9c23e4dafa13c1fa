package cn.callalin.android.qichetoutiao.lib.api;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import org.json.JSONObject;

import java.util.List;

/**
 * The car news server (http://toutiao.api.example):
 * GET /api/open/article/list.htm?channelId=..&page=..&limit=.. -> data: [article, ...];
 * GET /api/open/article/detail.htm?articleId=.. -> data: {articleId, title, source, content}.
 */
public class NewsApi extends BaseApi {
    @Override
    protected String getApiHost() {
        return "http://toutiao.api.example";
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public List<ArticleListEntity> getNewsList(long channelId, int page, int pageSize)
            throws ApiException, HttpException, InternalException {
        return httpGet("/api/open/article/list.htm?channelId=" + channelId + "&page=" + page + "&limit=" + pageSize)
                .getDataArray(ArticleListEntity.class);
    }

    public JSONObject getArticleDetail(long articleId) throws ApiException, HttpException, InternalException {
        com.alibaba.fastjson.JSONObject data = httpGet("/api/open/article/detail.htm?articleId=" + articleId).getJsonObject().getJSONObject("data");
        try {
            return data == null ? null : new JSONObject(data.toJSONString());
        } catch (org.json.JSONException e) {
            throw new InternalException(e.getMessage());
        }
    }
}
