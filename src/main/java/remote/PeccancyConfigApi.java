package remote;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.calmetec.entity.CalmetecConfig;
import cn.callalin.calmetec.entity.SaleCarTextConfig;
import cn.callalin.sdk.weizhang.utils.WzHostUtils;

/**
 * 违章模块远程配置：GET {datanardHost}/api/open/config/calmetec.htm -> CalmetecConfig；
 * GET {datanardHost}/api/open/config/sale-car.htm?messageSn= -> SaleCarTextConfig
 */
public class PeccancyConfigApi extends BaseApi {

    @Override
    protected String getApiHost() {
        return WzHostUtils.getDatanardHost();
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public CalmetecConfig getCalmetecConfig() throws Exception {
        return httpGetData("/api/open/config/calmetec.htm", CalmetecConfig.class);
    }

    public SaleCarTextConfig getSaleCarConfig(String messageSn) throws Exception {
        return httpGetData("/api/open/config/sale-car.htm?messageSn=" + (messageSn == null ? "" : java.net.URLEncoder.encode(messageSn, "UTF-8")), SaleCarTextConfig.class);
    }
}
