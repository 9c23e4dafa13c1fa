package cn.callalin.android.im.api;

import cn.callalin.android.core.api.BaseApi;

/** Host of the IM module's server calls. */
abstract class ImApi extends BaseApi {
    @Override
    protected String getApiHost() {
        return "http://im-api.example";
    }

    @Override
    protected String getSignKey() {
        return "*#06#im";
    }
}
