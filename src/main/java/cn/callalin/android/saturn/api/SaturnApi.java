package cn.callalin.android.saturn.api;

import cn.callalin.android.core.api.BaseApi;

/** Host of the community (saturn) service. */
abstract class SaturnApi extends BaseApi {
    @Override
    protected String getApiHost() {
        return "http://saturn.example";
    }

    @Override
    protected String getSignKey() {
        return "*#06#saturn";
    }

    static String q(Object value) {
        try {
            return java.net.URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
