/*
 * Backend stand-in: the routes of the core platform's clients (cn.callalin.android.core.*):
 * remote config (ConfigManager), update check and its step reports (update.UpdateApi), the
 * city-locate service (location.LocationUtils and the apps' SelectCity) and the image upload
 * service (api.ImageUploadApi). Answers are computed from the request, the server's stored state
 * and the seed data in stubs/server/data/core-*.json.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public final class CoreRoutes {

    private static final String UPDATE_HOST = "update.app.example";
    private static final String UPLOAD_HOST = "upload.callalin.cn";

    private CoreRoutes() {
    }

    public static void register(final BackendServer server) {
        // Remote config: the values of the keys asked for (comma-separated), as the server
        // currently holds them (store "config.<key>", once a switch is changed) or else as seeded;
        // unknown keys are left out, so the app keeps its own default.
        server.route("config.app.example", "/online_config", request -> {
            JSONObject seed = (JSONObject) BackendServer.seedJson("core-config.json");
            JSONObject answer = new JSONObject(true);
            for (String key : request.param("keys", "").split(",")) {
                String k = key.trim();
                Object value = k.isEmpty() ? null : server.store.getOrDefault("config." + k, seed.get(k));
                if (value != null) {
                    answer.put(k, value);
                }
            }
            return answer;
        });

        // Update check: the seeded latest version of the package, when it is newer than the one
        // asked about.
        server.route(UPDATE_HOST, "/update.ashx", request -> {
            String pkg = request.param("package", "");
            int version = parseInt(request.param("version", "0"), 0);
            JSONObject latest = ((JSONObject) BackendServer.seedJson("core-update.json"))
                    .getJSONObject("packages").getJSONObject(pkg);
            JSONObject answer = new JSONObject(true);
            if (latest == null || version >= latest.getIntValue("version")) {
                answer.put("version", version);
                answer.put("message", "当前已是最新版本");
                return answer;
            }
            int code = latest.getIntValue("version");
            String query = "package=" + pkg + "&version=" + code;
            answer.put("version", code);
            answer.put("versionName", latest.getString("versionName"));
            answer.put("url", "http://" + UPDATE_HOST + "/apk/" + pkg + "-" + code + ".apk");
            answer.put("message", latest.getString("message"));
            JSONObject track = new JSONObject(true);
            for (String step : new String[]{"download", "install"}) {
                JSONObject item = new JSONObject();
                item.put("complete", "http://" + UPDATE_HOST + "/track.ashx?step=" + step + "&" + query);
                track.put(step, item);
            }
            answer.put("track", track);
            return answer;
        });
        // Step reports: counted per step, package and version.
        server.route(UPDATE_HOST, "/track.ashx", request -> {
            String key = "update.track." + request.param("step", "") + "." + request.param("package", "")
                    + "." + request.param("version", "");
            int count = ((AtomicInteger) server.store.computeIfAbsent(key, k -> new AtomicInteger())).incrementAndGet();
            JSONObject answer = new JSONObject();
            answer.put("success", true);
            answer.put("count", count);
            return answer;
        });

        // City of the caller: the seeded city nearest to lat/lng when they are given, else the
        // city of the caller's network address (seeded, as all callers are on this machine).
        server.route("api.citylocate.example", "/ip.ashx", request -> {
            JSONObject seed = (JSONObject) BackendServer.seedJson("core-city.json");
            double lat = parseDouble(request.param("lat"));
            double lng = parseDouble(request.param("lng"));
            if (Double.isNaN(lat) || Double.isNaN(lng)) {
                return seed.getString("ipCity");
            }
            JSONArray cities = seed.getJSONArray("cities");
            String nearest = null;
            double best = Double.MAX_VALUE;
            for (int i = 0; i < cities.size(); i++) {
                JSONObject city = cities.getJSONObject(i);
                double dLat = city.getDoubleValue("lat") - lat;
                double dLng = (city.getDoubleValue("lng") - lng) * Math.cos(Math.toRadians(lat));
                double d = dLat * dLat + dLng * dLng;
                if (d < best) {
                    best = d;
                    nearest = city.getString("name");
                }
            }
            return nearest;
        });

        // Upload: keeps the bytes under a new address in the bucket and tells the image's size.
        server.route(UPLOAD_HOST, "/api/open/upload.htm", request -> {
            String bucket = request.param("bucket", "");
            if (bucket.isEmpty()) {
                return BackendServer.fail(400, "缺少bucket");
            }
            if (request.body.length == 0) {
                return BackendServer.fail(400, "文件为空");
            }
            List<String> types = request.headers.get("Content-type");
            String type = types == null || types.isEmpty() ? "" : types.get(0);
            String ext = type.contains("png") ? "png" : type.contains("gif") ? "gif" : type.startsWith("image/") ? "jpg" : "bin";
            long id = ((AtomicLong) server.store.computeIfAbsent("upload.nextId", k -> new AtomicLong(1))).getAndIncrement();
            String path = "/files/" + bucket + "/" + id + "." + ext;
            server.store.put("upload" + path, request.body);
            BufferedImage image = null;
            try {
                image = ImageIO.read(new ByteArrayInputStream(request.body));
            } catch (Exception ignored) {
                // not an image: no size
            }
            JSONObject data = new JSONObject(true);
            data.put("url", "http://" + UPLOAD_HOST + path);
            data.put("width", image == null ? 0 : image.getWidth());
            data.put("height", image == null ? 0 : image.getHeight());
            return BackendServer.ok(data);
        });
        // The uploaded files, as stored.
        server.route(UPLOAD_HOST, "/files/*", request -> server.store.get("upload" + request.path));
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double parseDouble(String text) {
        try {
            return text == null ? Double.NaN : Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }
}
