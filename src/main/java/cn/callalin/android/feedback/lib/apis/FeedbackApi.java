package cn.callalin.android.feedback.lib.apis;

import cn.callalin.android.core.api.BaseApi;

/** Host of the feedback service. */
abstract class FeedbackApi extends BaseApi {
    @Override
    protected String getApiHost() {
        return "http://feedback.example";
    }

    @Override
    protected String getSignKey() {
        return "*#06#feedback";
    }
}
