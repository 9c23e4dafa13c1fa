package cn.callalin.drunkremind.android.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.callalin.android.core.api.BaseApi;

/**
 * The used-car server, http://used-car.example (routed to the loopback stand-in server).
 */
public abstract class UsedCarApi extends BaseApi {
    public static final String HOST = "http://used-car.example";

    @Override
    protected String getApiHost() {
        return HOST;
    }

    @Override
    protected String getSignKey() {
        return "used-car";
    }

    protected static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
