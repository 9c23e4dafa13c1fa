package pushhelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import cn.callalin.android.push.activity.PushActivity;
import cn.callalin.android.push.data.PushData;

/** Reading push payloads and provider settings, and opening a clicked push. */
public final class PushMessageHelper {
    private PushMessageHelper() {
    }

    /** A payload {pid, showUrl, showAction, data, suffix, _request_id, _mc_url}; null when not JSON. */
    public static PushData parsePushData(String content) {
        if (content == null || content.length() == 0) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(content);
            PushData data = new PushData();
            data.setPid(o.optString("pid", null));
            data.setShowUrl(o.optString("showUrl", null));
            data.setShowAction(o.optString("showAction", null));
            data.setDataContent(o.optString("data", null));
            data.setSuffix(o.optString("suffix", null));
            data.setRequestId(o.optString("_request_id", null));
            data.setMcUrl(o.optString("_mc_url", null));
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /** Opens the push page with the data (nothing when the payload could not be read). */
    public static void handleClick(Context context, PushData data, String provider) {
        if (data == null) {
            return;
        }
        Intent intent = new Intent(context, PushActivity.class);
        intent.putExtra(PushActivity.DATA_KEY, data);
        intent.putExtra(PushActivity.PROVIDER_KEY, provider);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The application meta-data value of the key, with the prefix removed (ids are stored as
     * "appid=123" or "_123" so that they stay strings).
     */
    public static String readMetaData(Context context, String key, String prefix) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey(key)) {
                return null;
            }
            String value = String.valueOf(info.metaData.get(key));
            if (prefix != null && prefix.length() > 0 && value.startsWith(prefix)) {
                value = value.substring(prefix.length());
            }
            return value;
        } catch (Exception e) {
            return null;
        }
    }
}
