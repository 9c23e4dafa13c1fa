package cn.callalin.android.saturn.api;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/** Moderator actions: POST of the parameters to one of the /api/open/manage/... paths. */
public class ManagerApi extends SaturnApi {
    public void request(String path, List<BasicNameValuePair> params) throws Exception {
        httpPost(path, params);
    }
}
