/*
 * Calls a push server's open API over HTTP to manage tags, aliases, the user id binding and the
 * push token, and to report notification clicks. It extends BaseApi, supplying the host, sign key
 * and group name through overridden methods, and sends its requests with BaseApi's httpPostForLong
 * and httpGet. Every request carries the current push provider from PushPreferences: posts get it
 * as a form parameter through buildParams, and reads get it in a provider query string. Post
 * methods return whatever long httpPostForLong gives. Read methods log and return null when the
 * call throws.
 */
package app.push;

import org.apache.http.message.BasicNameValuePair;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.push.PushPreferences;

import com.alibaba.fastjson.JSON;

import cn.callalin.android.core.api.BaseApi;

import java.util.ArrayList;
import java.util.List;

public class PushTagManager extends BaseApi {


    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final String REGISTER_PUSH_TOKEN_PATH = "/api/open/push-token/register.htm";
    public static final String LIST_ALL_NORMAL_TAGS_PATH = "/api/open/tag/list-all-normal-tags.htm";
    public static final String ADD_NORMAL_TAGS_PATH = "/api/open/tag/add-normal-tags.htm";
    public static final String DELETE_NORMAL_TAGS_PATH = "/api/open/tag/delete-normal-tags.htm";
    public static final String ADD_APP_USER_TAG_PATH = "/api/open/tag/add-app-user-tag.htm";
    public static final String GET_APP_USER_PATH = "/api/open/tag/get-app-user.htm";
    public static final String ADD_CALLALIN_ID_TAG_PATH = "/api/open/tag/add-callalin-id-tag.htm";
    public static final String DELETE_CALLALIN_ID_PATH = "/api/open/tag/delete-callalin-id.htm";
    public static final String GET_CALLALIN_ID_PATH = "/api/open/tag/get-callalin-id.htm";
    public static final String ADD_ALIAS_TAG_PATH = "/api/open/tag/add-alias-tag.htm";
    public static final String GET_ALIAS_PATH = "/api/open/tag/get-alias.htm";
    public static final String MESSAGE_CLICK_PATH = "/api/open/message/click.htm";
    public static final String UPDATE_PREFIX_TAG_PATH = "/api/open/tag/update-prefix-tag.htm";

    private static final String CHEETAH_HOST = "http://push-api.example";

    public static final String TAG = PushTagManager.class.getName();


    @Override
    protected String getApiHost() {
        return CHEETAH_HOST;
    }

    @Override
    protected String getSignKey() {
        return SIGN_KEY;
    }

    public long addTags(List<String> tag) {
        // When CollectionUtils.isEmpty judges the list empty, -1 is returned and no request is
        // sent.
        if (CollectionUtils.isEmpty(tag)) {
            return -1;
        }
        LogUtils.d(TAG, "绑定tags操作:" + JSON.toJSONString(tag));
        // The whole list goes as one parameter holding a JSON array, so tags a and b are sent as
        // tags=["a","b"] next to provider.
        return httpPostForLong(ADD_NORMAL_TAGS_PATH,
                buildParams(new BasicNameValuePair("tags", JSON.toJSONString(tag))));
    }

    public long removeTags(List<String> tag) {
        if (CollectionUtils.isEmpty(tag)) {
            return -1;
        }
        LogUtils.d(TAG, "解绑tags操作:" + JSON.toJSONString(tag));
        return httpPostForLong(DELETE_NORMAL_TAGS_PATH,
                buildParams(new BasicNameValuePair("tags", JSON.toJSONString(tag))));
    }

    public long addAliases(List<String> aliases) {
        if (CollectionUtils.isEmpty(aliases)) {
            return -1;
        }
        LogUtils.d(TAG, "绑定别名操作:" + JSON.toJSONString(aliases));
        // Uses the same JSON-array encoding as addTags, under the key aliases; toString on the
        // resulting String returns the same text.
        return httpPostForLong(ADD_ALIAS_TAG_PATH,
                buildParams(new BasicNameValuePair("aliases", JSON.toJSONString(aliases).toString())));
    }

    public long removeAppUserTag(String bbsUserTag) {
        LogUtils.d(TAG, "解绑Appuser操作:" + bbsUserTag);
        // The argument reaches only the log line; the request goes to the add-app-user-tag path
        // and carries the provider parameter alone.
        return httpPostForLong(ADD_APP_USER_TAG_PATH, buildParams(null));
    }

    public long bindCallalinId(String callalinId) {
        LogUtils.d(TAG, "绑定mucangId操作:" + callalinId);
        return httpPostForLong(ADD_CALLALIN_ID_TAG_PATH, buildParams(new BasicNameValuePair("callalinId", callalinId)));
    }

    public long unbindCallalinId(String callalinId) {
        LogUtils.d(TAG, "解绑mucangId操作:" + callalinId);
        return httpPostForLong(DELETE_CALLALIN_ID_PATH, buildParams(new BasicNameValuePair("callalinId", callalinId)));
    }

    public long registerPushToken(String pushToken) {
        LogUtils.d(TAG, "注册pushToken操作:" + pushToken);
        return httpPostForLong(REGISTER_PUSH_TOKEN_PATH, buildParams(new BasicNameValuePair("pushToken", pushToken)));
    }

    public long reportMessageClick(String requestId) {
        LogUtils.d(TAG, "上报通知点击操作:" + requestId);
        // A single id is sent under the plural key requestIds.
        return httpPostForLong(MESSAGE_CLICK_PATH, buildParams(new BasicNameValuePair("requestIds", requestId)));
    }

    public long updatePrefix(String tag, String prefix) {
        LogUtils.d(TAG, "修改prefix:" + prefix);
        // buildParams returns a new ArrayList, so prefix can be appended, which gives the order
        // tag, provider, prefix.
        List<BasicNameValuePair> params = buildParams(new BasicNameValuePair("tag", tag));
        params.add(new BasicNameValuePair("prefix", prefix));
        return httpPostForLong(UPDATE_PREFIX_TAG_PATH, params);
    }

    public List<BasicNameValuePair> buildParams(BasicNameValuePair query) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        // The provider is read again on every call, so a change takes effect from the next
        // request.
        String pushProvider = PushPreferences.getPushProvider();

        // A null query gives a list holding only provider, which is how removeAppUserTag calls it.
        if (query != null) {
            params.add(query);
        }
        params.add(new BasicNameValuePair("provider", pushProvider));
        return params;
    }

    public List<String> listAllTags() {
        try {
            StringBuilder builder = new StringBuilder(LIST_ALL_NORMAL_TAGS_PATH);
            // The provider is appended without URL encoding, so a provider p1 yields
            // list-all-normal-tags.htm?provider=p1.
            builder.append("?provider=").append(PushPreferences.getPushProvider());
            return httpGet(builder.toString()).getDataArray(String.class);
        } catch (ApiException e) {
            LogUtils.d("Exception", e);
        } catch (HttpException e) {
            LogUtils.d("Exception", e);
        } catch (InternalException e) {
            LogUtils.d("Exception", e);
        }
        return null;
    }

    public List<String> getAliases() {
        try {
            StringBuilder builder = new StringBuilder(GET_ALIAS_PATH);
            builder.append("?provider=").append(PushPreferences.getPushProvider());
            return httpGet(builder.toString()).getDataArray(String.class);
        } catch (ApiException e) {
            LogUtils.d("Exception", e);
        } catch (HttpException e) {
            LogUtils.d("Exception", e);
        } catch (InternalException e) {
            LogUtils.d("Exception", e);
        }
        return null;
    }

    public String getAppUser() {
        try {
            StringBuilder builder = new StringBuilder(GET_APP_USER_PATH);
            builder.append("?provider=").append(PushPreferences.getPushProvider());
            // Reads the string at data.value of the response instead of a data array.
            return httpGet(builder.toString()).getData("data.value", String.class);
        } catch (ApiException e) {
            LogUtils.d("Exception", e);
        } catch (HttpException e) {
            LogUtils.d("Exception", e);
        } catch (InternalException e) {
            LogUtils.d("Exception", e);
        }
        return null;
    }

    public String getCallalinId() {
        try {
            StringBuilder builder = new StringBuilder(GET_CALLALIN_ID_PATH);
            builder.append("?provider=").append(PushPreferences.getPushProvider());
            // Has the same query shape and failure handling as getAppUser; only the path differs.
            return httpGet(builder.toString()).getData("data.value", String.class);
        } catch (ApiException e) {
            LogUtils.d("Exception", e);
        } catch (HttpException e) {
            LogUtils.d("Exception", e);
        } catch (InternalException e) {
            LogUtils.d("Exception", e);
        }
        return null;
    }

    @Override
    public String getGroup() {
        return "push";
    }
}
