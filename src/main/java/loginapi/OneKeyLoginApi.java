package loginapi;

import cn.callalin.android.account.api.data.UserInfoResponse;
import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in with a carrier's one-key token on the account server (http://account.api.example):
 * POST /api/open/v3/login/one-key.htm with operator (mobile / telecom) and token; data is the
 * signed-in user.
 */
public class OneKeyLoginApi extends BaseApi {
    @Override
    protected String getApiHost() {
        return "http://account.api.example";
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public UserInfoResponse loginByMobileToken(String token) throws InternalException, ApiException, HttpException {
        return login("mobile", token);
    }

    public UserInfoResponse loginByTelecomToken(String token) throws InternalException, ApiException, HttpException {
        return login("telecom", token);
    }

    private UserInfoResponse login(String operator, String token) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("operator", operator));
        params.add(new BasicNameValuePair("token", token));
        return httpPost("/api/open/v3/login/one-key.htm", params).getData(UserInfoResponse.class);
    }
}
