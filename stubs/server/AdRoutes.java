/*
 * Backend stand-in: the ad server of the ad SDK and the third-party monitor links its
 * ads carry. Slot answers are built per request from stubs/server/data/ads.json, with
 * times from the clock; ad images are PNGs drawn at the size and colour their address names;
 * web-page stats and track hits are kept in the server's store.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class AdRoutes {
    private static final String AD_HOST = "ad-host.example";
    private static final String MONITOR_HOST = "monitor.ad-track.example";

    private AdRoutes() {
    }

    public static void register(final BackendServer server) {
        // DomainManager: the ad host the SDK uses from then on.
        server.route(AD_HOST, "/api/open/v3/advert-sdk/get-host.htm",
                request -> BackendServer.ok(ads().getString("host")));
        // Slot data (AdConfigRequest, default AdOption interfaceAd); any ad host may be asked.
        server.route("*", "/api/open/v3/advert-sdk/get.htm", request -> slot(request.param("adid", "0")));
        // Images to preload for the slots the app has shown (AdResourceRequest).
        server.route("*", "/api/open/v3/advert-sdk/resource.htm", request -> {
            JSONArray urls = new JSONArray();
            for (String id : request.param("adidList", "").split(",")) {
                JSONObject slot = findSlot(id.trim());
                if (slot != null) {
                    for (Object o : slot.getJSONArray("items")) {
                        JSONObject image = ((JSONObject) o).getJSONObject("image");
                        if (image != null) {
                            urls.add(imageUrl(image));
                        }
                    }
                }
            }
            return BackendServer.ok(urls);
        });
        server.route("*", "/api/open/v3/advert-sdk/cp.htm", request -> BackendServer.ok(new JSONObject()));
        // Ad web page statistics (WebViewStatApi).
        server.route("*", "/api/open/v3/stat/webview.htm", request -> {
            JSONObject stat = new JSONObject();
            stat.putAll(request.params);
            list(server, "adWebViewStats").add(stat);
            return BackendServer.ok(true);
        });
        // Ad images: /res/img/<width>x<height>/<rrggbb>.png
        server.route(AD_HOST, "/res/img/*", request -> image(request.path));
        // Video streams of video items: /res/video/<advertId>-<quality>.mp4 (an MP4 header box
        // naming the item; the player stand-in only reads it).
        server.route(AD_HOST, "/res/video/*", request -> {
            String name = request.path.substring("/res/video/".length());
            String advertId = name.contains("-") ? name.substring(0, name.indexOf('-')) : name;
            if (findItem(advertId) == null) {
                return null;
            }
            byte[] brand = "ftypisom".getBytes("US-ASCII");
            byte[] note = name.getBytes("UTF-8");
            ByteArrayOutputStream box = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(box);
            out.writeInt(8 + brand.length + note.length);
            out.write(brand);
            out.write(note);
            return box.toByteArray();
        });
        // Landing pages of the ads' click links.
        server.route(AD_HOST, "/landing/*", request -> {
            String id = request.path.substring("/landing/".length());
            JSONObject item = findItem(id);
            String title = item == null ? "活动" : item.getString("title");
            return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>广告 " + id + "</p><a href=\"/apk/" + id + ".apk\">下载</a></body></html>";
        });
        // App packages the landing pages offer: /apk/<advertId>.apk, a zip holding one entry.
        server.route(AD_HOST, "/apk/*", request -> {
            String id = request.path.substring("/apk/".length()).replace(".apk", "");
            if (findItem(id) == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
                zip.write(("<manifest package=\"example.ad" + id + "\"/>").getBytes("UTF-8"));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        });
        // Third-party monitors (outsideStatistics onlineTrack links).
        server.route(MONITOR_HOST, "/t", request -> {
            JSONObject hit = new JSONObject();
            hit.putAll(request.params);
            list(server, "adTrackHits").add(hit);
            return "OK";
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(BackendServer server, String key) {
        return (List<Object>) server.store.computeIfAbsent(key, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    private static JSONObject ads() {
        return (JSONObject) BackendServer.seedJson("ads.json");
    }

    private static JSONObject findSlot(String id) {
        for (Object o : ads().getJSONArray("slots")) {
            JSONObject slot = (JSONObject) o;
            if (slot.getString("id").equals(id)) {
                return slot;
            }
        }
        return null;
    }

    private static JSONObject findItem(String advertId) {
        for (Object s : ads().getJSONArray("slots")) {
            for (Object o : ((JSONObject) s).getJSONArray("items")) {
                if (((JSONObject) o).getString("advertId").equals(advertId)) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    private static String imageUrl(JSONObject image) {
        return ads().getString("host") + "/res/img/" + image.getIntValue("width") + "x"
                + image.getIntValue("height") + "/" + image.getString("color") + ".png";
    }

    /**
     * The answer the SDK parses (bean.Ad): cacheTime/checkTime in seconds at the top, the slot in
     * "data" with its style as a JSON string and one entry per item. An unknown slot has no items.
     */
    private static JSONObject slot(String adId) {
        JSONObject seed = ads();
        JSONObject slot = findSlot(adId);
        long now = System.currentTimeMillis();
        JSONObject data = new JSONObject();
        data.put("id", Integer.parseInt(adId));
        JSONObject style = new JSONObject();
        style.put("slideType", "slide");
        data.put("style", style.toJSONString());
        data.put("showLogType", 0);
        JSONArray list = new JSONArray();
        if (slot != null) {
            data.put("closeable", slot.getBooleanValue("closeable"));
            if (slot.containsKey("extra")) {
                data.put("extra", slot.getJSONObject("extra").toJSONString());
            }
            int order = 0;
            for (Object o : slot.getJSONArray("items")) {
                list.add(item((JSONObject) o, now, order++));
            }
        }
        data.put("list", list);
        JSONObject answer = BackendServer.ok(data);
        answer.put("cacheTime", seed.getIntValue("cacheTimeSeconds"));
        answer.put("checkTime", seed.getIntValue("checkTimeSeconds"));
        return answer;
    }

    private static JSONObject item(JSONObject seedItem, long now, int order) {
        JSONObject item = new JSONObject();
        String advertId = seedItem.getString("advertId");
        item.put("advertId", seedItem.getIntValue("advertId"));
        item.put("resourceId", seedItem.getIntValue("resourceId"));
        item.put("type", seedItem.getString("type"));
        item.put("er", 1.0);
        item.put("uniqKey", advertId + "-" + (now / 1000));
        item.put("startTime", now - 3600_000L);
        item.put("expiredTime", now + 86_400_000L);
        item.put("showDuration", seedItem.getIntValue("showDuration"));
        item.put("displayOrder", order);
        item.put("adCreateTime", now - 86_400_000L);
        item.put("adShowTime", 0);
        JSONObject content = new JSONObject();
        content.put("title", seedItem.getString("title"));
        content.put("text", seedItem.getString("title"));
        content.put("label", seedItem.getString("label"));
        JSONObject image = seedItem.getJSONObject("image");
        if (image != null) {
            content.put("image", imageUrl(image));
            JSONArray images = new JSONArray();
            JSONObject one = new JSONObject();
            one.put("image", imageUrl(image));
            images.add(one);
            content.put("images", images);
        }
        JSONObject media = seedItem.getJSONObject("media");
        if (media != null) {
            // Video items: high and middle quality streams, the cover as first frame.
            JSONObject m = new JSONObject();
            m.putAll(media);
            m.put("url", ads().getString("host") + "/res/video/" + advertId + "-high.mp4");
            m.put("middleUrl", ads().getString("host") + "/res/video/" + advertId + "-middle.mp4");
            if (image != null) {
                m.put("firstFrame", imageUrl(image));
            }
            content.put("media", m);
        }
        JSONObject action = new JSONObject();
        action.put("type", "openPage");
        action.put("text", seedItem.getString("action"));
        content.put("action", action);
        item.put("content", content);
        JSONArray outside = new JSONArray();
        for (String type : new String[]{"view", "click"}) {
            JSONObject track = new JSONObject();
            track.put("type", type);
            track.put("onlineTrack", "http://" + MONITOR_HOST + "/t?ev=" + type + "&aid=" + advertId);
            outside.add(track);
        }
        item.put("outsideStatistics", outside);
        return item;
    }

    /**
     * A solid PNG of the size and colour named by the path, e.g. /res/img/720x1280/2d8cf0.png.
     */
    private static byte[] image(String path) throws IOException {
        String[] parts = path.substring("/res/img/".length()).split("/");
        if (parts.length != 2 || !parts[0].contains("x") || !parts[1].endsWith(".png")) {
            return null;
        }
        String[] size = parts[0].split("x");
        int width = Math.min(Integer.parseInt(size[0]), 2048);
        int height = Math.min(Integer.parseInt(size[1]), 2048);
        int rgb = Integer.parseInt(parts[1].substring(0, parts[1].length() - 4), 16);
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(row);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        out.writeInt(data.length);
        byte[] typeBytes = type.getBytes("US-ASCII");
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
