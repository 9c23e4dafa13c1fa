package cn.callalin.sdk.weizhang.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.callalin.sdk.weizhang.WZManager;
import cn.callalin.sdk.weizhang.api.QueryApi;
import cn.callalin.sdk.weizhang.cityrule.CityRuleData;
import cn.callalin.sdk.weizhang.data.CarData;
import cn.callalin.sdk.weizhang.data.WZResultValue;
import cn.callalin.sdk.weizhang.provider.WeizhangDataProviderFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK与查询服务器之间的连接：违章查询、城市规则更新、URL签名。
 * 查询接口：GET {queryHost}/api/open/violation/query.htm?carNo&carType&cityCode&[ein,vin,...]&[sessionId&code]
 */
public final class WZConnUtils {

    private static final String TAG = "WZConnUtils";
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private WZConnUtils() {
    }

    public interface CityRuleCallback {
        void onFinished(boolean success);
    }

    public static WZResultValue refreshWeizhangInfoList(CarData carData) throws Exception {
        return refreshWeizhangInfoList(carData, null, null);
    }

    /**
     * 提交验证码（或首次查询）并返回查询结果；需要验证码时结果中带有验证码图片。
     */
    public static WZResultValue refreshWeizhangInfoList(CarData carData, String sessionId, String code) throws Exception {
        StringBuilder uri = new StringBuilder("/api/open/violation/query.htm?carNo=")
                .append(encode(carData.getCarNumber()))
                .append("&carType=").append(encode(carData.getCarType()))
                .append("&cityCode=").append(encode(carData.getCityCode()));
        for (Map.Entry<String, String> entry : carData.getParams().entrySet()) {
            uri.append('&').append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        if (sessionId != null) {
            uri.append("&sessionId=").append(encode(sessionId));
        }
        if (code != null) {
            uri.append("&code=").append(encode(code));
        }
        String host = WZManager.getInstance().getQueryHost();
        String json = new String(get(host + signWeizhangURLWrapper(uri.toString())), "UTF-8");
        WZResultValue value = new WZResultValue();
        value.setCarNumber(carData.getCarNumber());
        value.setCarType(carData.getCarType());
        value.setLastUpdateTime(new Date());
        WZResultValue.initFromJSON(value, json);
        if (value.isNeedValidateCode() && !TextUtils.isEmpty(value.getImageUrl())) {
            String imageUrl = value.getImageUrl();
            if (!imageUrl.startsWith("http")) {
                imageUrl = host + imageUrl;
            }
            byte[] bytes = get(imageUrl);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            value.setBitmap(bitmap);
        }
        return value;
    }

    /**
     * 本地没有该城市规则时从服务器获取，完成后在主线程回调
     */
    public static void tryUpdateCityRule(final String cityCode, final CityRuleCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(cityCode) || WeizhangDataProviderFactory.getProvider().getCityRule(cityCode) != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinished(true);
                }
            });
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    List<CityRuleData> rules = QueryApi.INSTANCE.queryCityRules(cityCode);
                    for (CityRuleData rule : rules) {
                        WeizhangDataProviderFactory.getProvider().saveCityRule(rule);
                    }
                    success = !rules.isEmpty();
                } catch (Exception e) {
                    Log.d(TAG, "update city rule failed", e);
                }
                final boolean ok = success;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinished(ok);
                    }
                });
            }
        });
    }

    /**
     * 为查询接口的相对地址加上签名参数 sign = md5(地址 + key)
     */
    public static String signWeizhangURLWrapper(String url) {
        String separator = url.contains("?") ? "&" : "?";
        return url + separator + "sign=" + md5(url + SIGN_KEY);
    }

    private static String encode(String value) throws IOException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        int code = conn.getResponseCode();
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (code >= 400 || in == null) {
            if (in != null) {
                in.close();
            }
            conn.disconnect();
            throw new IOException("HTTP " + code + " " + url);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
