package cn.callalin.android.feedback.lib.apis;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * POST /api/open/feedback/create.htm with application, category, content, contact, dataId: data
 * true when stored.
 */
public class FeedbackPostApi extends FeedbackApi {
    private String application;
    private String category;
    private String content;
    private String contact;
    private long dataId;

    public void setApplication(String application) {
        this.application = application;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public Boolean request() throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("application", application == null ? "" : application));
        params.add(new BasicNameValuePair("category", category == null ? "" : category));
        params.add(new BasicNameValuePair("content", content == null ? "" : content));
        params.add(new BasicNameValuePair("contact", contact == null ? "" : contact));
        params.add(new BasicNameValuePair("dataId", String.valueOf(dataId)));
        Boolean ok = httpPost("/api/open/feedback/create.htm", params).getData(Boolean.class);
        return ok != null && ok;
    }
}
