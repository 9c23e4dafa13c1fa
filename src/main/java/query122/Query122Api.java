package query122;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.calmetec.entity.Captcha122Model;
import cn.callalin.calmetec.entity.Login122Model;
import cn.callalin.calmetec.entity.Login122Response;
import cn.callalin.sdk.weizhang.utils.HostUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 交管122登录（经查询服务器代理）：
 * GET /api/open/122/captcha.htm?cityCode&cookie&type -> Captcha122Model；
 * POST /api/open/122/login.htm (userId, password, captcha, cookie, cityCode, checkData) -> Login122Response
 */
public class Query122Api extends BaseApi {

    @Override
    protected String getApiHost() {
        return HostUtils.getQueryHost();
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public Captcha122Model getCaptcha(String cityCode, String cookie, int type) throws Exception {
        StringBuilder path = new StringBuilder("/api/open/122/captcha.htm?type=").append(type)
                .append("&cityCode=").append(encode(cityCode));
        if (cookie != null) {
            path.append("&cookie=").append(encode(cookie));
        }
        return httpGetData(path.toString(), Captcha122Model.class);
    }

    public Login122Response login(Login122Model model, String checkData) throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userId", model.getUserId()));
        params.add(new BasicNameValuePair("password", model.getPassword()));
        params.add(new BasicNameValuePair("captcha", model.getCaptcha()));
        params.add(new BasicNameValuePair("cookie", model.getCookie()));
        params.add(new BasicNameValuePair("cityCode", model.getCityCode()));
        if (checkData != null) {
            params.add(new BasicNameValuePair("checkData", checkData));
        }
        return httpPost("/api/open/122/login.htm", params).getData(Login122Response.class);
    }

    static String encode(String value) throws java.io.UnsupportedEncodingException {
        return value == null ? "" : java.net.URLEncoder.encode(value, "UTF-8");
    }
}
