package slogan;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.calmetec.entity.SloganModel;
import cn.callalin.sdk.weizhang.utils.WzHostUtils;

/**
 * The pull-to-refresh slogans: GET /api/open/config/slogan.htm on the data host; data is
 * {messages: [text, ...]}.
 */
public class SloganService extends BaseApi {
    @Override
    protected String getApiHost() {
        return WzHostUtils.getDatanardHost();
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public SloganModel getSlogan() throws ApiException, HttpException, InternalException {
        return httpGetData("/api/open/config/slogan.htm", SloganModel.class);
    }
}
