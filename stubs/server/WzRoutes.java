/*
 * Backend stand-in: the routes of the wz app's own screens: the violation host's home
 * popup, home link, server cars, rankings, ticket-sticker spots, traffic limits and oil prices;
 * the data host's slogans; the community server's asks, oil topics and user level; the news
 * server; the weather server; place comments; the short-video comment actions; the carrier
 * one-key sign-in; the 122 site's violation query. Answers come from the request, the server's
 * store and stubs/server/data/wz.json.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class WzRoutes {

    static final String WZ = "wz.api.example";
    static final String DATANARD = "datanard.example";
    static final String SATURN = "saturn.api.example";
    static final String TOUTIAO = "toutiao.api.example";
    static final String WEATHER = "weather.api.example";
    static final String COMMENT = "comment.api.example";
    static final String VIDEO = "video-api.example";
    static final String ACCOUNT = "account.api.example";
    static final String GAB122 = "gab.122.example";

    private WzRoutes() {
    }

    private static JSONObject seed() {
        return (JSONObject) BackendServer.seedJson("wz.json");
    }

    /** The first seed entry whose key field equals value, or null. */
    private static JSONObject find(String list, String key, String value) {
        for (Object o : seed().getJSONArray(list)) {
            JSONObject item = (JSONObject) o;
            if (String.valueOf(item.get(key)).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static int intParam(BackendServer.Request request, String name, int fallback) {
        try {
            return Integer.parseInt(request.param(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The phone of a signed-in token: issued by the one-key sign-in below. */
    private static String phoneOf(BackendServer server, String token) {
        return token == null ? null : (String) server.store.get("wzApp.token." + token);
    }

    public static void register(final BackendServer server) {
        registerWz(server);
        registerCommunity(server);
        registerContent(server);
        registerVideo(server);
        registerAccount(server);
    }

    private static void registerWz(final BackendServer server) {
        // Home popup (CustomAdApi): the operation of the id asked for.
        server.route(WZ, "/api/open/operate/get.htm", request -> {
            JSONObject operate = find("operates", "id", request.param("id", ""));
            return operate == null ? BackendServer.fail(404, "无此运营位") : BackendServer.ok(operate);
        });
        server.route(WZ, "/api/open/config/home-link.htm", request -> BackendServer.ok(seed().getJSONObject("homeLink")));
        // The signed-in user's cars kept on the server: those seeded for the token's phone.
        server.route(WZ, "/api/open/vehicle/list.htm", request -> {
            String token = request.param("authToken", "");
            if (token.isEmpty()) {
                return BackendServer.fail(401, "未登录");
            }
            String phone = phoneOf(server, token);
            JSONArray answer = new JSONArray();
            for (Object o : seed().getJSONArray("vehicles")) {
                JSONObject v = (JSONObject) o;
                if (v.getString("phone").equals(phone)) {
                    JSONObject query = new JSONObject(true);
                    query.put("vehicle", v.getJSONObject("vehicle"));
                    query.put("city", v.getJSONObject("city"));
                    answer.add(query);
                }
            }
            return BackendServer.ok(answer);
        });
        server.route(WZ, "/api/open/rank/city.htm", request -> {
            JSONObject rank = find("cityRanks", "cityCode", request.param("cityCode", ""));
            return rank == null ? BackendServer.fail(404, "该城市暂无排行") : BackendServer.ok(rank);
        });
        // Heroes: longest without a violation; killers: most points lost. mine = the places of
        // the cars asked about.
        server.route(WZ, "/api/open/rank/hero.htm", request -> ranking(request, "days", false));
        server.route(WZ, "/api/open/rank/killer.htm", request -> ranking(request, "score", true));
        // Ticket-sticker spots within 5 km of the position, nearest first.
        server.route(WZ, "/api/open/sticker/list.htm", request -> {
            double lat = Double.parseDouble(request.param("latitude", "0"));
            double lng = Double.parseDouble(request.param("longitude", "0"));
            List<JSONObject> near = new ArrayList<>();
            for (Object o : seed().getJSONArray("stickers")) {
                JSONObject s = (JSONObject) o;
                if (distanceKm(lat, lng, s.getDoubleValue("latitude"), s.getDoubleValue("longitude")) <= 5) {
                    near.add(s);
                }
            }
            near.sort(Comparator.comparingDouble(
                    s -> distanceKm(lat, lng, s.getDoubleValue("latitude"), s.getDoubleValue("longitude"))));
            return BackendServer.ok(near);
        });
        // Today's limited tail numbers follow the city's weekday rule.
        server.route(WZ, "/api/open/traffic-limit/city.htm", request -> {
            JSONObject city = find("trafficLimits", "cityCode", request.param("cityCode", ""));
            if (city == null) {
                return BackendServer.fail(404, "该城市暂无限行信息");
            }
            int weekday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
            JSONObject data = new JSONObject(true);
            data.put("cityName", city.getString("cityName"));
            data.put("todayNumbers", city.getJSONArray("weekdays").getString(weekday));
            data.put("rule", city.getString("rule"));
            return BackendServer.ok(data);
        });
        server.route(WZ, "/api/open/oil/price.htm", request -> oil(request, "cityName", "p89", "p92", "p95", "p98", "p0", "updateTime"));
        server.route(WZ, "/api/open/oil/adjust.htm", request -> oil(request, "cityName", "lastAdjust", "nextAdjust", "detail"));
        server.route(DATANARD, "/api/open/config/slogan.htm", request -> {
            JSONObject data = new JSONObject();
            data.put("messages", seed().getJSONArray("slogans"));
            return BackendServer.ok(data);
        });
        // The 122 site: the violations of the plate, for a cookie that signed in on the site
        // (the 122 login of ViolationRoutes keeps its signed-in cookies in the store).
        server.route(GAB122, "/m/publicquery/vio", request -> {
            List<String> cookies = request.headers.get("Cookie");
            String cookie = cookies == null || cookies.isEmpty() ? "" : cookies.get(0);
            if (!server.store.containsKey("violation.122.login." + cookie)) {
                return BackendServer.fail(401, "请先登录122账号");
            }
            String carNo = request.param("hphm", "");
            JSONObject plate = ((JSONObject) BackendServer.seedJson("violations.json"))
                    .getJSONObject("plates").getJSONObject(carNo);
            JSONObject data = new JSONObject(true);
            data.put("result", true);
            data.put("finalStep", true);
            data.put("carNumber", carNo);
            data.put("carType", request.param("hpzl", "02"));
            data.put("list", plate == null ? new JSONArray() : plate.getJSONArray("list"));
            return BackendServer.ok(data);
        });
    }

    private static Object ranking(BackendServer.Request request, String by, boolean killer) {
        String cityCode = request.param("cityCode", "");
        List<JSONObject> cars = new ArrayList<>();
        for (Object o : seed().getJSONArray("cars")) {
            JSONObject car = (JSONObject) o;
            if (car.getString("cityCode").equals(cityCode)) {
                cars.add(car);
            }
        }
        cars.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue(by)).reversed());
        List<String> mineNos = Arrays.asList(request.param("carnos", "").split(","));
        JSONArray list = new JSONArray();
        JSONArray mine = new JSONArray();
        for (int i = 0; i < cars.size(); i++) {
            JSONObject car = cars.get(i);
            JSONObject row = new JSONObject(true);
            row.put("carno", car.getString("carno"));
            row.put("cityCode", cityCode);
            row.put("token", (killer ? "killer-" : "hero-") + car.getString("carno"));
            if (killer) {
                row.put("weizhangCount", car.getIntValue("weizhangCount"));
                row.put("fine", car.getIntValue("fine"));
                row.put("score", car.getIntValue("score"));
            } else {
                row.put("days", car.getIntValue("days"));
            }
            list.add(row);
            if (mineNos.contains(car.getString("carno"))) {
                JSONObject own = new JSONObject(true);
                own.putAll(row);
                own.put("rank", i + 1);
                mine.add(own);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("mine", mine);
        return BackendServer.ok(data);
    }

    private static Object oil(BackendServer.Request request, String... fields) {
        JSONObject city = find("oil", "cityCode", request.param("cityCode", ""));
        if (city == null) {
            return BackendServer.fail(404, "该城市暂无油价");
        }
        JSONObject data = new JSONObject(true);
        for (String f : fields) {
            data.put(f, city.get(f));
        }
        return BackendServer.ok(data);
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static void registerCommunity(final BackendServer server) {
        // Asks recommended under the violations: those about the series asked for, else all.
        server.route(SATURN, "/api/open/business/weizhang/recommend-asks.htm", request -> {
            List<String> serials = request.param("serialIds", "").isEmpty()
                    ? new ArrayList<String>() : Arrays.asList(request.param("serialIds").split(","));
            JSONArray answer = new JSONArray();
            for (JSONObject t : topics("ask", null)) {
                if (serials.isEmpty() || intersects(t, serials)) {
                    answer.add(t);
                }
            }
            return BackendServer.ok(answer);
        });
        // Cursor paging (3 a page): the cursor is the index of the next topic.
        server.route(SATURN, "/api/open/topic/ask-list.htm", request -> {
            String serialId = request.param("serialId", "");
            List<JSONObject> all = topics("ask", serialId.isEmpty() ? null : serialId);
            int from = intParam(request, "cursor", 0);
            JSONObject answer = BackendServer.ok(page(all, from));
            answer.put("cursor", from + 3 < all.size() ? String.valueOf(from + 3) : null);
            return answer;
        });
        server.route(SATURN, "/api/open/topic/oil-list.htm", request -> {
            List<JSONObject> all = topics("oil", null);
            int from = intParam(request, "cursor", 0);
            JSONObject data = new JSONObject(true);
            data.put("list", page(all, from));
            data.put("cursor", from + 3 < all.size() ? String.valueOf(from + 3) : null);
            return BackendServer.ok(data);
        });
        // Level of the token's user; a user without seeded data starts at level 1.
        server.route(SATURN, "/api/open/user/level.htm", request -> {
            String token = request.param("authToken", "");
            if (token.isEmpty()) {
                return BackendServer.fail(401, "未登录");
            }
            String phone = phoneOf(server, token);
            JSONObject level = phone == null ? null : find("levels", "phone", phone);
            JSONObject data = new JSONObject(true);
            if (level == null) {
                data.put("level", 1);
                data.put("gold", 0);
                data.put("money", 0);
            } else {
                data.putAll(level);
                data.remove("phone");
            }
            return BackendServer.ok(data);
        });
    }

    private static List<JSONObject> topics(String kind, String serialId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : seed().getJSONArray("topics")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("kind").equals(kind) && (serialId == null || intersects(t, Arrays.asList(serialId)))) {
                list.add(t);
            }
        }
        return list;
    }

    private static boolean intersects(JSONObject topic, List<String> serials) {
        for (Object id : topic.getJSONArray("serialIds")) {
            if (serials.contains(String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }

    private static JSONArray page(List<JSONObject> all, int from) {
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + 3); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static void registerContent(final BackendServer server) {
        // News of a channel, newest first, page by page (page 1 first).
        server.route(TOUTIAO, "/api/open/article/list.htm", request -> {
            String channel = request.param("channelId", "");
            List<JSONObject> all = new ArrayList<>();
            for (Object o : seed().getJSONArray("articles")) {
                JSONObject a = (JSONObject) o;
                if (a.getString("channelId").equals(channel)) {
                    JSONObject row = new JSONObject(true);
                    row.putAll(a);
                    row.remove("content");
                    all.add(row);
                }
            }
            all.sort(Comparator.comparingLong((JSONObject a) -> a.getLongValue("publishTime")).reversed());
            int limit = Math.max(1, intParam(request, "limit", 20));
            int from = (Math.max(1, intParam(request, "page", 1)) - 1) * limit;
            return BackendServer.ok(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())));
        });
        server.route(TOUTIAO, "/api/open/article/detail.htm", request -> {
            JSONObject a = find("articles", "articleId", request.param("articleId", ""));
            return a == null ? BackendServer.fail(404, "文章不存在") : BackendServer.ok(a);
        });
        server.route(WEATHER, "/api/open/weather/today.htm", request -> {
            JSONObject w = find("weather", "cityCode", request.param("cityCode", ""));
            if (w == null) {
                return BackendServer.fail(404, "该城市暂无天气");
            }
            JSONObject data = new JSONObject(true);
            for (String f : new String[]{"city", "detail", "degree", "minDegree", "maxDegree", "wind", "lunarDate", "xicheLevel", "xicheDetail"}) {
                data.put(f, w.get(f));
            }
            data.put("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            JSONObject limit = find("trafficLimits", "cityCode", w.getString("cityCode"));
            data.put("restrictNumber", limit == null ? ""
                    : limit.getJSONArray("weekdays").getString((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7));
            return BackendServer.ok(data);
        });
        server.route(WEATHER, "/api/open/air-quality/city.htm", request -> {
            JSONObject w = find("weather", "cityCode", request.param("cityCode", ""));
            if (w == null) {
                return BackendServer.fail(404, "该城市暂无空气质量");
            }
            JSONObject data = new JSONObject(true);
            data.put("cityName", w.getString("city"));
            for (String f : new String[]{"aqi", "level", "pm25", "advice"}) {
                data.put(f, w.get(f));
            }
            return BackendServer.ok(data);
        });
        // A place's comments: the seeded ones and those posted to it (SharedRoutes' create
        // keeps them under comment.list.<placeToken>|<topic>). hot = most liked first.
        server.route(COMMENT, "/api/open/comment/hot.htm", request -> BackendServer.ok(
                placeComments(server, request, true)));
        server.route(COMMENT, "/api/open/comment/list.htm", request -> {
            List<JSONObject> all = placeComments(server, request, false);
            int limit = Math.max(1, intParam(request, "limit", 20));
            int from = (Math.max(1, intParam(request, "page", 1)) - 1) * limit;
            return BackendServer.ok(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())));
        });
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> placeComments(BackendServer server, BackendServer.Request request, boolean hot) {
        String token = request.param("placeToken", "");
        List<JSONObject> all = new ArrayList<>();
        Object posted = server.store.get("comment.list." + token + "|" + request.param("topic", ""));
        if (posted != null) {
            for (JSONObject c : (List<JSONObject>) posted) {
                JSONObject row = new JSONObject(true);
                row.putAll(c);
                JSONObject author = new JSONObject();
                author.put("name", c.getString("authorName"));
                row.put("author", author);
                all.add(row);
            }
        }
        long id = 1;
        for (Object o : seed().getJSONArray("placeComments")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("placeToken").equals(token)) {
                JSONObject row = new JSONObject(true);
                row.putAll(c);
                row.put("authorName", c.getJSONObject("author").getString("name"));
                row.put("commentId", 100000 + id++);
                all.add(row);
            }
        }
        if (hot) {
            all.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("zanCount")).reversed());
            int limit = Math.max(1, intParam(request, "limit", 3));
            return all.subList(0, Math.min(limit, all.size()));
        }
        return all;
    }

    private static void registerVideo(final BackendServer server) {
        // The short-video comments live in ModuleRoutes' state (comment/create adds to it).
        server.route(VIDEO, "/api/open/comment/list-by-page.htm", request -> {
            JSONObject state = videoState(server);
            long subjectId = Long.parseLong(request.param("subjectId", "0"));
            List<JSONObject> list = new ArrayList<>();
            for (Object o : state.getJSONArray("comments")) {
                JSONObject c = (JSONObject) o;
                if (c.getLongValue("subjectId") == subjectId) {
                    list.add(commentView(server, state, c));
                }
            }
            list.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("createTime")).reversed());
            int size = Math.max(1, intParam(request, "pageSize", 20));
            int from = intParam(request, "cursor", 0);
            JSONObject data = new JSONObject(true);
            data.put("itemList", list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
            data.put("hasMore", from + size < list.size());
            data.put("cursor", from + size < list.size() ? String.valueOf(from + size) : null);
            data.put("pageSize", size);
            return BackendServer.ok(data);
        });
        // Only the author may delete a comment.
        server.route(VIDEO, "/api/open/comment/delete.htm", request -> {
            JSONObject state = videoState(server);
            long id = Long.parseLong(request.param("id", "0"));
            JSONArray comments = state.getJSONArray("comments");
            boolean deleted = false;
            synchronized (state) {
                for (int i = 0; i < comments.size(); i++) {
                    JSONObject c = comments.getJSONObject(i);
                    if (c.getLongValue("id") == id && c.getString("user").equals(server.userOf(request))) {
                        comments.remove(i);
                        deleted = true;
                        break;
                    }
                }
            }
            return BackendServer.ok(result(deleted));
        });
        // Likes of a comment or video by the user: like adds it once, dislike takes it back.
        server.route(VIDEO, "/api/open/like/like.htm", request -> BackendServer.ok(result(likes(server, request).add(likeKey(request)))));
        server.route(VIDEO, "/api/open/like/dislike.htm", request -> BackendServer.ok(result(likes(server, request).remove(likeKey(request)))));
        server.route(VIDEO, "/api/open/video/play.htm", request -> {
            JSONObject state = videoState(server);
            long id = Long.parseLong(request.param("id", "0"));
            for (Object o : state.getJSONArray("videos")) {
                JSONObject v = (JSONObject) o;
                if (v.getLongValue("id") == id) {
                    synchronized (state) {
                        v.put("playCount", v.getIntValue("playCount") + 1);
                    }
                    return BackendServer.ok(result(true));
                }
            }
            return BackendServer.ok(result(false));
        });
    }

    private static JSONObject videoState(BackendServer server) {
        return (JSONObject) server.store.computeIfAbsent("module.video.json",
                k -> JSON.parseObject(BackendServer.seed("video.json")));
    }

    @SuppressWarnings("unchecked")
    private static java.util.Set<String> likes(BackendServer server, BackendServer.Request request) {
        return (java.util.Set<String>) server.store.computeIfAbsent("wzApp.video.likes",
                k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
    }

    private static String likeKey(BackendServer.Request request) {
        return request.param("subjectType", "") + ":" + request.param("subjectId", "");
    }

    private static JSONObject commentView(BackendServer server, JSONObject state, JSONObject c) {
        JSONObject view = new JSONObject(true);
        view.put("id", c.getLongValue("id"));
        view.put("subjectId", c.getLongValue("subjectId"));
        view.put("parentId", c.getLongValue("parentId"));
        view.put("content", c.getString("content"));
        view.put("createTime", c.getLongValue("createTime"));
        for (Object o : state.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (u.getString("userId").equals(c.getString("user"))) {
                view.put("nickname", u.getString("nickName"));
                view.put("avatar", u.getString("avatar"));
            }
        }
        String key = ":" + c.getLongValue("id");
        boolean liked = false;
        Object set = server.store.get("wzApp.video.likes");
        if (set != null) {
            for (Object k : (java.util.Set<?>) set) {
                liked |= ((String) k).endsWith(key);
            }
        }
        view.put("liked", liked);
        view.put("likeCount", liked ? 1 : 0);
        return view;
    }

    private static JSONObject result(boolean value) {
        JSONObject data = new JSONObject();
        data.put("result", value);
        return data;
    }

    private static void registerAccount(final BackendServer server) {
        // Carrier one-key sign-in: the carrier's token stands for the SIM's number (issued by the
        // carrier stand-in on this device); the answer is the signed-in user of that number.
        server.route(ACCOUNT, "/api/open/v3/login/one-key.htm", request -> {
            String operator = request.param("operator", "");
            if (!"mobile".equals(operator) && !"telecom".equals(operator)) {
                return BackendServer.fail(400, "不支持的运营商");
            }
            String phone = carrierlogin.DeviceLine.numberOfToken(request.param("token", ""));
            if (phone == null || phone.isEmpty()) {
                return BackendServer.fail(403, "一键登录失败，请使用短信验证码登录");
            }
            String authToken = UUID.randomUUID().toString().replace("-", "");
            server.store.put("wzApp.token." + authToken, phone);
            AtomicLong ids = (AtomicLong) server.store.computeIfAbsent("wzApp.user.nextId", k -> new AtomicLong(20001));
            String userId = (String) server.store.computeIfAbsent("wzApp.user." + phone, k -> "u" + ids.getAndIncrement());
            server.store.put("token." + authToken, userId);
            JSONObject level = find("levels", "phone", phone);
            JSONObject user = new JSONObject(true);
            user.put("callalinId", userId);
            user.put("authToken", authToken);
            user.put("phone", phone);
            user.put("nickname", level == null ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : level.getString("nickname"));
            user.put("avatar", level == null ? null : level.getString("avatar"));
            user.put("certified", server.store.containsKey("wzApp.certified." + userId));
            return BackendServer.ok(user);
        });
    }
}
