/*
 * Backend stand-in: the routes of the violation query (violations, 122 login, cars, proxy payment, coupons).
 * Stands in for the violation-query service and the traffic-police / 122 sites behind it
 * (query.example: violation query with captcha, city rules, add-car config, 122 captcha, login and
 * registration, licence points, place stats), the wz service (wz.api.example: ticket lookup,
 * orders, proxy-pay quotes, supplements, image upload, the pay page) and the datanard service
 * (datanard.example: coupons, best coupon, insurance "already bought", series slogans).
 * Answers are computed from the request, the server's store and the seed data in
 * stubs/server/data/tickets.json and violations.json: a query for a plate answers that plate's stored violations,
 * captchas and logins answer by what was sent, orders keep their state.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class ViolationRoutes {

    static final String QUERY_HOST = "query.example";
    static final String WZ_HOST = "wz.api.example";
    static final String DATANARD_HOST = "datanard.example";

    private ViolationRoutes() {
    }

    public static void register(final BackendServer server) {
        // ---- violation query (query.example) ----
        server.route(QUERY_HOST, "/api/open/violation/query.htm", request -> queryViolations(server, request));
        server.route(QUERY_HOST, "/api/open/violation/captcha.htm", request -> png(0x3366CC));
        server.route(QUERY_HOST, "/api/open/city-rule.htm", request -> {
            String cityCode = request.param("cityCode", "");
            JSONArray answer = new JSONArray();
            for (Object o : violations().getJSONArray("cityRules")) {
                JSONObject rule = (JSONObject) o;
                if (cityCode.isEmpty() || cityCode.equals(rule.getString("cityCode"))) {
                    answer.add(rule);
                }
            }
            return BackendServer.ok(answer);
        });
        server.route(QUERY_HOST, "/api/open/query/get-add-vehicle-config.htm",
                request -> BackendServer.ok(violations().getJSONObject("addCarConfig")));
        server.route(QUERY_HOST, "/api/open/query/score.htm", request -> {
            JSONObject data = new JSONObject();
            for (Object o : violations().getJSONArray("scores")) {
                JSONObject s = (JSONObject) o;
                if (s.getString("idCode").equalsIgnoreCase(request.param("idCode", ""))
                        && s.getString("number").equalsIgnoreCase(request.param("number", ""))) {
                    if (s.getBooleanValue("via122")) {
                        // This licence's points are only on the 122 site: the answer is a script
                        // that fetches them there and hands them back to the app.
                        String id = s.getString("idCode");
                        String number = s.getString("number");
                        data.put("success", false);
                        data.put("script", "local body = callalin:httpget('http://" + QUERY_HOST
                                + "/122/score.htm?idCode=" + id + "&number=" + number + "', 'UTF-8', '', '')\n"
                                + "callalin:saveresult('" + id + "', '" + number + "', body)\n");
                        return BackendServer.ok(data);
                    }
                    data.put("success", true);
                    data.put("score", s.getIntValue("score"));
                    return BackendServer.ok(data);
                }
            }
            data.put("success", false);
            data.put("message", "驾驶证信息不匹配");
            return BackendServer.ok(data);
        });
        // The 122 site's points page (what the points script reads).
        server.route(QUERY_HOST, "/122/score.htm", request -> {
            JSONObject answer = new JSONObject();
            for (Object o : violations().getJSONArray("scores")) {
                JSONObject s = (JSONObject) o;
                if (s.getString("idCode").equals(request.param("idCode", "")) && s.getString("number").equals(request.param("number", ""))) {
                    JSONObject data = new JSONObject();
                    data.put("status", 2001);
                    data.put("score", String.valueOf(s.getIntValue("score")));
                    answer.put("success", true);
                    answer.put("data", data);
                    return answer;
                }
            }
            JSONObject data = new JSONObject();
            data.put("status", 4001);
            data.put("message", "驾驶证信息不匹配");
            answer.put("success", true);
            answer.put("data", data);
            return answer;
        });
        server.route(QUERY_HOST, "/api/open/weizhang/place-stats.htm", request -> placeStats(request));
        // A plate's handled violations (the history page).
        server.route(QUERY_HOST, "/api/open/weizhang/history.htm", request -> {
            JSONObject plate = violations().getJSONObject("plates").getJSONObject(request.param("carNo", ""));
            JSONArray history = plate == null ? null : plate.getJSONArray("history");
            return BackendServer.ok(history == null ? new JSONArray() : history);
        });

        // ---- 122 site (query.example/api/open/122) ----
        server.route(QUERY_HOST, "/api/open/122/captcha.htm", request -> {
            String cookie = request.param("cookie", "");
            if (cookie.isEmpty()) {
                cookie = "JSESSIONID-" + counter(server, "violation.122.cookie").incrementAndGet();
            }
            String code = String.valueOf(1000 + Math.abs(cookie.hashCode()) % 9000);
            server.store.put("violation.122.captcha." + cookie, code);
            JSONObject data = new JSONObject();
            data.put("cookie", cookie);
            data.put("captchaImage", Base64.getEncoder().encodeToString(png(0x999999)));
            data.put("autoCoding", false);
            return BackendServer.ok(data);
        });
        server.route(QUERY_HOST, "/api/open/122/login.htm", request -> {
            String cookie = request.param("cookie", "");
            JSONObject data = new JSONObject();
            data.put("cookie", cookie);
            Object expected = server.store.get("violation.122.captcha." + cookie);
            JSONObject user = users122(server).get(request.param("userId", ""));
            if (expected == null || !expected.equals(request.param("captcha", ""))) {
                data.put("succ", false);
                data.put("message", "验证码错误");
            } else if (user == null || !user.getString("password").equals(request.param("password", ""))) {
                data.put("succ", false);
                data.put("message", "用户名或密码错误");
            } else {
                data.put("succ", true);
                data.put("cookie", cookie + "-login");
                server.store.put("violation.122.login." + cookie + "-login", user.getString("idCode"));
            }
            return BackendServer.ok(data);
        });
        server.route(QUERY_HOST, "/api/open/122/register.htm", request -> {
            JSONObject data = new JSONObject();
            String idCode = request.param("idCode", "");
            if (users122(server).containsKey(idCode)) {
                data.put("succ", false);
                data.put("hasRegistered", true);
                data.put("message", "该身份证号已注册");
                return BackendServer.ok(data);
            }
            String cookie = "REG-" + counter(server, "violation.122.cookie").incrementAndGet();
            JSONObject pending = new JSONObject();
            pending.put("idCode", idCode);
            pending.put("name", request.param("name"));
            pending.put("phone", request.param("phone"));
            // The site gives the new account its password with the registration reply.
            pending.put("password", "wz" + Integer.toHexString(Math.abs(cookie.hashCode())));
            server.store.put("violation.122.pending." + cookie, pending);
            // Registering texts the phone its code, as the dialog then says.
            server.store.put("violation.122.sms." + cookie, smsCode(cookie));
            data.put("succ", true);
            data.put("cookie", cookie);
            data.put("password", pending.getString("password"));
            data.put("sessionId", "S" + cookie);
            return BackendServer.ok(data);
        });
        server.route(QUERY_HOST, "/api/open/122/send-sms.htm", request -> {
            String cookie = request.param("cookie", "");
            JSONObject data = new JSONObject();
            if (!server.store.containsKey("violation.122.pending." + cookie)) {
                data.put("succ", false);
                data.put("message", "请先提交注册信息");
                return BackendServer.ok(data);
            }
            server.store.put("violation.122.sms." + cookie, smsCode(cookie));
            data.put("succ", true);
            data.put("cookie", cookie);
            data.put("sessionId", "S" + cookie);
            return BackendServer.ok(data);
        });
        server.route(QUERY_HOST, "/api/open/122/submit-sms.htm", request -> {
            String cookie = request.param("cookie", "");
            JSONObject data = new JSONObject();
            JSONObject pending = (JSONObject) server.store.get("violation.122.pending." + cookie);
            Object sms = server.store.get("violation.122.sms." + cookie);
            if (pending == null || sms == null || !sms.equals(request.param("smsCode", ""))) {
                data.put("succ", false);
                data.put("message", "短信验证码错误");
                return BackendServer.ok(data);
            }
            String password = pending.getString("password");
            users122(server).put(pending.getString("idCode"), pending);
            server.store.remove("violation.122.pending." + cookie);
            data.put("succ", true);
            data.put("cookie", cookie);
            data.put("password", password);
            return BackendServer.ok(data);
        });
        server.route(QUERY_HOST, "/api/open/122/reset-password.htm", request -> {
            JSONObject user = users122(server).get(request.param("idCode", request.param("userId", "")));
            JSONObject data = new JSONObject();
            data.put("succ", user != null);
            data.put("message", user == null ? "该身份证号未注册" : "新密码已发送到 " + user.getString("phone"));
            return BackendServer.ok(data);
        });

        // ---- tickets and proxy payment (wz.api.example) ----
        server.route(WZ_HOST, "/api/open/ticket/view.htm", request -> {
            String no = request.param("no", "");
            JSONObject seed = tickets().getJSONObject("tickets").getJSONObject(no);
            if ("GET".equals(request.method)) {
                if (seed == null) {
                    return BackendServer.fail(404, "未查到该决定书编号");
                }
                return BackendServer.ok(ticketInfo(server, no, seed.getString("carNo"), seed.getString("fine"),
                        seed.getString("lateFee"), seed.getLongValue("punishDate"), request.param("callalinId")));
            }
            String carNo = request.param("carNo", "");
            String amount = request.param("amount", "");
            if (carNo.isEmpty() || amount.isEmpty()) {
                return BackendServer.fail(400, "请填写车牌号和罚款金额");
            }
            return BackendServer.ok(ticketInfo(server, no, carNo, amount, "0",
                    punishDate(request.param("time", "")), request.param("callalinId")));
        });
        server.route(WZ_HOST, "/api/open/ticket/order.htm", request -> {
            JSONObject ticket = (JSONObject) server.store.get("violation.ticket." + request.param("id", ""));
            if (ticket == null) {
                return BackendServer.fail(404, "罚单不存在");
            }
            BigDecimal total = new BigDecimal(ticket.getString("totalFee"));
            if (Boolean.parseBoolean(request.param("fast", "false"))) {
                total = total.add(new BigDecimal(tickets().getString("fastFee")));
            }
            total = total.subtract(couponAmount(server, request.param("callalinId", ""), request.param("couponId")));
            JSONObject order = newOrder(server, "ticket", ticket.getString("carNo"), total, request);
            order.put("ticketNo", ticket.getString("no"));
            order.put("fast", Boolean.parseBoolean(request.param("fast", "false")));
            order.put("files", request.param("img"));
            return BackendServer.ok(order);
        });
        server.route(WZ_HOST, "/api/open/wz-deal/query.htm", request -> quoteDeal(server, request));
        server.route(WZ_HOST, "/api/open/wz-deal/order.htm", request -> {
            BigDecimal total = BigDecimal.ZERO;
            String carNo = null;
            for (String id : request.param("ids", "").split(",")) {
                JSONObject item = (JSONObject) server.store.get("violation.deal." + id.trim());
                if (item == null) {
                    return BackendServer.fail(404, "违章记录不存在");
                }
                carNo = item.getString("carNo");
                total = total.add(new BigDecimal(item.getString("fine"))).add(new BigDecimal(item.getString("serviceFee")));
            }
            total = total.subtract(couponAmount(server, request.param("callalinId", ""), request.param("couponId")));
            JSONObject order = newOrder(server, "wz", carNo, total, request);
            // The deals' asked-for documents less what was handed in make the order's supplement
            // list (see order-list).
            order.put("dealIds", request.param("ids", ""));
            order.put("handedIn", new JSONObject());
            handIn(order, request);
            return BackendServer.ok(order);
        });
        server.route(WZ_HOST, "/api/open/wz-deal/supplement.htm", request -> {
            JSONObject order = (JSONObject) server.store.get("violation.order." + request.param("orderId", request.param("id", "")));
            if (order == null) {
                return BackendServer.fail(404, "订单不存在");
            }
            handIn(order, request);
            order.put("remark", "资料已补充，等待审核");
            return BackendServer.ok(true);
        });
        server.route(WZ_HOST, "/api/open/ticket/order-status.htm", request -> {
            JSONObject order = (JSONObject) server.store.get("violation.order." + request.param("id", ""));
            if (order == null) {
                return BackendServer.fail(404, "订单不存在");
            }
            JSONObject data = new JSONObject();
            data.put("id", order.getIntValue("id"));
            data.put("status", order.getIntValue("state"));
            data.put("displayState", order.getString("displayState"));
            return BackendServer.ok(data);
        });
        server.route(WZ_HOST, "/api/open/ticket/order-list.htm", request -> {
            String user = request.param("callalinId", "");
            int page = (int) parseLong(request.param("page", "0")); // OrderListForm counts pages from 0
            int limit = (int) parseLong(request.param("limit", "25"));
            JSONArray mine = new JSONArray();
            for (Map.Entry<String, Object> e : server.store.entrySet()) {
                if (e.getKey().startsWith("violation.order.") && user.equals(((JSONObject) e.getValue()).getString("callalinId"))) {
                    mine.add(e.getValue());
                }
            }
            mine.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("createTime"), ((JSONObject) a).getLongValue("createTime")));
            JSONArray items = new JSONArray();
            int from = Math.max(0, page * limit);
            for (int i = from; i < Math.min(mine.size(), from + limit); i++) {
                JSONObject o = (JSONObject) mine.get(i);
                JSONObject row = new JSONObject();
                for (String k : new String[]{"id", "orderType", "orderNo", "ticketNo", "carNo", "createTime", "allFee",
                        "displayState", "displayColor", "remark"}) {
                    row.put(k, o.get(k));
                }
                row.put("serviceTel", "400-000-0000");
                if ("wz".equals(o.getString("orderType"))) {
                    row.put("files", stillNeeded(server, o, "files", "name"));
                    row.put("infos", stillNeeded(server, o, "infos", "param"));
                }
                items.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("itemList", items);
            data.put("hasMore", from + limit < mine.size());
            data.put("cursor", String.valueOf(page + 1));
            return BackendServer.ok(data);
        });
        server.route(WZ_HOST, "/api/open/upload/image.htm", request -> {
            String name = "/files/" + counter(server, "violation.upload").incrementAndGet() + ".jpg";
            server.store.put("violation.upload" + name, request.body);
            JSONObject data = new JSONObject();
            data.put("url", "http://" + WZ_HOST + name);
            return BackendServer.ok(data);
        });
        server.route(WZ_HOST, "/files/*", request -> server.store.get("violation.upload" + request.path));
        // The pay page: shows the order and lets the user pay; paying marks the order paid and
        // calls the app's JS bridge.
        server.route(WZ_HOST, "/pay/page", request -> {
            JSONObject order = (JSONObject) server.store.get("violation.order." + request.param("id", ""));
            if (order == null) {
                return "<html><body><p>订单不存在</p></body></html>";
            }
            return "<html><body><h3>订单 " + order.getString("orderNo") + "</h3><p>应付 " + order.getString("payFee")
                    + " 元（" + order.getString("payType") + "）</p>"
                    + "<a id='pay' href='http://" + WZ_HOST + "/pay/done?id=" + order.getIntValue("id") + "'>确认支付</a>"
                    + "</body></html>";
        });
        server.route(WZ_HOST, "/pay/done", request -> {
            JSONObject order = (JSONObject) server.store.get("violation.order." + request.param("id", ""));
            if (order == null) {
                return "<html><body><p>订单不存在</p></body></html>";
            }
            order.put("pay", true);
            order.put("state", 1);
            order.put("displayState", "办理中");
            order.put("displayColor", "#FF8800");
            return "<html><body><p>支付成功</p><script>if(window.cmp){window.cmp.onpayfinished('"
                    + order.getIntValue("id") + "');}</script></body></html>";
        });

        // ---- coupons, insurance, slogans (datanard.example) ----
        server.route(DATANARD_HOST, "/api/open/new-coupon/list.htm", request -> {
            int status = (int) parseLong(request.param("status", "1"));
            JSONArray answer = new JSONArray();
            for (JSONObject c : coupons(server, request.param("callalinId", ""))) {
                if (c.getIntValue("status") == status) {
                    answer.add(c);
                }
            }
            return BackendServer.ok(answer);
        });
        server.route(DATANARD_HOST, "/api/open/new-coupon/accept.htm", request -> {
            String user = request.param("callalinId", "");
            for (JSONObject c : coupons(server, user)) {
                if (String.valueOf(c.getLongValue("id")).equals(request.param("id"))) {
                    // Every coupon list on screen sends the accept of one tap (CouponListFragment),
                    // so claiming a coupon the user already holds answers ok again.
                    if (c.getIntValue("status") == 1) {
                        return BackendServer.ok(true);
                    }
                    if (c.getIntValue("status") != 0) {
                        return BackendServer.fail(400, "该优惠券不可领取");
                    }
                    c.put("status", 1);
                    return BackendServer.ok(true);
                }
            }
            return BackendServer.fail(404, "优惠券不存在");
        });
        server.route(DATANARD_HOST, "/api/open/new-coupon/list-by-type.htm", request -> {
            String type = request.param("orderType", "");
            JSONArray answer = new JSONArray();
            for (JSONObject c : coupons(server, request.param("callalinId", ""))) {
                JSONArray types = c.getJSONArray("orderTypes");
                if (c.getIntValue("status") == 1 && types != null && types.contains(type)) {
                    answer.add(c);
                }
            }
            return BackendServer.ok(answer);
        });
        server.route(DATANARD_HOST, "/api/open/wz-deal/best-coupon.htm", request -> {
            BigDecimal best = null;
            for (JSONObject c : coupons(server, server.userOf(request))) {
                if (c.getIntValue("status") == 1) {
                    BigDecimal amount = new BigDecimal(c.getString("amount"));
                    best = best == null || amount.compareTo(best) > 0 ? amount : best;
                }
            }
            JSONObject data = new JSONObject();
            data.put("value", best == null ? null : "代缴违章最高立减" + best.toPlainString() + "元");
            return BackendServer.ok(data);
        });
        server.route(DATANARD_HOST, "/api/open/insurance/already-bought.htm", request -> {
            server.store.put("violation.insurance.bought." + request.param("carNo", "") + "-" + request.param("carType", ""), Boolean.TRUE);
            return BackendServer.ok(true);
        });
        server.route(DATANARD_HOST, "/api/open/config/series-slogan.htm",
                request -> BackendServer.ok(violations().getJSONObject("slogans").getJSONObject(request.param("seriesId", ""))));
    }

    // ---- violation query ----

    private static Object queryViolations(BackendServer server, BackendServer.Request request) {
        String carNo = request.param("carNo", "");
        JSONObject plate = violations().getJSONObject("plates").getJSONObject(carNo);
        JSONObject data = new JSONObject();
        data.put("carNumber", carNo);
        data.put("carType", request.param("carType", "02"));
        // The city's rule decides which of the car's numbers the site needs.
        JSONObject missingLine = missingCityField(request);
        if (missingLine != null) {
            String missing = missingLine.getString("label");
            data.put("result", false);
            data.put("finalStep", true);
            data.put("dialogType", 1);
            // The rule line to fix, so the app asks for just that number.
            JSONArray rules = new JSONArray();
            rules.add(missingLine);
            data.put("rules", rules);
            data.put("message", missing + "有误，请核对后重新输入");
            data.put("toastText", missing + "有误");
            return BackendServer.ok(data);
        }
        if (plate != null && plate.getBooleanValue("captcha")) {
            String sessionId = request.param("sessionId", "");
            Object expected = server.store.get("violation.wz.captcha." + sessionId);
            if (expected == null || !expected.equals(request.param("code", ""))) {
                String sid = "wz" + counter(server, "violation.wz.session").incrementAndGet();
                server.store.put("violation.wz.captcha." + sid, String.valueOf(1000 + Math.abs(sid.hashCode()) % 9000));
                data.put("result", true);
                data.put("finalStep", false);
                data.put("needValidateCode", true);
                data.put("sessionId", sid);
                data.put("message", expected == null ? "请输入验证码" : "验证码错误，请重新输入");
                data.put("imageUrl", "/api/open/violation/captcha.htm?sessionId=" + sid);
                return BackendServer.ok(data);
            }
            server.store.remove("violation.wz.captcha." + sessionId);
        }
        JSONArray list = new JSONArray();
        if (plate != null) {
            int index = 1;
            for (Object o : plate.getJSONArray("list")) {
                JSONObject item = (JSONObject) ((JSONObject) o).clone();
                item.put("index", index++);
                list.add(item);
            }
            data.put("carColor", plate.getString("carColor"));
            if (plate.containsKey("advertType")) {
                data.put("advertType", plate.getString("advertType"));
            }
        }
        data.put("result", true);
        data.put("finalStep", true);
        data.put("needValidateCode", false);
        data.put("list", list);
        // 10: the records are shown; 20: the car has no violations.
        data.put("uiType", list.isEmpty() ? 20 : 10);
        data.put("toastText", list.isEmpty() ? "恭喜，暂无违章记录" : "查到" + list.size() + "条违章");
        return BackendServer.ok(data);
    }

    /** The first line of the city's rule whose field was not sent at its length, or null. */
    private static JSONObject missingCityField(BackendServer.Request request) {
        for (Object o : violations().getJSONArray("cityRules")) {
            JSONObject rule = (JSONObject) o;
            if (!rule.getString("cityCode").equals(request.param("cityCode", ""))) {
                continue;
            }
            for (Object l : rule.getJSONArray("lines")) {
                JSONObject line = (JSONObject) l;
                String value = request.param(line.getString("name"), "");
                JSONArray validators = line.getJSONArray("validators");
                int min = validators == null || validators.isEmpty() ? 1 : validators.getJSONObject(0).getIntValue("min");
                if (value.length() < Math.max(1, min)) {
                    return line;
                }
            }
        }
        return null;
    }

    private static Object placeStats(BackendServer.Request request) {
        String token = request.param("token", "");
        int vehicles = 0;
        int count = 0;
        int points = 0;
        double fine = 0;
        Map<String, Integer> rules = new LinkedHashMap<>();
        JSONObject plates = violations().getJSONObject("plates");
        for (String carNo : plates.keySet()) {
            boolean hit = false;
            for (Object o : plates.getJSONObject(carNo).getJSONArray("list")) {
                JSONObject item = (JSONObject) o;
                if (!token.isEmpty() && !item.getString("place").contains(token)) {
                    continue;
                }
                hit = true;
                count++;
                points += item.getIntValue("score");
                fine += item.getDoubleValue("punish");
                rules.merge(item.getString("reason"), 1, Integer::sum);
            }
            vehicles += hit ? 1 : 0;
        }
        JSONArray ruleList = new JSONArray();
        for (Map.Entry<String, Integer> e : rules.entrySet()) {
            JSONObject r = new JSONObject();
            r.put("rule", e.getKey());
            r.put("count", e.getValue());
            r.put("percent", count == 0 ? 0 : e.getValue() / (double) count);
            ruleList.add(r);
        }
        JSONObject data = new JSONObject();
        data.put("vehicleCount", vehicles);
        data.put("count", count);
        data.put("points", points);
        data.put("fine", fine);
        data.put("rules", ruleList);
        return BackendServer.ok(data);
    }

    // ---- tickets and orders ----

    private static boolean dealable(String carNo) {
        return carNo != null && !carNo.isEmpty()
                && tickets().getJSONArray("dealPrefixes").contains(carNo.substring(0, 1));
    }

    private static JSONObject ticketInfo(BackendServer server, String no, String carNo, String fine, String lateFee,
                                         long punishDate, String callalinId) {
        BigDecimal service = new BigDecimal(tickets().getString("serviceFee"));
        JSONObject info = new JSONObject();
        int id = counter(server, "violation.ticket.id").incrementAndGet();
        info.put("id", id);
        info.put("no", no);
        info.put("carNo", carNo);
        info.put("punishDate", punishDate);
        info.put("fine", fine);
        info.put("lateFee", lateFee);
        info.put("serviceFee", service.toPlainString());
        info.put("fastFee", tickets().getString("fastFee"));
        info.put("totalFee", new BigDecimal(fine).add(new BigDecimal(lateFee)).add(service).toPlainString());
        boolean canOrder = dealable(carNo);
        info.put("canOrder", canOrder);
        info.put("needLogin", callalinId == null || callalinId.isEmpty());
        info.put("toast", canOrder ? "" : "该地区罚单暂不支持代缴");
        info.put("next", canOrder ? "立即缴纳" : "");
        server.store.put("violation.ticket." + id, info);
        return info;
    }

    private static Object quoteDeal(BackendServer server, BackendServer.Request request) {
        String carNo = request.param("carNo", "");
        boolean dealable = dealable(carNo);
        JSONArray wzInfo = JSON.parseArray(request.param("wzInfo", "[]"));
        JSONArray items = new JSONArray();
        String service = tickets().getString("serviceFee");
        for (int i = 0; i < wzInfo.size(); i++) {
            JSONObject w = wzInfo.getJSONObject(i);
            JSONObject item = new JSONObject();
            int id = counter(server, "violation.deal.id").incrementAndGet();
            int score = (int) parseLong(w.getString("score"));
            item.put("id", id);
            item.put("uniqueId", carNo + "-" + w.getString("time"));
            item.put("carNo", carNo);
            item.put("carType", request.param("carType"));
            item.put("address", w.getString("address"));
            item.put("ruleId", w.getString("ruleId"));
            item.put("ruleText", w.getString("ruleText"));
            item.put("wzTime", w.getString("time"));
            item.put("fine", w.getString("fine"));
            item.put("score", score);
            item.put("lateFee", "0");
            item.put("serviceFee", service);
            item.put("agencyFee", service);
            item.put("fastFee", "0");
            // Records that take points need the licence holder's papers; the site can't pay
            // them without a licence on file.
            item.put("canOrder", dealable);
            JSONArray files = new JSONArray();
            JSONArray infos = new JSONArray();
            if (score > 0) {
                JSONObject file = new JSONObject();
                file.put("name", "P");
                file.put("value", "");
                files.add(file);
                JSONObject input = new JSONObject();
                input.put("name", "驾驶证档案编号");
                input.put("param", "dirFileNo");
                input.put("length", 12);
                infos.add(input);
            }
            if (request.param("ein", "").isEmpty() && request.param("vin", "").isEmpty()) {
                JSONObject input = new JSONObject();
                input.put("name", "车架号");
                input.put("param", "frameNo");
                input.put("length", 6);
                infos.add(input);
            }
            item.put("files", files);
            item.put("infos", infos);
            server.store.put("violation.deal." + id, item);
            items.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("weizhangDeal", dealable);
        data.put("ticketDeal", dealable);
        data.put("itemList", items);
        data.put("next", dealable ? "下一步" : "");
        if (!dealable) {
            data.put("dialogContent", "该地区违章暂不支持代缴");
            data.put("dialogBtnLeft", "知道了");
            data.put("dialogBtnRight", "罚单代缴");
        }
        return BackendServer.ok(data);
    }

    /** Keeps the files and fields a request hands in (JSON lists of name and value) by name. */
    private static void handIn(JSONObject order, BackendServer.Request request) {
        for (String kind : new String[]{"files", "infos"}) {
            String sent = request.param(kind, "");
            if (!sent.isEmpty()) {
                for (Object o : JSON.parseArray(sent)) {
                    JSONObject given = (JSONObject) o;
                    if (given.getString("value") != null && !given.getString("value").isEmpty()) {
                        order.getJSONObject("handedIn").put(kind + ":" + given.getString("name"), given.getString("value"));
                    }
                }
            }
        }
    }

    /**
     * What a proxy-pay order still needs: each file or field its violations asked for in the quote
     * (keyed by name or param) that hasn't been handed in, once, with an empty value.
     */
    private static JSONArray stillNeeded(BackendServer server, JSONObject order, String kind, String key) {
        JSONArray needed = new JSONArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (String id : order.getString("dealIds").split(",")) {
            JSONObject deal = (JSONObject) server.store.get("violation.deal." + id.trim());
            for (Object o : deal == null ? new JSONArray() : deal.getJSONArray(kind)) {
                JSONObject asked = (JSONObject) o;
                String name = asked.getString(key);
                if (!order.getJSONObject("handedIn").containsKey(kind + ":" + name) && seen.add(name)) {
                    JSONObject entry = (JSONObject) asked.clone();
                    entry.put("value", "");
                    needed.add(entry);
                }
            }
        }
        return needed;
    }

    private static JSONObject newOrder(BackendServer server, String type, String carNo, BigDecimal total,
                                       BackendServer.Request request) {
        int id = counter(server, "violation.orderSeq").incrementAndGet();
        long now = System.currentTimeMillis();
        JSONObject order = new JSONObject();
        order.put("id", id);
        order.put("orderType", type);
        order.put("orderNo", "WZ" + now + id);
        order.put("carNo", carNo);
        order.put("callalinId", request.param("callalinId"));
        order.put("phone", request.param("phone"));
        order.put("payType", request.param("payType"));
        order.put("allFee", total.max(BigDecimal.ZERO).toPlainString());
        order.put("payFee", total.max(BigDecimal.ZERO).toPlainString());
        order.put("createTime", now);
        order.put("updateTime", now);
        order.put("pay", false);
        order.put("state", 0);
        order.put("displayState", "待支付");
        order.put("displayColor", "#FF3333");
        order.put("payUrl", "http://" + WZ_HOST + "/pay/page?id=" + id);
        server.store.put("violation.order." + id, order);
        if (request.param("couponId") != null) {
            for (JSONObject c : coupons(server, request.param("callalinId", ""))) {
                if (String.valueOf(c.getLongValue("id")).equals(request.param("couponId"))) {
                    c.put("status", 2);
                }
            }
        }
        return order;
    }

    private static BigDecimal couponAmount(BackendServer server, String user, String couponId) {
        if (couponId == null) {
            return BigDecimal.ZERO;
        }
        for (JSONObject c : coupons(server, user)) {
            if (String.valueOf(c.getLongValue("id")).equals(couponId) && c.getIntValue("status") == 1) {
                return new BigDecimal(c.getString("amount"));
            }
        }
        return BigDecimal.ZERO;
    }

    // ---- state ----

    /** Each user's own copy of the seeded coupons (claiming and using change their status). */
    @SuppressWarnings("unchecked")
    private static java.util.List<JSONObject> coupons(BackendServer server, String user) {
        return (java.util.List<JSONObject>) server.store.computeIfAbsent("violation.coupons." + user, k -> {
            java.util.List<JSONObject> list = new java.util.concurrent.CopyOnWriteArrayList<>();
            for (Object o : tickets().getJSONArray("coupons")) {
                list.add((JSONObject) ((JSONObject) o).clone());
            }
            return list;
        });
    }

    /** The SMS code the 122 site texts for a registration's cookie. */
    private static String smsCode(String cookie) {
        return String.valueOf(100000 + Math.abs(cookie.hashCode()) % 900000);
    }

    /** The 122 accounts: the seeded ones plus those registered through the stand-in. */
    @SuppressWarnings("unchecked")
    private static Map<String, JSONObject> users122(BackendServer server) {
        return (Map<String, JSONObject>) server.store.computeIfAbsent("violation.122.users", k -> {
            Map<String, JSONObject> users = new java.util.concurrent.ConcurrentHashMap<>();
            for (Object o : violations().getJSONArray("users122")) {
                users.put(((JSONObject) o).getString("idCode"), (JSONObject) o);
            }
            return users;
        });
    }

    private static AtomicInteger counter(BackendServer server, String key) {
        return (AtomicInteger) server.store.computeIfAbsent(key, k -> new AtomicInteger());
    }

    private static JSONObject violations() {
        return (JSONObject) BackendServer.seedJson("violations.json");
    }

    private static JSONObject tickets() {
        return (JSONObject) BackendServer.seedJson("tickets.json");
    }

    /** The punish date the app sends ("2026-12-2", from its date picker) as epoch milliseconds; 0 when unreadable. */
    private static long punishDate(String value) {
        try {
            return new java.text.SimpleDateFormat("yyyy-M-d").parse(value.trim()).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A small solid image (the captcha pictures; the code to type is kept on the server). */
    private static byte[] png(int rgb) throws java.io.IOException {
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
