package insurance;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.sdk.weizhang.utils.WzHostUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 车险到期提醒：POST {datanardHost}/api/open/insurance/already-bought.htm (carNo, carType)，
 * 标记该车已续保，不再提醒
 */
public class InsuranceApi extends BaseApi {

    @Override
    protected String getApiHost() {
        return WzHostUtils.getDatanardHost();
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public void markAlreadyBought(String carNo, String carType) throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("carNo", carNo));
        params.add(new BasicNameValuePair("carType", carType));
        httpPost("/api/open/insurance/already-bought.htm", params);
    }
}
