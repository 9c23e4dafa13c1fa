package pushapi;

import java.net.URLEncoder;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.push.PushPreferences;
import cn.callalin.android.push.PushStatus;

/** Push server calls besides tags: the device's city, the provider's push id, open reports. */
public class PushApi extends BaseApi {
    private static final PushApi INSTANCE = new PushApi();

    public static PushApi getInstance() {
        return INSTANCE;
    }

    @Override
    protected String getApiHost() {
        return "http://push-api.example";
    }

    @Override
    protected String getSignKey() {
        return "*#06#push";
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private boolean ok(String path) {
        try {
            Boolean result = httpGetData(path + (path.contains("?") ? "&" : "?") + "provider=" + enc(PushPreferences.getPushProvider()),
                    Boolean.class);
            return result != null && result;
        } catch (Exception e) {
            return false;
        }
    }

    /** GET /api/open/push/save-city.htm?cityCode&provinceCode: data true when stored. */
    public boolean saveCity(String cityCode, String provinceCode) {
        try {
            return ok("/api/open/push/save-city.htm?cityCode=" + enc(cityCode) + "&provinceCode=" + enc(provinceCode));
        } catch (Exception e) {
            return false;
        }
    }

    /** GET /api/open/push/verify-push-id.htm?pushId: data true when the id belongs to this device's token. */
    public boolean verifyPushId(String pushId) throws Exception {
        return ok("/api/open/push/verify-push-id.htm?pushId=" + enc(pushId));
    }

    /** GET /api/open/push/report.htm?requestId&status: records an arrival or open. */
    public boolean report(String requestId, PushStatus status) throws Exception {
        return ok("/api/open/push/report.htm?requestId=" + enc(requestId) + "&status=" + status.getValue());
    }
}
