/*
 * Fetches the home dialog advert as CustomAdvertData through CacheableApi's httpGetData, with the
 * host taken from WeizhangUtils and the sign key supplied by the two overrides.
 * fetchHomeDialogAdvert passes the internal, API and HTTP exceptions on to its caller.
 */
package home.api;

import cn.callalin.android.core.api.cache.CacheableApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.sdk.weizhang.utils.WeizhangUtils;
import cn.callalin.xiaomi.android.wz.home.model.CustomAdvertData;

public class CustomAdApi extends CacheableApi {

    private static final String TAG = "CustomAdApi";
    private static final String ADVERT_PATH = "/api/open/operate/get.htm";

    @Override
    protected String getApiHost() {
        return WeizhangUtils.getHost();
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public CustomAdvertData fetchHomeDialogAdvert() throws InternalException, ApiException, HttpException {
        // The advert is selected by the fixed query id=1 added to the path.
        final String apiUrl = ADVERT_PATH + "?id=1";
        LogUtils.d(TAG, "getHomeDialogAdvert: " + apiUrl);
        return httpGetData(apiUrl, CustomAdvertData.class);
    }
}
