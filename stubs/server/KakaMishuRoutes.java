/*
 * Backend stand-in: the routes of the kaka and mishu apps and their share screen: the
 * ad/applet/content pages their WebViews load (startup splash with its "callalin:" bridge links,
 * text-line and rich-text ads, applets, portal pages, the 代驾 page calling fuck.callAndroid), the
 * caller's city (ip.ashx), the weather forecast, the mishu feedback form and APK download, and the
 * share/sign-in server of new_weibo (login, authorize page, callback, upload, submit). Answers are
 * computed from the request, the server's stored state and the seed data in
 * stubs/server/data/daijia.json, pages.json, share.json, weather.json (the city list of core-city.json).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class KakaMishuRoutes {

    static final String SHARE_HOST = "share.sample.example";

    private KakaMishuRoutes() {
    }

    public static void register(final BackendServer server) {
        // Start-up splash ad: a page for the slot that shows itself through the bridge
        // (callalin://app/show) and offers its link as a new window (callalin://app/open).
        server.route("advert.app.example", "/advert", request -> adPage(request, true));
        // Text-line and rich-text ads: the slot's text for the city, its link opened in place.
        server.route("advert.portal.example", "/advert", request -> adPage(request, false));
        server.route("advert.example", "/advert", request -> adPage(request, false));
        server.route("advert.adhost.example", "/advert", request -> adPage(request, false));
        // Applets (车品必备, 救援, 车险抽奖): the applet's items for the city.
        server.route("applet.portal.example", "/applet", KakaMishuRoutes::applet);
        server.route("applet.carapp.example", "/applet", KakaMishuRoutes::applet);
        // Portal and content pages, looked up by path.
        server.route("tuijian.portal.example", "/*", KakaMishuRoutes::contentPage);
        server.route("api.drivetest.example", "/*", KakaMishuRoutes::contentPage);
        server.route("ad.app.example", "/*", KakaMishuRoutes::contentPage);
        // 代驾: the drivers nearest to the caller, each a link calling the app's bridge.
        server.route("daijia.app.example", "/daijia.aspx", KakaMishuRoutes::daijia);
        server.route("api.example", "/daijia.aspx", KakaMishuRoutes::daijia);
        // City of the caller (a plain city name): nearest seeded city to lat/lng, else the city
        // of the caller's address.
        server.route("api.service.example", "/ip.ashx", KakaMishuRoutes::city);
        server.route("api.example", "/ip.ashx", KakaMishuRoutes::city);
        // Weather: five days from today for the city.
        server.route("weather.app.example", "/weather.ashx", KakaMishuRoutes::weather);
        // mishu feedback: kept in the store; an empty text is refused.
        server.route("api.service.example", "/feedback.ashx", request -> {
            String content = request.param("content", "").trim();
            JSONObject answer = new JSONObject(true);
            if (content.isEmpty()) {
                answer.put("result", false);
                answer.put("message", "反馈内容不能为空");
                return answer;
            }
            Map<String, String> item = new LinkedHashMap<>();
            item.put("content", content);
            item.put("contact", request.param("contact", ""));
            item.put("package", request.param("package", ""));
            list(server, "feedback").add(item);
            answer.put("result", true);
            answer.put("message", "");
            return answer;
        });
        // The APK an update answer names (update.app.example/apk/<package>-<version>.apk): a
        // package archive carrying its name and version.
        server.route("update.app.example", "/apk/*", request -> {
            String name = request.path.substring("/apk/".length());
            if (!name.endsWith(".apk") || name.lastIndexOf('-') < 0) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                String base = name.substring(0, name.length() - 4);
                String manifest = "Manifest-Version: 1.0\nPackage: " + base.substring(0, base.lastIndexOf('-'))
                        + "\nVersion-Code: " + base.substring(base.lastIndexOf('-') + 1) + "\n";
                zip.write(manifest.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        });

        registerShare(server);
    }

    // ------------------------------------------------------------------ pages

    private static JSONObject pages() {
        return (JSONObject) BackendServer.seedJson("pages.json");
    }

    private static String adPage(BackendServer.Request request, boolean startup) {
        JSONObject ads = pages().getJSONObject("ads");
        String adid = request.param("adid", "");
        JSONObject ad = ads.getJSONObject(adid);
        if (ad == null) {
            ad = ads.getJSONObject(request.param("adtype", ""));
        }
        if (ad == null) {
            return null;
        }
        String city = request.param("cityname", "");
        String text = ad.getString("text").replace("{city}", city.isEmpty() ? "各地" : city);
        StringBuilder html = page(ad.getString("title"), request.param("screen", ""));
        html.append("<p>").append(esc(text)).append("</p>\n");
        if (startup) {
            String open = "callalin://app/open?target=_blank&toolbar=true&close=self&url="
                    + enc(ad.getString("link")) + "&title=" + enc(enc(ad.getString("linkTitle")));
            html.append("<a id=\"ad\" href=\"").append(esc(open)).append("\">").append(esc(ad.getString("linkTitle")))
                    .append("</a>\n<a id=\"close\" href=\"callalin://app/close\">跳过</a>\n");
            html.append("<script>location.href='callalin://app/show?toolbar=false&timeout=")
                    .append(ad.getIntValue("timeout")).append("';</script>\n");
        } else {
            html.append("<a href=\"").append(esc(ad.getString("link"))).append("\">")
                    .append(esc(ad.getString("linkTitle"))).append("</a>\n");
        }
        return html.append("</body></html>").toString();
    }

    private static String applet(BackendServer.Request request) {
        JSONObject applet = pages().getJSONObject("applets").getJSONObject(request.param("adname", ""));
        if (applet == null) {
            return null;
        }
        String city = request.param("cityname", "");
        StringBuilder html = page(applet.getString("title") + (city.isEmpty() ? "" : " · " + city), request.param("screen", ""));
        return list(html, applet.getJSONArray("items")).append("</body></html>").toString();
    }

    private static String contentPage(BackendServer.Request request) {
        JSONObject content = pages().getJSONObject("pages").getJSONObject(request.path);
        if (content == null) {
            return null;
        }
        StringBuilder html = page(content.getString("title"), "");
        String channel = request.param("qudao", "");
        if (!channel.isEmpty()) {
            html.append("<p class=\"qudao\">").append(esc(channel)).append("</p>\n");
        }
        return list(html, content.getJSONArray("items")).append("</body></html>").toString();
    }

    private static String daijia(BackendServer.Request request) {
        double lat = parse(request.param("latitude"));
        double lng = parse(request.param("longitude"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return null;
        }
        JSONArray drivers = ((JSONObject) BackendServer.seedJson("daijia.json")).getJSONArray("drivers");
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < drivers.size(); i++) {
            JSONObject d = drivers.getJSONObject(i);
            d.put("km", distanceKm(lat, lng, d.getDoubleValue("lat"), d.getDoubleValue("lng")));
            sorted.add(d);
        }
        sorted.sort((a, b) -> Double.compare(a.getDoubleValue("km"), b.getDoubleValue("km")));
        StringBuilder html = page("附近代驾", "");
        html.append("<ul>\n");
        for (JSONObject d : sorted.subList(0, Math.min(3, sorted.size()))) {
            String arg = "name=" + d.getString("name") + "&number=" + d.getString("number");
            html.append("<li><a href=\"javascript:fuck.callAndroid('").append(esc(arg)).append("')\">")
                    .append(esc(d.getString("name"))).append(" 驾龄").append(d.getIntValue("years")).append("年 ")
                    .append(String.format("%.1f", d.getDoubleValue("km"))).append("公里</a></li>\n");
        }
        return html.append("</ul>\n</body></html>").toString();
    }

    private static String city(BackendServer.Request request) {
        JSONObject seed = (JSONObject) BackendServer.seedJson("core-city.json");
        double lat = parse(request.param("lat"));
        double lng = parse(request.param("lng"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return seed.getString("ipCity");
        }
        JSONArray cities = seed.getJSONArray("cities");
        String nearest = seed.getString("ipCity");
        double best = Double.MAX_VALUE;
        for (int i = 0; i < cities.size(); i++) {
            JSONObject c = cities.getJSONObject(i);
            double d = distanceKm(lat, lng, c.getDoubleValue("lat"), c.getDoubleValue("lng"));
            if (d < best) {
                best = d;
                nearest = c.getString("name");
            }
        }
        return nearest;
    }

    // ------------------------------------------------------------------ weather

    private static Object weather(BackendServer.Request request) {
        String city = request.param("city", "").trim();
        JSONObject seed = (JSONObject) BackendServer.seedJson("weather.json");
        JSONObject offsets = seed.getJSONObject("cityOffset");
        if (city.isEmpty() || !offsets.containsKey(city)) {
            JSONObject none = new JSONObject(true);
            none.put("city", city);
            none.put("weathers", new JSONArray());
            return none;
        }
        JSONArray days = seed.getJSONArray("days");
        boolean restricted = seed.getJSONArray("restrictCities").contains(city);
        int offset = offsets.getIntValue(city);
        LocalDate today = LocalDate.now();
        String[] names = {"今天", "明天", "后天"};
        JSONArray list = new JSONArray();
        for (int i = 0; i < 5; i++) {
            LocalDate date = today.plusDays(i);
            JSONObject day = days.getJSONObject((date.getDayOfYear() + offset) % days.size());
            JSONObject next = days.getJSONObject((date.getDayOfYear() + offset + 1) % days.size());
            JSONObject w = new JSONObject(true);
            w.put("date", date.toString());
            w.put("degree", (day.getIntValue("low") + offset) + "℃~" + (day.getIntValue("high") + offset) + "℃");
            w.put("detail", day.getString("detail"));
            w.put("wind", day.getString("wind"));
            // Washing: rain today is 4 (不宜), rain tomorrow 3 (较不宜), clouds 2, else 1.
            String xiche = day.getString("detail").contains("雨") ? "4"
                    : next.getString("detail").contains("雨") ? "3"
                    : day.getString("detail").contains("云") || day.getString("detail").contains("阴") ? "2" : "1";
            w.put("xiche", xiche);
            w.put("xicheDetail", new String[]{"", "天气晴好，适宜洗车", "天气尚可，较适宜洗车", "明天有雨，洗车后难以保持",
                    "今天有雨，不宜洗车"}[Integer.parseInt(xiche)]);
            w.put("restrict", restricted ? restrictedNumbers(date) : "");
            w.put("whichDay", i < names.length ? names[i] : date.getDayOfWeek().toString());
            list.add(w);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("city", city);
        answer.put("weathers", list);
        return answer;
    }

    /** Weekday tail-number pairs (1,6)…(5,0), moving one weekday every 13 weeks from 2012-04-08. */
    static String restrictedNumbers(LocalDate date) {
        DayOfWeek dow = date.getDayOfWeek();
        if (dow == DayOfWeek.SATURDAY || dow == DayOfWeek.SUNDAY) {
            return "";
        }
        long weeks = ChronoUnit.DAYS.between(LocalDate.of(2012, 4, 8), date) / 7;
        int shift = (int) Math.floorMod(weeks / 13, 5L);
        int first = (dow.getValue() - 1 + 5 - shift) % 5 + 1;
        return first + "," + ((first + 5) % 10);
    }

    // ------------------------------------------------------------------ share server

    private static void registerShare(final BackendServer server) {
        // Login: a known token of the site is "您已授权"; else the authorize page to open.
        server.route(SHARE_HOST, "/weibo/login.ashx", request -> {
            String website = request.param("website", "");
            JSONObject site = site(website);
            if (site == null || request.param("sign", "").isEmpty()) {
                return shareFail(site == null ? 1 : 2, site == null ? "不支持的网站" : "缺少签名");
            }
            String token = request.param("token", "");
            JSONObject answer = shareOk();
            if (!token.isEmpty() && website.equals(tokens(server).get(token))) {
                answer.put("data", "您已授权" + site.getString("name"));
                return answer;
            }
            JSONObject data = new JSONObject(true);
            data.put("replace", new JSONObject());
            data.put("authorize", "http://" + SHARE_HOST + "/weibo/authorize.ashx?website=" + enc(website));
            answer.put("data", data);
            return answer;
        });
        // The authorize page: the user agrees; its link is the callback with a new token.
        server.route(SHARE_HOST, "/weibo/authorize.ashx", request -> {
            String website = request.param("website", "");
            JSONObject site = site(website);
            if (site == null) {
                return null;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens(server).put(token, website);
            String callback = "http://" + SHARE_HOST + "/weibo/callback.ashx?token=" + token + "&nickname="
                    + enc(site.getString("nickname")) + "&website=" + enc(website);
            return page("授权" + site.getString("name"), "")
                    .append("<a id=\"agree\" href=\"").append(esc(callback)).append("\">同意授权</a>\n</body></html>").toString();
        });
        server.route(SHARE_HOST, "/weibo/callback.ashx", request ->
                tokens(server).containsKey(request.param("token", "")) ? page("授权成功", "").append("</body></html>").toString() : null);
        // Upload: the resource filed under its code (MD5 of the image). Without an image the code
        // must be known already; with one, the code must match the bytes.
        server.route(SHARE_HOST, "/weibo/upload.ashx", request -> {
            Map<String, Object> form = multipart(request);
            String token = String.valueOf(form.getOrDefault("token", request.param("token", "")));
            if (request.param("sign", "").isEmpty()) {
                return shareFail(2, "缺少签名");
            }
            if (!tokens(server).containsKey(token)) {
                return shareFail(3, "未授权");
            }
            String code = String.valueOf(form.getOrDefault("rescode", request.param("rescode", "")));
            Map<String, String> resources = map(server, "weibo.resources");
            byte[] image = (byte[]) form.get("resource");
            if (image == null) {
                String id = resources.get(code);
                if (id == null) {
                    return shareFail(4, "资源不存在");
                }
                JSONObject answer = shareOk();
                answer.put("data", id);
                return answer;
            }
            if (!code.isEmpty() && !code.equals(md5(image))) {
                return shareFail(5, "资源校验失败");
            }
            String id = resources.computeIfAbsent(md5(image), k -> "res" + (resources.size() + 1));
            server.store.put("weibo.image." + id, image);
            JSONObject answer = shareOk();
            answer.put("data", id);
            return answer;
        });
        // Submit: the post (message and resource) goes on the site's timeline.
        server.route(SHARE_HOST, "/weibo/submit.ashx", request -> {
            String website = tokens(server).get(request.param("token", ""));
            if (website == null) {
                return shareFail(3, "未授权");
            }
            String message = request.param("message", "");
            String resource = request.param("resource", "");
            int max = ((JSONObject) BackendServer.seedJson("share.json")).getIntValue("maxMessage");
            if (message.isEmpty() || message.length() > max) {
                return shareFail(6, "内容长度不符");
            }
            if (!resource.isEmpty() && !map(server, "weibo.resources").containsValue(resource)) {
                return shareFail(4, "资源不存在");
            }
            Map<String, String> post = new LinkedHashMap<>();
            post.put("website", website);
            post.put("message", message);
            post.put("resource", resource);
            list(server, "weibo.posts").add(post);
            return shareOk();
        });
    }

    private static JSONObject site(String website) {
        return ((JSONObject) BackendServer.seedJson("share.json")).getJSONObject("websites").getJSONObject(website);
    }

    private static JSONObject shareOk() {
        JSONObject json = new JSONObject(true);
        json.put("result", true);
        json.put("errcode", 0);
        json.put("message", "");
        return json;
    }

    private static JSONObject shareFail(int code, String message) {
        JSONObject json = new JSONObject(true);
        json.put("result", false);
        json.put("errcode", code);
        json.put("message", message);
        return json;
    }

    /** token → website of every granted authorization. */
    @SuppressWarnings("unchecked")
    static Map<String, String> tokens(BackendServer server) {
        return map(server, "weibo.tokens");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> map(BackendServer server, String key) {
        return (Map<String, String>) server.store.computeIfAbsent(key, k -> new java.util.concurrent.ConcurrentHashMap<String, String>());
    }

    /** A list kept in the server's store (feedback, weibo.posts ...). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> list(BackendServer server, String key) {
        return (List<Map<String, String>>) server.store.computeIfAbsent(key, k -> new CopyOnWriteArrayList<Map<String, String>>());
    }

    /** The parts of a multipart/form-data body: text fields as strings, files as bytes. */
    private static Map<String, Object> multipart(BackendServer.Request request) {
        Map<String, Object> parts = new LinkedHashMap<>();
        List<String> types = request.headers.get("Content-type");
        String type = types == null || types.isEmpty() ? "" : types.get(0);
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || b < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + type.substring(b + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = request.body;
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int end = next;
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                    end -= 2;
                }
                int n = headers.indexOf("name=\"");
                if (n >= 0) {
                    String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                    byte[] value = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
                    if (headers.contains("filename=\"")) {
                        // the writer closes the file with one more line break before the end
                        int len = value.length;
                        if (len >= 2 && value[len - 2] == '\r' && value[len - 1] == '\n') {
                            value = java.util.Arrays.copyOf(value, len - 2);
                        }
                        parts.put(name, value);
                    } else {
                        parts.put(name, new String(value, StandardCharsets.UTF_8));
                    }
                }
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ helpers

    private static StringBuilder page(String title, String screen) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">");
        html.append("<meta name=\"viewport\" content=\"width=device-width\"><title>").append(esc(title)).append("</title></head>\n<body");
        if (!screen.isEmpty()) {
            html.append(" data-screen=\"").append(esc(screen)).append('"');
        }
        return html.append(">\n<h1>").append(esc(title)).append("</h1>\n");
    }

    private static StringBuilder list(StringBuilder html, JSONArray items) {
        html.append("<ul>\n");
        for (int i = 0; i < items.size(); i++) {
            html.append("<li>").append(esc(items.getString(i))).append("</li>\n");
        }
        return html.append("</ul>\n");
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double parse(String text) {
        try {
            return text == null ? Double.NaN : Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String text) {
        return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
