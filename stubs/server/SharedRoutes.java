/*
 * Backend stand-in: the routes of the shared code's clients (violation query of the legacy
 * apps, car picker data, share content, points status, comment posting). Answers are computed
 * from the request, the server's stored state and the seed data in stubs/server/data/shared-*.json.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class SharedRoutes {

    private SharedRoutes() {
    }

    public static void register(final BackendServer server) {
        // Violation query of the legacy apps (common.util.WeizhangHelper).
        server.route("api.weizhang.example", "/query.ashx", SharedRoutes::weizhang);

        // Car picker (select.car.library.SelectCarActivity).
        server.route("car.select.example", "/api/brands", request -> {
            JSONArray brands = new JSONArray();
            for (Object o : cars().getJSONArray("brands")) {
                JSONObject b = (JSONObject) o;
                JSONObject copy = new JSONObject();
                copy.put("id", b.get("id"));
                copy.put("name", b.get("name"));
                copy.put("letter", b.get("letter"));
                copy.put("logo", b.get("logo"));
                copy.put("hot", b.get("hot"));
                brands.add(copy);
            }
            return BackendServer.ok(brands);
        });
        server.route("car.select.example", "/api/serials", request -> {
            long brandId = Long.parseLong(request.param("brandId", "0"));
            JSONObject brand = findById(cars().getJSONArray("brands"), brandId);
            if (brand == null) {
                return BackendServer.fail(404, "品牌不存在");
            }
            JSONArray serials = new JSONArray();
            for (Object o : brand.getJSONArray("serials")) {
                JSONObject s = (JSONObject) o;
                JSONObject copy = new JSONObject();
                copy.put("id", s.get("id"));
                copy.put("name", s.get("name"));
                copy.put("logo", s.get("logo"));
                copy.put("stopSale", s.getBooleanValue("stopSale"));
                serials.add(copy);
            }
            return BackendServer.ok(serials);
        });
        server.route("car.select.example", "/api/models", request -> {
            long serialId = Long.parseLong(request.param("serialId", "0"));
            for (Object ob : cars().getJSONArray("brands")) {
                JSONObject brand = (JSONObject) ob;
                JSONObject serial = findById(brand.getJSONArray("serials"), serialId);
                if (serial != null) {
                    JSONObject s = new JSONObject();
                    s.put("id", serial.get("id"));
                    s.put("name", serial.get("name"));
                    s.put("logo", serial.get("logo"));
                    s.put("brandId", brand.get("id"));
                    s.put("brandName", brand.get("name"));
                    s.put("brandLogo", brand.get("logo"));
                    JSONObject data = new JSONObject();
                    data.put("serial", s);
                    data.put("models", serial.getJSONArray("models"));
                    return BackendServer.ok(data);
                }
            }
            return BackendServer.fail(404, "车系不存在");
        });

        // Share content (share.refactor.ShareManager / share.ShareManager).
        server.route("share.api.example", "/share/content", request -> {
            String key = request.param("key", "");
            String title = request.param("title", "");
            JSONObject data = JSON.parseObject(request.param("data", "{}"));
            JSONObject template = key.isEmpty() ? null : share().getJSONObject(key);
            if (template == null && !key.isEmpty()) {
                // App-specific ids such as "<app>-saturn-topic-detail" share one template.
                for (String name : share().keySet()) {
                    if (key.endsWith("-" + name)) {
                        template = share().getJSONObject(name);
                    }
                }
            }
            JSONObject content = new JSONObject();
            if (template != null) {
                for (String field : new String[]{"title", "content", "url", "image"}) {
                    content.put(field, fill(template.getString(field), data, key));
                }
            } else if (!title.isEmpty()) {
                // A titled share: its page carries the shared data; the text is the title.
                StringBuilder url = new StringBuilder("http://share.m.example/page?channel=")
                        .append(request.param("channel", ""));
                if (data != null) {
                    for (Map.Entry<String, Object> e : data.entrySet()) {
                        url.append('&').append(e.getKey()).append('=')
                                .append(java.net.URLEncoder.encode(String.valueOf(e.getValue()), java.nio.charset.StandardCharsets.UTF_8));
                    }
                }
                content.put("title", title);
                content.put("content", title);
                content.put("url", url.toString());
            } else {
                return BackendServer.fail(404, "未知的分享");
            }
            return BackendServer.ok(content);
        });

        // Daily coin status of the points module (jifen.lib.JifenManager).
        server.route("jifen.api.example", "/api/open/jifen/status.htm", request -> {
            String token = request.param("authToken", "");
            if (token.isEmpty()) {
                return BackendServer.fail(401, "未登录");
            }
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            boolean claimed = server.store.containsKey("jifen.claimed." + token + "." + today);
            JSONObject data = new JSONObject();
            data.put("status", claimed ? 3 : 1);
            return BackendServer.ok(data);
        });

        // Posting a comment (comment.activity.ReplyCommentLayoutActivity).
        server.route("comment.api.example", "/api/open/comment/create.htm", request -> {
            String content = request.param("content", "").trim();
            if (content.isEmpty()) {
                return BackendServer.fail(400, "评论内容不能为空");
            }
            String place = request.param("placeToken", "") + "|" + request.param("topic", "");
            AtomicLong ids = (AtomicLong) server.store.computeIfAbsent("comment.nextId", k -> new AtomicLong(1));
            JSONObject comment = new JSONObject();
            comment.put("commentId", ids.getAndIncrement());
            comment.put("placeToken", request.param("placeToken", ""));
            comment.put("topic", request.param("topic", ""));
            comment.put("content", content);
            comment.put("authorName", "车友");
            comment.put("createTime", System.currentTimeMillis());
            @SuppressWarnings("unchecked")
            List<JSONObject> list = (List<JSONObject>) server.store.computeIfAbsent("comment.list." + place,
                    k -> new java.util.concurrent.CopyOnWriteArrayList<JSONObject>());
            list.add(0, comment);
            return BackendServer.ok(comment);
        });
    }

    /**
     * The violations of a plate: the seed's records for that plate, or for other plates a choice
     * of the seed's sample records that depends only on the plate. A bureau input must be given.
     */
    private static Object weizhang(BackendServer.Request request) {
        String carNo = request.param("carno", "").toUpperCase();
        JSONObject result = new JSONObject();
        result.put("queryTime", System.currentTimeMillis());
        if (carNo.length() < 7) {
            result.put("success", false);
            result.put("errorType", 0);
            result.put("message", "车牌号码不正确");
            return result;
        }
        if (request.param("ein", "").isEmpty() && request.param("vin", "").isEmpty()) {
            result.put("success", false);
            result.put("errorType", 0);
            result.put("message", "车辆信息有误，请补全发动机号或车架号");
            return result;
        }
        JSONObject seed = (JSONObject) BackendServer.seedJson("shared-weizhang.json");
        JSONArray records = seed.getJSONObject("plates").getJSONArray(carNo);
        if (records == null) {
            JSONArray samples = seed.getJSONArray("samples");
            int hash = Math.abs(carNo.hashCode());
            int count = hash % 4;
            records = new JSONArray();
            for (int i = 0; i < count; i++) {
                records.add(samples.get((hash / 4 + i) % samples.size()));
            }
        }
        JSONObject car = new JSONObject();
        car.put("type", "02".equals(request.param("cartype", "02")) ? "小型汽车" : "大型汽车");
        car.put("color", seed.getJSONArray("colors").getString(Math.abs(carNo.hashCode()) % seed.getJSONArray("colors").size()));
        car.put("check", "正常");
        result.put("success", true);
        result.put("message", records.isEmpty() ? "没有违章记录" : records.size() + "条违章");
        result.put("car", car);
        result.put("list", records);
        return result;
    }

    private static JSONObject cars() {
        return (JSONObject) BackendServer.seedJson("shared-cars.json");
    }

    private static JSONObject share() {
        return (JSONObject) BackendServer.seedJson("shared-share.json");
    }

    private static JSONObject findById(JSONArray array, long id) {
        if (array == null) {
            return null;
        }
        for (Object o : array) {
            JSONObject item = (JSONObject) o;
            if (item.getLongValue("id") == id) {
                return item;
            }
        }
        return null;
    }

    /** Replaces each {name} of the template with the share data's value ({key} with the key). */
    private static String fill(String template, JSONObject data, String key) {
        if (template == null) {
            return null;
        }
        String text = template.replace("{key}", key);
        if (data != null) {
            for (Map.Entry<String, Object> e : data.entrySet()) {
                text = text.replace("{" + e.getKey() + "}", String.valueOf(e.getValue()));
            }
        }
        List<String> unfilled = new ArrayList<>();
        int start = text.indexOf('{');
        while (start >= 0) {
            int end = text.indexOf('}', start);
            if (end < 0) {
                break;
            }
            unfilled.add(text.substring(start, end + 1));
            start = text.indexOf('{', end);
        }
        for (String u : unfilled) {
            text = text.replace(u, "");
        }
        return text;
    }
}
