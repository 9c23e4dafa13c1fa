package api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.BaseApi;
import cn.callalin.calmetec.entity.CheXianJiSuanCar;
import cn.callalin.sdk.weizhang.utils.WzHostUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 车险报价：POST {datanardHost}/api/open/insurance/quote.htm (carNo, year, price, name, phone, insurance)
 * -> data: [{type, scope, actualPrice, marketPrice}]
 */
public class InsuranceRequest extends BaseApi {

    @Override
    protected String getApiHost() {
        return WzHostUtils.getDatanardHost();
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public ApiResponse query(CheXianJiSuanCar car) throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("carNo", car.getCarno()));
        params.add(new BasicNameValuePair("year", String.valueOf(car.getYear())));
        params.add(new BasicNameValuePair("price", String.valueOf(car.getPrice())));
        params.add(new BasicNameValuePair("name", car.getCarUserName()));
        params.add(new BasicNameValuePair("phone", car.getPhoneNum()));
        params.add(new BasicNameValuePair("insurance", car.getQueryInsuranceName()));
        return httpPost("/api/open/insurance/quote.htm", params);
    }
}
