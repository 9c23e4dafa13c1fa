package cn.callalin.android.common.weather.parser;

import cn.callalin.android.common.store.WeatherInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a city's forecast from the weather service:
 * GET http://weather.app.example/weather.ashx?city=NAME answers
 * {"city":..., "weathers":[{"date":"yyyy-MM-dd","degree":"2℃~8℃","detail","wind","xiche","xicheDetail","restrict","whichDay"}]}.
 */
public class WeatherParser {

    static final String URL = "http://weather.app.example/weather.ashx?city=";

    public static List<WeatherInfo> parse(String city) throws UnsupportedEncodingException, JSONException {
        String body = get(URL + URLEncoder.encode(city == null ? "" : city, "UTF-8"));
        return body == null ? new ArrayList<WeatherInfo>() : parseJson(body);
    }

    public static List<WeatherInfo> parseJson(String body) throws JSONException {
        List<WeatherInfo> list = new ArrayList<WeatherInfo>();
        JSONObject root = new JSONObject(body);
        String city = root.optString("city");
        JSONArray days = root.optJSONArray("weathers");
        if (days == null) {
            return list;
        }
        for (int i = 0; i < days.length(); i++) {
            JSONObject d = days.getJSONObject(i);
            WeatherInfo w = new WeatherInfo();
            w.setCity(city);
            w.setDate(d.optString("date"));
            w.setDegree(d.optString("degree"));
            w.setDetail(d.optString("detail"));
            w.setWind(d.optString("wind"));
            w.setXicheLevel(d.optString("xiche"));
            w.setXicheDetail(d.optString("xicheDetail"));
            w.setRestrictNumber(d.optString("restrict"));
            w.setWhichDay(d.optString("whichDay"));
            list.add(w);
        }
        return list;
    }

    private static String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
