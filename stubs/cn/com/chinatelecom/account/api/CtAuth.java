/*
 * Stand-in for the carrier one-key login SDK (China Mobile "cmcc" / China Telecom CtAuth), a
 * carrier service no registry serves. It answers from this device alone: the operator from the SIM,
 * the network from the connectivity service and the number from the SIM line (READ_PHONE_STATE);
 * tokens are issued locally and remembered with their number.
 */
package cn.com.chinatelecom.account.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import carrierlogin.DeviceLine;

public class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> accessCodes = new ConcurrentHashMap<>();
    private Context context;
    private TraceLogger logger;

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, TraceLogger logger) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.logger = logger;
    }

    /**
     * {"result": 0, "msg", "data": {"accessCode", "operatorType": "CT", "expiredTime", "number"
     * (masked)}} for a Telecom SIM with a known number, else {"result": -8100, "msg"}.
     */
    public void requestPreCode(CtSetting setting, ResultListener listener) {
        JSONObject json = new JSONObject();
        String number = context == null ? null : DeviceLine.number(context);
        if (number != null && DeviceLine.operator(context) == DeviceLine.OPERATOR_CTCC) {
            String code = UUID.randomUUID().toString().replace("-", "");
            accessCodes.put(code, number);
            JSONObject data = new JSONObject();
            data.put("accessCode", code);
            data.put("operatorType", "CT");
            data.put("expiredTime", 3600);
            data.put("number", DeviceLine.mask(number));
            json.put("result", 0);
            json.put("msg", "success");
            json.put("data", data);
        } else {
            json.put("result", -8100);
            json.put("msg", "not a China Telecom line");
        }
        deliver(listener, json.toJSONString());
    }

    /**
     * {"result": 0, "responseData": {"accessToken"}} for an access code given by requestPreCode,
     * else {"result": -8101}.
     */
    public void requestNetworkAuth(String accessCode, CtSetting setting, ResultListener listener) {
        JSONObject json = new JSONObject();
        String number = accessCode == null ? null : accessCodes.remove(accessCode);
        if (number != null) {
            JSONObject data = new JSONObject();
            data.put("accessToken", DeviceLine.issueToken(number));
            json.put("result", 0);
            json.put("responseData", data);
        } else {
            json.put("result", -8101);
            json.put("msg", "invalid access code");
        }
        deliver(listener, json.toJSONString());
    }

    private void deliver(final ResultListener listener, final String result) {
        if (logger != null) {
            logger.debug("CtAuth", result);
        }
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }
}
