package api;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.calmetec.entity.LinkConfig;
import cn.callalin.sdk.weizhang.utils.WeizhangUtils;

/**
 * The link shown above the cars on the home page: GET /api/open/config/home-link.htm on the
 * violation host; data is the LinkConfig, or null when none is set.
 */
public class LinkConfigRequest extends BaseApi {
    @Override
    protected String getApiHost() {
        return WeizhangUtils.getHost();
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public LinkConfig fetchLinkConfig() throws ApiException, HttpException, InternalException {
        return httpGetData("/api/open/config/home-link.htm", LinkConfig.class);
    }
}
