/*
 * Backend stand-in: the routes of the hosted modules' clients: the legacy feedback form (api.example), the
 * 车险计算 ad applet, the feedback service (feedback.example), the IM account and follow calls
 * (im-api.example), the push server (push-api.example: tokens, tags, aliases, city, push-id check,
 * open reports), the short-video API (video-api.example: lists, recommendations, states, likes,
 * comments, follow) and the community server (saturn.example: topics, comments, likes, favourites,
 * reports, moderator actions, clubs, follows, albums, car verification). Answers are computed from
 * the request, the server's stored state and the seed data in stubs/server/data/common.json, saturn.json and video.json.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ModuleRoutes {

    private static final String SATURN = "saturn.example";
    private static final String VIDEO = "video-api.example";
    private static final String PUSH = "push-api.example";
    private static final String IM = "im-api.example";

    private ModuleRoutes() {
    }

    public static void register(final BackendServer server) {
        registerCommon(server);
        registerIm(server);
        registerPush(server);
        registerVideo(server);
        registerSaturn(server);
    }

    /** The seed file's content, copied once into the store, where the routes then change it. */
    private static JSONObject state(BackendServer server, String seed) {
        return (JSONObject) server.store.computeIfAbsent("module." + seed, k -> JSON.parseObject(BackendServer.seed(seed)));
    }

    /** The signed-in user that the request being answered names by its token ("" for none). */
    private static String me() {
        return BackendServer.start().servingUser();
    }

    private static long nextId(JSONObject state, String key, long start) {
        synchronized (state) {
            long id = state.containsKey(key) ? state.getLongValue(key) : start;
            state.put(key, id + 1);
            return id;
        }
    }

    private static long longParam(BackendServer.Request request, String name, long fallback) {
        try {
            return Long.parseLong(request.param(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- legacy common, feedback

    private static void registerCommon(final BackendServer server) {
        // Legacy feedback (FeedBack): a non-empty content is kept and answered "OK".
        server.route("api.example", "/feedback.ashx", request -> {
            String content = request.param("content", "").trim();
            if (!"feedback".equals(request.param("type", "")) || content.isEmpty()) {
                return "ERROR";
            }
            JSONObject item = new JSONObject(true);
            item.put("content", content);
            item.put("phone", request.param("phone", ""));
            item.put("im", request.param("im", ""));
            item.put("ver", request.param("ver", ""));
            state(server, "common.json").getJSONArray("legacyFeedback").add(item);
            return "OK";
        });
        // The 车险计算 applet ad shown on step 1: a small page naming the ad.
        server.route("applet.example", "/applet", request -> "<html><head><meta charset=\"utf-8\"></head><body>"
                + "<p>" + ("chexianjisuan".equals(request.param("adname", "")) ? "车险计算 · 多家报价一键比较" : "推荐")
                + "</p><p>" + request.param("adid", "") + "</p></body></html>");

        // Feedback service: the list of what was sent (newest first, 10 a page from page 0) and
        // sending one.
        server.route("feedback.example", "/api/open/feedback/list.htm", request -> {
            JSONArray all = state(server, "common.json").getJSONArray("feedback");
            List<Object> sorted = new ArrayList<>(all);
            sorted.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("createTime"), ((JSONObject) a).getLongValue("createTime")));
            int page = (int) Math.max(0, longParam(request, "page", 0));
            int from = Math.min(sorted.size(), page * 10);
            return BackendServer.ok(new JSONArray(sorted.subList(from, Math.min(sorted.size(), from + 10))));
        });
        server.route("feedback.example", "/api/open/feedback/create.htm", request -> {
            String content = request.param("content", "").trim();
            if (content.isEmpty()) {
                return BackendServer.fail(400, "反馈内容不能为空");
            }
            JSONObject state = state(server, "common.json");
            JSONObject item = new JSONObject(true);
            item.put("id", nextId(state, "nextFeedbackId", 100));
            item.put("dataId", longParam(request, "dataId", 0));
            item.put("application", request.param("application", ""));
            item.put("category", request.param("category", ""));
            item.put("contact", request.param("contact", ""));
            item.put("content", content);
            item.put("createTime", System.currentTimeMillis());
            state.getJSONArray("feedback").add(item);
            return BackendServer.ok(true);
        });
    }

    // ---------------------------------------------------------------- IM

    private static void registerIm(final BackendServer server) {
        // The IM token (RongCloud stand-in accepts it) and id of the user the request's token names.
        server.route(IM, "/api/open/im/user/get-token.htm", request -> {
            JSONObject state = state(server, "common.json");
            String me = server.userOf(request);
            if (!state.getJSONObject("imUsers").containsKey(me)) {
                return BackendServer.fail(401, "未登录");
            }
            JSONObject data = new JSONObject(true);
            data.put("token", state.getJSONObject("imUsers").getString(me));
            data.put("callalinId", me);
            return BackendServer.ok(data);
        });
        server.route(IM, "/api/open/follow/attention.htm", request -> {
            String target = request.param("userId", "");
            JSONObject state = state(server, "common.json");
            if (!state.getJSONObject("imUsers").containsKey(target)) {
                return BackendServer.fail(404, "用户不存在");
            }
            JSONArray follows = state.getJSONArray("imFollows");
            JSONArray pair = new JSONArray();
            pair.add(server.userOf(request));
            pair.add(target);
            if (!follows.contains(pair)) {
                follows.add(pair);
            }
            return BackendServer.ok(true);
        });
        // 0 none, 1 I follow them, 2 they follow me, 3 both.
        server.route(IM, "/api/open/follow/status.htm", request -> {
            JSONObject state = state(server, "common.json");
            String me = server.userOf(request);
            String other = request.param("userId", "");
            int status = 0;
            for (Object o : state.getJSONArray("imFollows")) {
                JSONArray pair = (JSONArray) o;
                if (me.equals(pair.getString(0)) && other.equals(pair.getString(1))) {
                    status |= 1;
                } else if (other.equals(pair.getString(0)) && me.equals(pair.getString(1))) {
                    status |= 2;
                }
            }
            return BackendServer.ok(status);
        });
    }

    // ---------------------------------------------------------------- push

    /** The push server's record of one provider's device: token, tags, aliases, user ids, city. */
    private static JSONObject device(BackendServer server, BackendServer.Request request) {
        JSONObject users = state(server, "common.json").getJSONObject("pushUsers");
        String provider = request.param("provider", "");
        synchronized (users) {
            JSONObject device = users.getJSONObject(provider);
            if (device == null) {
                device = new JSONObject(true);
                device.put("tags", new JSONArray());
                device.put("aliases", new JSONArray());
                device.put("reports", new JSONArray());
                users.put(provider, device);
            }
            return device;
        }
    }

    /** Answers the id of an accepted request; the push server needs a provider. */
    private static Object accepted(BackendServer server, BackendServer.Request request) {
        if (request.param("provider", "").isEmpty()) {
            return BackendServer.fail(400, "缺少provider");
        }
        return BackendServer.ok(nextId(state(server, "common.json"), "nextPushRequestId", 1));
    }

    private static void registerPush(final BackendServer server) {
        server.route(PUSH, "/api/open/push-token/register.htm", request -> {
            if (request.param("pushToken", "").isEmpty()) {
                return BackendServer.fail(400, "缺少pushToken");
            }
            device(server, request).put("pushToken", request.param("pushToken"));
            return accepted(server, request);
        });
        server.route(PUSH, "/api/open/tag/add-normal-tags.htm", request -> {
            JSONArray tags = device(server, request).getJSONArray("tags");
            for (Object tag : JSON.parseArray(request.param("tags", "[]"))) {
                if (!tags.contains(tag)) {
                    tags.add(tag);
                }
            }
            return accepted(server, request);
        });
        server.route(PUSH, "/api/open/tag/delete-normal-tags.htm", request -> {
            device(server, request).getJSONArray("tags").removeAll(JSON.parseArray(request.param("tags", "[]")));
            return accepted(server, request);
        });
        server.route(PUSH, "/api/open/tag/add-alias-tag.htm", request -> {
            JSONArray aliases = device(server, request).getJSONArray("aliases");
            for (Object alias : JSON.parseArray(request.param("aliases", "[]"))) {
                if (!aliases.contains(alias)) {
                    aliases.add(alias);
                }
            }
            return accepted(server, request);
        });
        server.route(PUSH, "/api/open/tag/add-app-user-tag.htm", request -> {
            device(server, request).put("appUser", request.param("provider") + ":" + device(server, request).getString("pushToken"));
            return accepted(server, request);
        });
        server.route(PUSH, "/api/open/tag/add-callalin-id-tag.htm", request -> {
            device(server, request).put("callalinId", request.param("callalinId", ""));
            return accepted(server, request);
        });
        server.route(PUSH, "/api/open/tag/delete-callalin-id.htm", request -> {
            device(server, request).remove("callalinId");
            return accepted(server, request);
        });
        server.route(PUSH, "/api/open/tag/update-prefix-tag.htm", request -> {
            JSONArray tags = device(server, request).getJSONArray("tags");
            String prefix = request.param("prefix", "");
            tags.removeIf(t -> String.valueOf(t).startsWith(prefix));
            tags.add(request.param("tag", ""));
            return accepted(server, request);
        });
        server.route(PUSH, "/api/open/message/click.htm", request -> {
            device(server, request).getJSONArray("reports").add("click:" + request.param("requestIds", ""));
            return accepted(server, request);
        });
        server.route(PUSH, "/api/open/tag/list-all-normal-tags.htm", request -> BackendServer.ok(device(server, request).getJSONArray("tags")));
        server.route(PUSH, "/api/open/tag/get-alias.htm", request -> BackendServer.ok(device(server, request).getJSONArray("aliases")));
        server.route(PUSH, "/api/open/tag/get-app-user.htm", request -> value(device(server, request).getString("appUser")));
        server.route(PUSH, "/api/open/tag/get-callalin-id.htm", request -> value(device(server, request).getString("callalinId")));

        server.route(PUSH, "/api/open/push/save-city.htm", request -> {
            if (request.param("cityCode", "").isEmpty()) {
                return BackendServer.fail(400, "缺少cityCode");
            }
            device(server, request).put("cityCode", request.param("cityCode"));
            device(server, request).put("provinceCode", request.param("provinceCode", ""));
            return BackendServer.ok(true);
        });
        // A push id is valid when it is the token this provider's device registered.
        server.route(PUSH, "/api/open/push/verify-push-id.htm", request -> {
            String token = device(server, request).getString("pushToken");
            return BackendServer.ok(token != null && token.equalsIgnoreCase(request.param("pushId", "")));
        });
        server.route(PUSH, "/api/open/push/report.htm", request -> {
            if (request.param("requestId", "").isEmpty()) {
                return BackendServer.fail(400, "缺少requestId");
            }
            device(server, request).getJSONArray("reports").add(request.param("status", "") + ":" + request.param("requestId"));
            return BackendServer.ok(true);
        });
    }

    private static JSONObject value(String value) {
        JSONObject data = new JSONObject();
        data.put("value", value);
        return BackendServer.ok(data);
    }

    // ---------------------------------------------------------------- short video

    private static JSONObject videoUser(JSONObject state, String userId) {
        for (Object o : state.getJSONArray("users")) {
            if (userId.equals(((JSONObject) o).getString("userId"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject findVideo(JSONObject state, long id) {
        for (Object o : state.getJSONArray("videos")) {
            if (((JSONObject) o).getLongValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A video as the app reads it: its author inlined, the user's like and open state. */
    private static JSONObject videoView(JSONObject state, JSONObject video) {
        JSONObject view = new JSONObject(true);
        view.putAll(video);
        view.put("user", videoUser(state, video.getString("user")));
        view.put("videoUrl", "http://" + VIDEO + "/media/" + video.getLongValue("id") + ".mp4");
        view.put("coverImage", "http://" + VIDEO + "/media/" + video.getLongValue("id") + ".png");
        view.put("liked", likes(state).contains(video.getLongValue("id")));
        view.put("openState", video.containsKey("openState") ? video.getIntValue("openState") : 1);
        view.put("videoStatus", 2); // 2: passed review (VideoDetailAdapter allows comment and share); 1: under review
        return view;
    }

    private static JSONArray likes(JSONObject state) {
        JSONArray likes = state.getJSONArray("myLikes");
        if (likes == null) {
            likes = new JSONArray();
            state.put("myLikes", likes);
        }
        return likes;
    }

    /** One cursor page (cursor = index of the next item) of the list. */
    private static JSONObject page(List<JSONObject> items, BackendServer.Request request) {
        int size = (int) Math.max(1, longParam(request, "pageSize", 10));
        int from = (int) Math.min(items.size(), Math.max(0, longParam(request, "cursor", 0)));
        int to = Math.min(items.size(), from + size);
        JSONObject data = new JSONObject(true);
        data.put("itemList", new JSONArray(new ArrayList<Object>(items.subList(from, to))));
        data.put("cursor", String.valueOf(to));
        data.put("hasMore", to < items.size());
        data.put("pageSize", size);
        return data;
    }

    private static List<JSONObject> videosOf(JSONObject state, String userId, boolean onlyOpen) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : state.getJSONArray("videos")) {
            JSONObject v = (JSONObject) o;
            if (userId.equals(v.getString("user")) && !v.getBooleanValue("deleted")
                    && (!onlyOpen || !v.containsKey("openState") || v.getIntValue("openState") == 1)) {
                list.add(videoView(state, v));
            }
        }
        return list;
    }

    private static JSONObject items(List<?> list) {
        JSONObject data = new JSONObject();
        data.put("itemList", new JSONArray(new ArrayList<Object>(list)));
        return BackendServer.ok(data);
    }

    private static void registerVideo(final BackendServer server) {
        server.route(VIDEO, "/api/open/user/get-my-video-list.htm", request -> {
            JSONObject state = state(server, "video.json");
            return BackendServer.ok(page(videosOf(state, me(), false), request));
        });
        server.route(VIDEO, "/api/open/user/get-user-video-list.htm", request -> {
            JSONObject state = state(server, "video.json");
            return BackendServer.ok(page(videosOf(state, request.param("userId", ""), true), request));
        });
        server.route(VIDEO, "/api/open/user/list-video-reply.htm", request -> {
            JSONObject state = state(server, "video.json");
            String me = me();
            List<JSONObject> mine = new ArrayList<>();
            for (Object o : state.getJSONArray("comments")) {
                JSONObject c = (JSONObject) o;
                JSONObject video = findVideo(state, c.getLongValue("subjectId"));
                if (me.equals(c.getString("user")) && video != null) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", c.getLongValue("id"));
                    item.put("content", c.getString("content"));
                    item.put("createTime", c.getLongValue("createTime"));
                    item.put("video", videoView(state, video));
                    mine.add(0, item);
                }
            }
            return BackendServer.ok(page(mine, request));
        });
        // Recommendations after a video: the source's list without the video itself.
        server.route(VIDEO, "/api/open/video/get-recommend-list.htm", request -> {
            JSONObject state = state(server, "video.json");
            JSONArray ids = state.getJSONObject("recommend").getJSONArray(request.param("source", "video-detail"));
            if (ids == null) {
                ids = state.getJSONObject("recommend").getJSONArray("video-detail");
            }
            long current = longParam(request, "videoId", 0);
            int size = (int) longParam(request, "size", 10);
            List<JSONObject> list = new ArrayList<>();
            for (Object id : ids) {
                JSONObject v = findVideo(state, ((Number) id).longValue());
                if (v != null && v.getLongValue("id") != current && !v.getBooleanValue("deleted") && list.size() < size) {
                    list.add(videoView(state, v));
                }
            }
            return items(list);
        });
        server.route(VIDEO, "/api/open/video/get-video-list-by-ids.htm", request -> {
            JSONObject state = state(server, "video.json");
            List<JSONObject> list = new ArrayList<>();
            for (String id : request.param("videoIds", "").split(",")) {
                JSONObject v = id.trim().isEmpty() ? null : findVideo(state, Long.parseLong(id.trim()));
                if (v != null && !v.getBooleanValue("deleted")) {
                    list.add(videoView(state, v));
                }
            }
            return items(list);
        });
        server.route(VIDEO, "/api/open/video/get-user-video-info-list.htm", request -> {
            JSONObject state = state(server, "video.json");
            List<JSONObject> list = new ArrayList<>();
            for (String id : request.param("videoIds", "").split(",")) {
                JSONObject v = id.trim().isEmpty() ? null : findVideo(state, Long.parseLong(id.trim()));
                if (v == null) {
                    continue;
                }
                JSONObject s = new JSONObject(true);
                s.put("videoId", v.getLongValue("id"));
                for (String k : new String[]{"likeCount", "commentCount", "forwardCount", "playCount"}) {
                    s.put(k, v.getIntValue(k));
                }
                s.put("liked", likes(state).contains(v.getLongValue("id")));
                s.put("followed", state.getJSONArray("myFollows") != null && state.getJSONArray("myFollows").contains(v.getString("user")));
                s.put("openState", v.containsKey("openState") ? v.getIntValue("openState") : 1);
                s.put("videoStatus", v.getBooleanValue("deleted") ? 0 : 2);
                list.add(s);
            }
            return items(list);
        });
        server.route(VIDEO, "/api/open/video/get-tag-video-list.htm", request -> {
            JSONObject state = state(server, "video.json");
            long tagId = longParam(request, "tagId", 0);
            List<JSONObject> list = new ArrayList<>();
            for (Object o : state.getJSONArray("videos")) {
                JSONObject v = (JSONObject) o;
                for (Object t : v.getJSONArray("tags")) {
                    if (((JSONObject) t).getLongValue("id") == tagId && !v.getBooleanValue("deleted")) {
                        list.add(videoView(state, v));
                    }
                }
            }
            return items(list);
        });
        server.route(VIDEO, "/api/open/video/like.htm", request -> videoAction(server, request, "like"));
        server.route(VIDEO, "/api/open/video/unlike.htm", request -> videoAction(server, request, "unlike"));
        // VideoForwardRequest sends the video as "id" and reads {result}.
        server.route(VIDEO, "/api/open/video/forward.htm", request -> {
            JSONObject video = findVideo(state(server, "video.json"), longParam(request, "id", 0));
            if (video != null && !video.getBooleanValue("deleted")) {
                video.put("forwardCount", video.getIntValue("forwardCount") + 1);
            }
            JSONObject data = new JSONObject();
            data.put("result", video != null && !video.getBooleanValue("deleted"));
            return BackendServer.ok(data);
        });
        server.route(VIDEO, "/api/open/video/delete.htm", request -> videoAction(server, request, "delete"));
        server.route(VIDEO, "/api/open/video/update-open-state.htm", request -> videoAction(server, request, "open"));
        server.route(VIDEO, "/api/open/user/follow.htm", request -> {
            JSONObject state = state(server, "video.json");
            String userId = request.param("userId", "");
            if (videoUser(state, userId) == null) {
                return BackendServer.fail(404, "用户不存在");
            }
            JSONArray follows = state.getJSONArray("myFollows");
            if (follows == null) {
                follows = new JSONArray();
                state.put("myFollows", follows);
            }
            if (!follows.contains(userId)) {
                follows.add(userId);
            }
            return BackendServer.ok(true);
        });
        // A comment on a video (subjectType 1): stored and counted on the video.
        server.route(VIDEO, "/api/open/comment/create.htm", request -> {
            JSONObject state = state(server, "video.json");
            JSONObject video = findVideo(state, longParam(request, "subjectId", 0));
            String content = request.param("content", "").trim();
            if (video == null) {
                return BackendServer.fail(404, "视频不存在");
            }
            if (content.isEmpty()) {
                return BackendServer.fail(400, "评论内容不能为空");
            }
            JSONObject c = new JSONObject(true);
            c.put("id", nextId(state, "nextCommentId", 900));
            c.put("subjectId", video.getLongValue("id"));
            c.put("parentId", longParam(request, "parentId", 0));
            c.put("user", me());
            c.put("content", content);
            c.put("createTime", System.currentTimeMillis());
            state.getJSONArray("comments").add(c);
            video.put("commentCount", video.getIntValue("commentCount") + 1);
            JSONObject data = new JSONObject();
            data.put("result", true); // CommentCreateRequest reads {result}
            return BackendServer.ok(data);
        });
    }

    private static Object videoAction(BackendServer server, BackendServer.Request request, String action) {
        JSONObject state = state(server, "video.json");
        JSONObject video = findVideo(state, longParam(request, "videoId", 0));
        if (video == null || video.getBooleanValue("deleted")) {
            return BackendServer.fail(404, "视频不存在");
        }
        boolean mine = me().equals(video.getString("user"));
        long id = video.getLongValue("id");
        switch (action) {
            case "like":
                if (!likes(state).contains(id)) {
                    likes(state).add(id);
                    video.put("likeCount", video.getIntValue("likeCount") + 1);
                }
                break;
            case "unlike":
                if (likes(state).remove(id)) {
                    video.put("likeCount", video.getIntValue("likeCount") - 1);
                }
                break;
            case "delete":
            case "open":
                if (!mine) {
                    return BackendServer.fail(403, "只能管理自己的视频");
                }
                if ("delete".equals(action)) {
                    video.put("deleted", true);
                } else {
                    video.put("openState", (int) longParam(request, "openState", 1));
                }
                break;
            default:
                return null;
        }
        return BackendServer.ok(true);
    }

    // ---------------------------------------------------------------- community (saturn)

    private static JSONObject saturnUser(JSONObject state, String userId) {
        for (Object o : state.getJSONArray("users")) {
            if (((JSONObject) o).getString("userId").equals(userId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject topic(JSONObject state, long topicId) {
        for (Object o : state.getJSONArray("topics")) {
            JSONObject t = (JSONObject) o;
            if (t.getLongValue("topicId") == topicId && !t.getBooleanValue("deleted")) {
                return t;
            }
        }
        return null;
    }

    private static String clubName(JSONObject state, long clubId) {
        for (Object o : state.getJSONArray("clubs")) {
            if (((JSONObject) o).getLongValue("clubId") == clubId) {
                return ((JSONObject) o).getString("name");
            }
        }
        return null;
    }

    private static String tagName(JSONObject state, long clubId, long tagId) {
        for (Object o : state.getJSONArray("clubs")) {
            JSONObject club = (JSONObject) o;
            if (club.getLongValue("clubId") == clubId) {
                for (Object t : club.getJSONArray("tags")) {
                    if (((JSONObject) t).getLongValue("tagId") == tagId) {
                        return ((JSONObject) t).getString("tagName");
                    }
                }
            }
        }
        return null;
    }

    private static String summary(String content) {
        return content == null ? "" : content.length() > 40 ? content.substring(0, 40) : content;
    }

    private static JSONArray comments(JSONObject topic) {
        JSONArray comments = topic.getJSONArray("comments");
        comments.removeIf(c -> ((JSONObject) c).getBooleanValue("deleted"));
        return comments;
    }

    private static JSONObject topicListItem(JSONObject state, JSONObject t) {
        JSONObject item = new JSONObject(true);
        item.put("topicId", t.getLongValue("topicId"));
        item.put("clubId", t.getLongValue("clubId"));
        item.put("title", t.getString("title"));
        item.put("summary", summary(t.getString("content")));
        item.put("topicType", t.getIntValue("topicType"));
        item.put("commentCount", comments(t).size());
        item.put("zanCount", t.getJSONArray("zans").size());
        item.put("createTime", t.getLongValue("createTime"));
        item.put("author", saturnUser(state, t.getString("author")));
        return item;
    }

    /** The moderator flags of the signed-in user on a topic: all of them for a moderator. */
    private static int operations(JSONObject state) {
        JSONObject me = saturnUser(state, me());
        return me != null && me.getIntValue("identity") == 2 ? 0xFFFF : 0;
    }

    private static JSONObject topicDetail(JSONObject state, JSONObject t) {
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"topicId", "clubId", "topicType", "contentType", "title", "content", "imageList", "createTime", "tagId"}) {
            if (t.containsKey(k)) {
                d.put(k, t.get(k));
            }
        }
        d.put("clubName", clubName(state, t.getLongValue("clubId")));
        d.put("tagName", tagName(state, t.getLongValue("clubId"), t.getLongValue("tagId")));
        d.put("author", saturnUser(state, t.getString("author")));
        String me = me();
        JSONArray zanList = new JSONArray();
        for (Object u : t.getJSONArray("zans")) {
            zanList.add(saturnUser(state, (String) u));
        }
        d.put("zanList", zanList);
        d.put("zanCount", zanList.size());
        d.put("zanable", !t.getJSONArray("zans").contains(me));
        d.put("favorable", favorOf(state, t.getLongValue("topicId")) == null);
        d.put("commentCount", comments(t).size());
        d.put("locked", t.getBooleanValue("locked"));
        d.put("zhiding", t.getBooleanValue("zhiding"));
        d.put("jinghua", t.getBooleanValue("jinghua"));
        d.put("attr", (t.getBooleanValue("jinghua") ? 1 : 0) | (t.getBooleanValue("zhiding") ? 2 : 0));
        d.put("topicOperation", operations(state));
        JSONArray c = comments(t);
        d.put("lastReplyTime", c.isEmpty() ? t.getLongValue("createTime") : c.getJSONObject(c.size() - 1).getLongValue("createTime"));
        return d;
    }

    private static JSONObject favorOf(JSONObject state, long topicId) {
        for (Object o : state.getJSONArray("favors")) {
            if (((JSONObject) o).getLongValue("topicId") == topicId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject commentItem(JSONObject state, JSONObject t, JSONObject c, int floor) {
        JSONObject item = new JSONObject(true);
        item.put("commentId", c.getLongValue("commentId"));
        item.put("topicId", t.getLongValue("topicId"));
        item.put("content", c.getString("content"));
        item.put("author", saturnUser(state, c.getString("author")));
        item.put("createTime", c.getLongValue("createTime"));
        item.put("commentOperation", operations(state));
        item.put("zanCount", 0);
        item.put("floor", floor);
        return item;
    }

    private static boolean follows(JSONObject state, String from, String to) {
        for (Object o : state.getJSONArray("follows")) {
            JSONArray pair = (JSONArray) o;
            if (from.equals(pair.getString(0)) && to.equals(pair.getString(1))) {
                return true;
            }
        }
        return false;
    }

    /** A POST on a topic by id: the answer of the change, or a failure when the topic is gone. */
    private interface TopicChange {
        Object apply(JSONObject state, JSONObject topic, BackendServer.Request request);
    }

    private static void topicRoute(final BackendServer server, String path, final boolean moderator, final TopicChange change) {
        server.route(SATURN, path, request -> {
            JSONObject state = state(server, "saturn.json");
            synchronized (state) {
                JSONObject t = topic(state, longParam(request, "id", 0));
                if (t == null) {
                    return BackendServer.fail(404, "话题不存在或已删除");
                }
                if (moderator && operations(state) == 0) {
                    return BackendServer.fail(403, "没有管理权限");
                }
                Object answer = change.apply(state, t, request);
                return answer == null ? BackendServer.ok(true) : answer;
            }
        });
    }

    private static void registerSaturn(final BackendServer server) {
        server.route(SATURN, "/api/open/topic/detail.htm", request -> {
            JSONObject state = state(server, "saturn.json");
            JSONObject t = topic(state, longParam(request, "topicId", 0));
            return t == null ? BackendServer.fail(404, "话题不存在或已删除") : BackendServer.ok(topicDetail(state, t));
        });
        // Comments of a topic: by page (1-based) or after limitId; only the author's; newest first.
        server.route(SATURN, "/api/open/comment/list.htm", request -> {
            JSONObject state = state(server, "saturn.json");
            JSONObject t = topic(state, longParam(request, "topicId", 0));
            if (t == null) {
                return BackendServer.fail(404, "话题不存在或已删除");
            }
            boolean onlyAuthor = "true".equals(request.param("onlyAuthor"));
            boolean desc = "true".equals(request.param("desc"));
            List<JSONObject> list = new ArrayList<>();
            JSONArray all = comments(t);
            for (int i = 0; i < all.size(); i++) {
                JSONObject c = all.getJSONObject(i);
                if (!onlyAuthor || t.getString("author").equals(c.getString("author"))) {
                    list.add(commentItem(state, t, c, i + 1));
                }
            }
            if (desc) {
                java.util.Collections.reverse(list);
            }
            int size = (int) Math.max(1, longParam(request, "pageSize", 20));
            long limitId = longParam(request, "limitId", 0);
            int from = 0;
            if (limitId > 0) {
                while (from < list.size() && list.get(from).getLongValue("commentId") != limitId) {
                    from++;
                }
                from = Math.min(list.size(), from + 1);
            } else {
                from = (int) Math.min(list.size(), (Math.max(1, longParam(request, "page", 1)) - 1) * size);
            }
            int to = Math.min(list.size(), from + size);
            JSONObject data = new JSONObject(true);
            data.put("itemList", new JSONArray(new ArrayList<Object>(list.subList(from, to))));
            data.put("hasMore", to < list.size());
            data.put("pageCount", (list.size() + size - 1) / size);
            return BackendServer.ok(data);
        });
        server.route(SATURN, "/api/open/comment/create.htm", request -> {
            JSONObject state = state(server, "saturn.json");
            synchronized (state) {
                JSONObject t = topic(state, longParam(request, "topicId", 0));
                String content = request.param("content", "").trim();
                if (t == null) {
                    return BackendServer.fail(404, "话题不存在或已删除");
                }
                if (t.getBooleanValue("locked")) {
                    return BackendServer.fail(403, "话题已锁定，不能回复");
                }
                if (content.isEmpty()) {
                    return BackendServer.fail(400, "回复内容不能为空");
                }
                JSONObject c = new JSONObject(true);
                c.put("commentId", nextId(state, "nextCommentId", 9100));
                c.put("author", me());
                c.put("content", content);
                c.put("replyTo", longParam(request, "commentId", 0));
                c.put("createTime", System.currentTimeMillis());
                t.getJSONArray("comments").add(c);
                return BackendServer.ok(true);
            }
        });
        server.route(SATURN, "/api/open/comment/latest.htm", request -> {
            JSONObject state = state(server, "saturn.json");
            String userId = request.param("userId", me());
            List<JSONObject> list = new ArrayList<>();
            for (Object o : state.getJSONArray("topics")) {
                JSONObject t = (JSONObject) o;
                if (t.getBooleanValue("deleted")) {
                    continue;
                }
                JSONArray all = comments(t);
                for (int i = 0; i < all.size(); i++) {
                    if (userId.equals(all.getJSONObject(i).getString("author"))) {
                        list.add(commentItem(state, t, all.getJSONObject(i), i + 1));
                    }
                }
            }
            list.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            JSONObject data = new JSONObject(true);
            data.put("itemList", new JSONArray(new ArrayList<Object>(list.subList(0, Math.min(3, list.size())))));
            data.put("count", list.size());
            return BackendServer.ok(data);
        });
        server.route(SATURN, "/api/open/topic/my-latest-ask.htm", request -> {
            JSONObject state = state(server, "saturn.json");
            List<JSONObject> list = new ArrayList<>();
            for (Object o : state.getJSONArray("topics")) {
                JSONObject t = (JSONObject) o;
                if (!t.getBooleanValue("deleted") && me().equals(t.getString("author")) && t.getIntValue("topicType") == 101) {
                    list.add(topicListItem(state, t));
                }
            }
            list.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            JSONObject data = new JSONObject(true);
            data.put("itemList", new JSONArray(new ArrayList<Object>(list.subList(0, Math.min(3, list.size())))));
            data.put("count", list.size());
            return BackendServer.ok(data);
        });
        server.route(SATURN, "/api/open/topic/solved-ask-count.htm", request -> {
            JSONObject state = state(server, "saturn.json");
            long solved = 0;
            for (Object o : state.getJSONArray("topics")) {
                JSONObject t = (JSONObject) o;
                if (!t.getBooleanValue("deleted") && t.getIntValue("topicType") == 101 && t.getBooleanValue("solved")) {
                    solved++;
                }
            }
            JSONObject data = new JSONObject();
            data.put("resultCount", solved);
            return BackendServer.ok(data);
        });
        server.route(SATURN, "/api/open/topic/my-favor-list.htm", request -> {
            JSONObject state = state(server, "saturn.json");
            List<JSONObject> list = new ArrayList<>();
            for (Object o : state.getJSONArray("favors")) {
                JSONObject f = (JSONObject) o;
                JSONObject t = null;
                for (Object x : state.getJSONArray("topics")) {
                    if (((JSONObject) x).getLongValue("topicId") == f.getLongValue("topicId")) {
                        t = (JSONObject) x;
                    }
                }
                if (t == null) {
                    continue;
                }
                JSONObject item = topicDetail(state, t);
                item.put("favorId", f.getLongValue("favorId"));
                item.put("favorTime", f.getLongValue("favorTime"));
                item.put("deleted", t.getBooleanValue("deleted"));
                item.put("summary", summary(t.getString("content")));
                item.remove("content");
                list.add(0, item);
            }
            return BackendServer.ok(page(list, request));
        });
        server.route(SATURN, "/api/open/topic/hot-list.htm", request -> {
            JSONObject state = state(server, "saturn.json");
            List<JSONObject> list = new ArrayList<>();
            for (Object o : state.getJSONArray("topics")) {
                JSONObject t = (JSONObject) o;
                if (!t.getBooleanValue("deleted")) {
                    list.add(topicListItem(state, t));
                }
            }
            list.sort((a, b) -> Integer.compare(b.getIntValue("commentCount") + b.getIntValue("zanCount"),
                    a.getIntValue("commentCount") + a.getIntValue("zanCount")));
            return BackendServer.ok(page(list, request).getJSONArray("itemList"));
        });
        server.route(SATURN, "/api/open/topic/tag-list.htm", request -> {
            JSONObject state = state(server, "saturn.json");
            long clubId = longParam(request, "clubId", 0);
            long tagId = longParam(request, "tagId", 0);
            JSONArray list = new JSONArray();
            for (Object o : state.getJSONArray("topics")) {
                JSONObject t = (JSONObject) o;
                if (!t.getBooleanValue("deleted") && t.getLongValue("clubId") == clubId && (tagId <= 0 || t.getLongValue("tagId") == tagId)) {
                    list.add(topicListItem(state, t));
                }
            }
            return BackendServer.ok(list);
        });
        server.route(SATURN, "/api/open/zan/list.htm", request -> {
            JSONObject state = state(server, "saturn.json");
            JSONObject t = topic(state, longParam(request, "topicId", 0));
            if (t == null) {
                return BackendServer.fail(404, "话题不存在或已删除");
            }
            JSONArray list = new JSONArray();
            for (Object u : t.getJSONArray("zans")) {
                list.add(saturnUser(state, (String) u));
            }
            return BackendServer.ok(list);
        });

        topicRoute(server, "/api/open/zan/add.htm", false, (state, t, request) -> {
            if (t.getJSONArray("zans").contains(me())) {
                return BackendServer.fail(409, "已经赞过了");
            }
            t.getJSONArray("zans").add(me());
            JSONObject zan = new JSONObject(true);
            zan.putAll(saturnUser(state, me()));
            zan.put("createTime", System.currentTimeMillis());
            return BackendServer.ok(zan);
        });
        topicRoute(server, "/api/open/zan/remove.htm", false, (state, t, request) -> {
            t.getJSONArray("zans").remove(me());
            return null;
        });
        topicRoute(server, "/api/open/favor/add.htm", false, (state, t, request) -> {
            if (favorOf(state, t.getLongValue("topicId")) == null) {
                JSONObject f = new JSONObject(true);
                f.put("favorId", nextId(state, "nextFavorId", 7100));
                f.put("topicId", t.getLongValue("topicId"));
                f.put("favorTime", System.currentTimeMillis());
                state.getJSONArray("favors").add(f);
            }
            return null;
        });
        topicRoute(server, "/api/open/favor/remove.htm", false, (state, t, request) -> {
            state.getJSONArray("favors").remove(favorOf(state, t.getLongValue("topicId")));
            return null;
        });
        topicRoute(server, "/api/open/topic/delete.htm", false, (state, t, request) -> {
            if (!me().equals(t.getString("author"))) {
                return BackendServer.fail(403, "只能删除自己的话题");
            }
            t.put("deleted", true);
            return null;
        });
        topicRoute(server, "/api/open/topic/report.htm", false, (state, t, request) -> {
            if (request.param("reason", "").isEmpty()) {
                return BackendServer.fail(400, "请选择举报原因");
            }
            JSONArray reports = t.getJSONArray("reports");
            if (reports == null) {
                reports = new JSONArray();
                t.put("reports", reports);
            }
            reports.add(request.param("reason"));
            return null;
        });

        // Moderator actions on a topic.
        topicRoute(server, "/api/open/manage/topic/zhiding.htm", true, (s, t, r) -> flag(t, "zhiding", true));
        topicRoute(server, "/api/open/manage/topic/cancel-zhiding.htm", true, (s, t, r) -> flag(t, "zhiding", false));
        topicRoute(server, "/api/open/manage/topic/add-jinghua.htm", true, (s, t, r) -> flag(t, "jinghua", true));
        topicRoute(server, "/api/open/manage/topic/remove-jinghua.htm", true, (s, t, r) -> flag(t, "jinghua", false));
        topicRoute(server, "/api/open/manage/topic/tuijian.htm", true, (s, t, r) -> flag(t, "tuijian", true));
        topicRoute(server, "/api/open/manage/topic/lock.htm", true, (s, t, r) -> flag(t, "locked", true));
        topicRoute(server, "/api/open/manage/topic/un-lock.htm", true, (s, t, r) -> flag(t, "locked", false));
        topicRoute(server, "/api/open/manage/topic/update-tag.htm", true, (s, t, r) -> {
            long tagId = longParam(r, "tagId", 0);
            if (tagName(s, t.getLongValue("clubId"), tagId) == null) {
                return BackendServer.fail(400, "标签不存在");
            }
            t.put("tagId", tagId);
            return null;
        });
        topicRoute(server, "/api/open/manage/topic/move-club.htm", true, (s, t, r) -> {
            long clubId = longParam(r, "clubId", 0);
            if (clubName(s, clubId) == null) {
                return BackendServer.fail(400, "车友会不存在");
            }
            t.put("clubId", clubId);
            t.remove("tagId");
            return null;
        });
        topicRoute(server, "/api/open/manage/topic/delete.htm", true, (s, t, r) -> flag(t, "deleted", true));
        topicRoute(server, "/api/open/manage/topic/delete-and-forbidden.htm", true, (s, t, r) -> {
            ban(s, t.getString("author"), r);
            return flag(t, "deleted", true);
        });
        server.route(SATURN, "/api/open/manage/comment/delete.htm", request -> deleteComment(server, request, false));
        server.route(SATURN, "/api/open/manage/comment/delete-and-forbidden.htm", request -> deleteComment(server, request, true));

        server.route(SATURN, "/api/open/club/list.htm", request -> {
            JSONArray list = new JSONArray();
            for (Object o : state(server, "saturn.json").getJSONArray("clubs")) {
                JSONObject club = new JSONObject(true);
                club.putAll((JSONObject) o);
                club.remove("tags");
                list.add(club);
            }
            return BackendServer.ok(list);
        });
        server.route(SATURN, "/api/open/club/tag-list.htm", request -> {
            JSONObject state = state(server, "saturn.json");
            long clubId = longParam(request, "clubId", 0);
            for (Object o : state.getJSONArray("clubs")) {
                if (((JSONObject) o).getLongValue("clubId") == clubId) {
                    return BackendServer.ok(((JSONObject) o).getJSONArray("tags"));
                }
            }
            return BackendServer.fail(404, "车友会不存在");
        });
        server.route(SATURN, "/api/open/community/total-count.htm", request -> {
            JSONObject state = state(server, "saturn.json");
            long topics = state.getJSONArray("topics").stream().filter(t -> !((JSONObject) t).getBooleanValue("deleted")).count();
            JSONObject data = new JSONObject(true);
            data.put("memberCount", state.getLongValue("memberCount"));
            data.put("topicCount", topics);
            return BackendServer.ok(data);
        });

        server.route(SATURN, "/api/open/follow/count.htm", request -> {
            JSONObject state = state(server, "saturn.json");
            String userId = request.param("userId", me());
            long mine = 0;
            long me = 0;
            for (Object o : state.getJSONArray("follows")) {
                JSONArray pair = (JSONArray) o;
                mine += userId.equals(pair.getString(0)) ? 1 : 0;
                me += userId.equals(pair.getString(1)) ? 1 : 0;
            }
            JSONObject data = new JSONObject(true);
            data.put("myFollowCount", mine);
            data.put("followMeCount", me);
            return BackendServer.ok(data);
        });
        server.route(SATURN, "/api/open/follow/is-following.htm", request -> {
            JSONObject state = state(server, "saturn.json");
            return BackendServer.ok(follows(state, me(), request.param("userId", "")));
        });
        server.route(SATURN, "/api/open/follow/add.htm", request -> setFollow(server, request, true));
        server.route(SATURN, "/api/open/follow/remove.htm", request -> setFollow(server, request, false));

        // A user of the community (the user page's avatar and name).
        server.route(SATURN, "/api/open/user/info.htm", request -> {
            JSONObject user = saturnUser(state(server, "saturn.json"), request.param("userId", ""));
            return user == null ? BackendServer.fail(404, "no such user") : BackendServer.ok(user);
        });
        // Albums: one entry per topic with photos, newest first, by cursor; the photos of one.
        server.route(SATURN, "/api/open/user/album.htm", request -> {
            JSONObject state = state(server, "saturn.json");
            JSONArray albums = state.getJSONObject("albums").getJSONArray(request.param("userId", ""));
            List<JSONObject> list = new ArrayList<>();
            if (albums != null) {
                for (Object o : albums) {
                    JSONObject a = (JSONObject) o;
                    JSONObject item = new JSONObject(true);
                    item.put("parentId", a.getLongValue("parentId"));
                    item.put("url", a.getJSONArray("images").getJSONObject(0).getString("url"));
                    item.put("count", a.getJSONArray("images").size());
                    item.put("createTime", a.getLongValue("createTime"));
                    list.add(item);
                }
            }
            list.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            return BackendServer.ok(page(list, request));
        });
        server.route(SATURN, "/api/open/user/album-images.htm", request -> {
            JSONObject state = state(server, "saturn.json");
            JSONArray albums = state.getJSONObject("albums").getJSONArray(request.param("userId", ""));
            long parentId = longParam(request, "parentId", 0);
            if (albums != null) {
                for (Object o : albums) {
                    if (((JSONObject) o).getLongValue("parentId") == parentId) {
                        return BackendServer.ok(((JSONObject) o).getJSONArray("images"));
                    }
                }
            }
            return BackendServer.fail(404, "相册不存在");
        });

        server.route(SATURN, "/api/open/car-verify/list.htm", request ->
                BackendServer.ok(state(server, "saturn.json").getJSONArray("carVerify")));
        server.route(SATURN, "/api/open/car-verify/upload.htm", request -> {
            JSONObject state = state(server, "saturn.json");
            long id = longParam(request, "id", 0);
            if (request.param("image", "").isEmpty() || request.param("carNo", "").isEmpty()) {
                return BackendServer.fail(400, "请上传行驶证照片并填写车牌");
            }
            for (Object o : state.getJSONArray("carVerify")) {
                JSONObject car = (JSONObject) o;
                if (car.getLongValue("id") == id) {
                    car.put("carNo", request.param("carNo"));
                    car.put("image", request.param("image"));
                    car.put("status", 1);
                    return BackendServer.ok(true);
                }
            }
            return BackendServer.fail(404, "车辆不存在");
        });
    }

    private static Object flag(JSONObject topic, String name, boolean value) {
        topic.put(name, value);
        return null;
    }

    private static void ban(JSONObject state, String userId, BackendServer.Request request) {
        JSONArray banned = state.getJSONArray("banned");
        if (banned == null) {
            banned = new JSONArray();
            state.put("banned", banned);
        }
        banned.add(userId + ":" + request.param("reason", ""));
    }

    private static Object deleteComment(BackendServer server, BackendServer.Request request, boolean forbid) {
        JSONObject state = state(server, "saturn.json");
        synchronized (state) {
            if (operations(state) == 0) {
                return BackendServer.fail(403, "没有管理权限");
            }
            long id = longParam(request, "id", 0);
            for (Object o : state.getJSONArray("topics")) {
                for (Object c : ((JSONObject) o).getJSONArray("comments")) {
                    JSONObject comment = (JSONObject) c;
                    if (comment.getLongValue("commentId") == id && !comment.getBooleanValue("deleted")) {
                        comment.put("deleted", true);
                        if (forbid) {
                            ban(state, comment.getString("author"), request);
                        }
                        return BackendServer.ok(true);
                    }
                }
            }
            return BackendServer.fail(404, "回复不存在");
        }
    }

    private static Object setFollow(BackendServer server, BackendServer.Request request, boolean follow) {
        JSONObject state = state(server, "saturn.json");
        String me = me();
        String other = request.param("userId", "");
        if (saturnUser(state, other) == null || other.equals(me)) {
            return BackendServer.fail(400, "不能关注该用户");
        }
        synchronized (state) {
            JSONArray follows = state.getJSONArray("follows");
            follows.removeIf(o -> me.equals(((JSONArray) o).getString(0)) && other.equals(((JSONArray) o).getString(1)));
            if (follow) {
                JSONArray pair = new JSONArray();
                pair.add(me);
                pair.add(other);
                follows.add(pair);
            }
        }
        return BackendServer.ok(true);
    }
}
