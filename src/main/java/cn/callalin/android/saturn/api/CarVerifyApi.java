package cn.callalin.android.saturn.api;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.saturn.data.CarVerifyListJsonData;

/** Car-owner verification. */
public class CarVerifyApi extends SaturnApi {
    /** GET /api/open/car-verify/list.htm: data [CarVerifyListJsonData]. */
    public List<CarVerifyListJsonData> getCarVerifyList() throws Exception {
        return httpGet("/api/open/car-verify/list.htm").getDataArray(CarVerifyListJsonData.class);
    }

    /** POST /api/open/car-verify/upload.htm id, carNo, image: data true when accepted. */
    public boolean upload(long id, String carNo, String image) throws Exception {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", String.valueOf(id)));
        params.add(new BasicNameValuePair("carNo", carNo));
        params.add(new BasicNameValuePair("image", image));
        Boolean ok = httpPost("/api/open/car-verify/upload.htm", params).getData(Boolean.class);
        return ok != null && ok;
    }

    public static String statusText(int status) {
        switch (status) {
            case 1:
                return "审核中";
            case 2:
                return "已认证";
            case 3:
                return "未通过";
            default:
                return "未认证";
        }
    }
}
