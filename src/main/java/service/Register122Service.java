package service;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.calmetec.entity.Register122Model;
import cn.callalin.calmetec.entity.Register122ResponseModel;
import cn.callalin.sdk.weizhang.utils.HostUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 交管122注册（经查询服务器代理），各步骤均返回 Register122ResponseModel：
 * POST /api/open/122/register.htm (name, phone, idCode, hphm, cityCode, checkData)；
 * POST /api/open/122/send-sms.htm (cityCode, cookie)；
 * POST /api/open/122/submit-sms.htm (cityCode, cookie, smsCode, sessionId)
 */
public class Register122Service extends BaseApi {

    @Override
    protected String getApiHost() {
        return HostUtils.getQueryHost();
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public Register122ResponseModel submitRegister(Register122Model model, String checkData) throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("name", model.getName()));
        params.add(new BasicNameValuePair("phone", model.getPhone()));
        params.add(new BasicNameValuePair("idCode", model.getIdCode()));
        params.add(new BasicNameValuePair("hphm", model.getHphm()));
        params.add(new BasicNameValuePair("cityCode", model.getCityCode()));
        if (checkData != null) {
            params.add(new BasicNameValuePair("checkData", checkData));
        }
        return post("/api/open/122/register.htm", params);
    }

    public Register122ResponseModel sendSmsCode(String cityCode, String cookie) throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cityCode", cityCode));
        params.add(new BasicNameValuePair("cookie", cookie));
        return post("/api/open/122/send-sms.htm", params);
    }

    public Register122ResponseModel submitSmsCode(String cityCode, String cookie, String smsCode, String sessionId)
            throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cityCode", cityCode));
        params.add(new BasicNameValuePair("cookie", cookie));
        params.add(new BasicNameValuePair("smsCode", smsCode));
        params.add(new BasicNameValuePair("sessionId", sessionId));
        return post("/api/open/122/submit-sms.htm", params);
    }

    private Register122ResponseModel post(String path, List<NameValuePair> params) throws Exception {
        return httpPost(path, params).getData(Register122ResponseModel.class);
    }
}
