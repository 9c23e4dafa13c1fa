package api;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.account.api.data.ThirdLoginRequest;
import cn.callalin.android.account.api.data.ThirdLoginResponse;
import cn.callalin.android.core.api.BaseApi;

/**
 * 第三方登录：POST http://account.example/api/open/third-party/login.htm
 * (thirdParty, openId, unionId, avatar, gender, nickname, from) -> ThirdLoginResponse
 * (bind: 是否已绑定手机；已绑定时带用户信息与 certified)
 */
public class ThirdPartyLoginApi extends BaseApi {

    private static final String HOST = "http://account.example";

    @Override
    protected String getApiHost() {
        return HOST;
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public ThirdLoginResponse thirdLogin(ThirdLoginRequest request) throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("thirdParty", request.getThirdParty()));
        params.add(new BasicNameValuePair("openId", request.getOpenId()));
        params.add(new BasicNameValuePair("unionId", request.getUnionId()));
        params.add(new BasicNameValuePair("avatar", request.getAvatar()));
        params.add(new BasicNameValuePair("gender", request.getGender()));
        params.add(new BasicNameValuePair("nickname", request.getNickname()));
        params.add(new BasicNameValuePair("from", request.getFrom()));
        return httpPost("/api/open/third-party/login.htm", params).getData(ThirdLoginResponse.class);
    }
}
