/*
 * Stand-in for the carrier one-key login SDK (China Mobile "cmcc" / China Telecom CtAuth), a
 * carrier service no registry serves. It answers from this device alone: the operator from the SIM,
 * the network from the connectivity service and the number from the SIM line (READ_PHONE_STATE);
 * tokens are issued locally and remembered with their number.
 */
package cmcc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import carrierlogin.DeviceLine;

public class AuthClient {
    private static AuthClient instance;
    private static boolean debugMode;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private long timeoutMs = 8000;

    private AuthClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AuthClient getInstance(Context context) {
        if (instance == null) {
            instance = new AuthClient(context);
        }
        return instance;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void setTimeout(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * {"operatortype": 1 CMCC / 2 CUCC / 3 CTCC / 0, "networktype": 1 data / 2 Wi-Fi / 3 both / 0}.
     */
    public JSONObject getNetworkType(Context context) {
        try {
            JSONObject json = new JSONObject();
            json.put("operatortype", DeviceLine.operator(context));
            json.put("networktype", DeviceLine.networkType(context));
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * {"resultCode": "103000", "securityphone": masked number} when the SIM number is known, else
     * {"resultCode": "200010", "desc"}.
     */
    public void getPhoneInfo(String appId, String appKey, final AuthCallback callback) {
        final JSONObject json = new JSONObject();
        try {
            String number = DeviceLine.number(context);
            if (number != null) {
                json.put("resultCode", "103000");
                json.put("securityphone", DeviceLine.mask(number));
            } else {
                json.put("resultCode", "200010");
                json.put("desc", "no SIM number");
            }
        } catch (JSONException ignored) {
        }
        deliver(callback, json);
    }

    /**
     * {"resultCode": "103000", "token"} for the SIM number, else {"resultCode": "200010"}.
     */
    public void getToken(String appId, String appKey, final AuthCallback callback) {
        final JSONObject json = new JSONObject();
        try {
            String number = DeviceLine.number(context);
            if (number != null) {
                json.put("resultCode", "103000");
                json.put("token", DeviceLine.issueToken(number));
            } else {
                json.put("resultCode", "200010");
                json.put("desc", "no SIM number");
            }
        } catch (JSONException ignored) {
        }
        deliver(callback, json);
    }

    private void deliver(final AuthCallback callback, final JSONObject json) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(json);
            }
        });
    }
}
