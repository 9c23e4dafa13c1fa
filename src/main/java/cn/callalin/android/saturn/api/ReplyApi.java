package cn.callalin.android.saturn.api;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/** Replies to topics. */
public class ReplyApi extends SaturnApi {
    /** POST /api/open/comment/create.htm topicId, commentId (replied comment, or none), content. */
    public void reply(long topicId, long commentId, String content) throws Exception {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("topicId", String.valueOf(topicId)));
        if (commentId > 0) {
            params.add(new BasicNameValuePair("commentId", String.valueOf(commentId)));
        }
        params.add(new BasicNameValuePair("content", content));
        httpPost("/api/open/comment/create.htm", params);
    }
}
