package cn.callalin.android.im.rong;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.im.api.UserApi;
import cn.callalin.android.im.api.data.UserJsonData;
import cn.callalin.android.im.manager.LoginCertificate;

import com.alibaba.fastjson.JSON;

/**
 * Stores and fetches the IM token. Each IM user is saved as JSON in the "mc_im_tk" preferences,
 * keyed by the Callalin id.
 */
public class RCTokenManager {
    private static RCTokenManager tokenManager;

    private RCTokenManager() {

    }

    public static RCTokenManager getInstance() {
        // Created lazily on first call, with no locking.
        if (tokenManager == null) {
            tokenManager = new RCTokenManager();
        }

        return tokenManager;
    }

    /**
     * 获取用户的token
     *
     * @param certificate 用户的登录凭证
     * @return IM的Token
     */
    public String getImToken(LoginCertificate certificate) throws Exception {
        // The certificate's token and Callalin id are both required. An exception is thrown before
        // any lookup.
        if (certificate == null
                || TextUtils.isEmpty(certificate.getToken())
                || TextUtils.isEmpty(certificate.getCallalinId())) {
            throw new NullPointerException("authToken can't be null!");
        }

        String userToken = getLocalImToken(certificate.getCallalinId());

        LogUtils.i("MUIM", "User: token present: " + !TextUtils.isEmpty(certificate.getToken()));
        LogUtils.i("MUIM", "本地token present: " + !MiscUtils.isEmpty(userToken));

        // A locally stored token wins. The network is asked only when none is stored for this
        // Callalin id.
        if (!MiscUtils.isEmpty(userToken)) {
            return userToken;
        }

        UserApi userApi = new UserApi();

        UserJsonData result = userApi.getImUserJsonData();
        userToken = result.getToken();

        LogUtils.i("MUIM", "网络token present: " + !MiscUtils.isEmpty(userToken));

        // The whole user record is stored so that later calls and getLocalUserId can answer
        // without the network.
        persistImUser(certificate.getCallalinId(), result);

        return userToken;
    }

    public void clearImToken() {
        // Clears the stored users of every account, not only the current one.
        getSharePreference().edit()
                .clear()
                .apply();
    }

    /**
     * 获取本地存储的IM用户Token
     *
     * @return IM用户Token
     */
    public String getLocalImToken(String userId) {
        UserJsonData user = getLocalImUser(userId);
        return null == user ? null : user.getToken();
    }

    /**
     * 获取本地存储的IM用户ID
     *
     * @return IM用户ID
     */
    public String getLocalUserId(String userId) {
        UserJsonData user = getLocalImUser(userId);
        if (user != null) {
            LogUtils.i("MUIM", "USER id: " + user.getCallalinId());
        } else {
            LogUtils.i("MUIM", "USER id is empty");
        }
        return null == user ? null : user.getCallalinId();
    }

    /**
     * 本地获取存储的IM用户
     */
    public UserJsonData getLocalImUser(String userId) {
        UserJsonData result = null;
        // Returns null when nothing is stored under this id.
        String json = getSharePreference().getString(userId, null);

        if (json != null) {
            result = JSON.parseObject(json, UserJsonData.class);
        }

        return result;
    }

    /**
     * 本地保存请求到的用户数据。
     */
    private void persistImUser(String userId, UserJsonData user) {
        // apply() writes asynchronously. The change is visible to reads through this preferences
        // object right away, but reaches disk later.
        getSharePreference().edit()
                .putString(userId, JSON.toJSONString(user))
                .apply();
    }

    private SharedPreferences getSharePreference() {
        return cn.callalin.android.im.utils.MiscUtils.getContext().getSharedPreferences("mc_im_tk", Context.MODE_PRIVATE);
    }
}
