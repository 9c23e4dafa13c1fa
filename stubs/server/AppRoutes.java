/*
 * Backend stand-in: the routes of the app modules (app/*: buy-car guide, car-library tab, phone-code check,
 * heartbeat push dialog, violation-app remote config, third-party sign-in).
 * Stands in for the car-price API (api.carprice.example: hot serials, model prices with dealer
 * quotes, liked cars, calculator config, car-tab entrances and descriptions, SMS code check), the
 * datanard service (datanard.example: in-app push "heartbeat", calmetec remote config, sale-car
 * texts, insurance quotes) and the account service (account.example: third-party login).
 * Answers are computed from the request, the server's store and the seed data in
 * stubs/server/data/app.json, with the car catalogue of shared-cars.json: prices follow the
 * catalogue's list price and the city's discount, a serial or model is looked up by id in that
 * catalogue and the car library's (catalogue.json), so a serial page and a model price
 * answer for every serial and model the other routes list, audios are grouped by the serial they
 * are about, a sent SMS code is kept per phone and checked, a third-party account is bound once it is
 * in the seed or in the store.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppRoutes {

    static final String CARPRICE_HOST = "api.carprice.example";
    static final String DATANARD_HOST = "datanard.example";
    static final String ACCOUNT_HOST = "account.example";

    private AppRoutes() {
    }

    public static void register(final BackendServer server) {
        // ---- car-price API ----
        server.route(CARPRICE_HOST, "/api/open/v3/homepage/hot-serial.htm", request -> {
            // filter: the user's price range "min-max" in 万 (max 0: open) from the home, or a city code.
            JSONArray answer = new JSONArray();
            for (JSONObject serial : hotSerials(request.param("filter", ""))) {
                answer.add(serialEntity(serial, "true".equals(request.param("needPrice"))));
            }
            return BackendServer.ok(answer);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/homepage/user-pop-info.htm", request -> {
            // The first hot serial within the user's price range (yuan), with the city's discount.
            long min = Long.parseLong(request.param("minPrice", "0"));
            long max = Long.parseLong(request.param("maxPrice", "0"));
            Double rate = app().getJSONObject("priceDiscount").getJSONObject("cities").getDouble(request.param("cityCode", ""));
            List<JSONObject> serials = hotSerials(min / 10000 + "-" + max / 10000);
            if (rate == null || serials.isEmpty()) {
                return BackendServer.ok(null);
            }
            JSONObject serial = serials.get(0);
            JSONObject pop = new JSONObject();
            pop.put("title", serial.getString("name") + "本地降价");
            pop.put("subTitle", "最高直降" + Math.round(priceSpan(serial)[1] * rate) + "元");
            pop.put("description", "本地经销商优惠" + Math.round(rate * 100) + "%");
            pop.put("imageUrl", serial.getString("logo"));
            pop.put("actionUrl", "http://car.nav.callalin.cn/decline-list");
            return BackendServer.ok(pop);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/price/get-model-price-list.htm", request -> {
            JSONArray items = new JSONArray();
            for (String id : split(request.param("carIds", ""))) {
                JSONObject price = carPrice(Long.parseLong(id), request.param("cityCode", ""));
                if (price != null) {
                    items.add(price);
                }
            }
            return BackendServer.ok(itemList(items));
        });
        server.route(CARPRICE_HOST, "/api/open/v3/guide/add-like-car.htm", request -> {
            // The cheapest model of each liked serial, priced for the city.
            JSONArray items = new JSONArray();
            for (String id : split(request.param("serialIds", ""))) {
                JSONObject serial = serial(Long.parseLong(id));
                if (serial == null) {
                    continue;
                }
                JSONObject cheapest = null;
                for (Object m : serial.getJSONArray("models")) {
                    JSONObject model = (JSONObject) m;
                    if (cheapest == null || model.getLongValue("price") < cheapest.getLongValue("price")) {
                        cheapest = model;
                    }
                }
                if (cheapest != null) {
                    items.add(carPrice(cheapest.getLongValue("id"), request.param("cityCode", "")));
                }
            }
            return BackendServer.ok(itemList(items));
        });
        // ---- buy-car guide steps 2-4 ----
        server.route(CARPRICE_HOST, "/api/open/v3/dna/serial-list.htm", request -> {
            // The on-sale serials with a model inside the budget "min-max" (10,000 yuan, max 0:
            // open end), cheapest first; the rank is the place in that order.
            String[] range = request.param("priceRange", "0-0").split("-");
            long min = parseLong(range[0], 0) * 10000;
            long max = range.length > 1 ? parseLong(range[1], 0) * 10000 : 0;
            List<JSONObject> matching = new ArrayList<>();
            for (Object b : brands()) {
                for (Object s : ((JSONObject) b).getJSONArray("serials")) {
                    JSONObject serial = (JSONObject) s;
                    long[] span = priceSpan(serial);
                    if (!serial.getBooleanValue("stopSale") && span[1] >= min && (max == 0 || span[0] <= max)) {
                        matching.add(serial(serial.getLongValue("id")));
                    }
                }
            }
            matching.sort((a, c) -> Long.compare(priceSpan(a)[0], priceSpan(c)[0]));
            JSONArray answer = new JSONArray();
            for (int i = 0; i < matching.size(); i++) {
                answer.add(dnaItem(matching.get(i), i + 1));
            }
            return BackendServer.ok(answer);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/dna/serial-detail.htm", request -> {
            JSONArray answer = new JSONArray();
            for (String id : split(request.param("serialIds", ""))) {
                JSONObject serial = serial(Long.parseLong(id));
                if (serial != null) {
                    answer.add(dnaItem(serial, 0));
                }
            }
            return BackendServer.ok(answer);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/dna/submit-serials.htm", request -> {
            server.store.put("app.intentSerials", split(request.param("serialIds", "")));
            return BackendServer.ok(true);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/guide/car-list.htm", request -> {
            // The on-sale models of the given serials, then the models given by id, each once.
            List<String> seen = new ArrayList<>();
            JSONArray answer = new JSONArray();
            for (Object b : brands()) {
                for (Object s : ((JSONObject) b).getJSONArray("serials")) {
                    JSONObject serial = (JSONObject) s;
                    boolean wantedSerial = split(request.param("serialIds", "")).contains(serial.getString("id"));
                    for (Object m : serial.getJSONArray("models")) {
                        JSONObject model = (JSONObject) m;
                        boolean wanted = (wantedSerial && !model.getBooleanValue("stopSale"))
                                || split(request.param("carIds", "")).contains(model.getString("id"));
                        if (wanted && !seen.contains(model.getString("id"))) {
                            seen.add(model.getString("id"));
                            JSONObject car = new JSONObject();
                            car.put("model", carPrice(model.getLongValue("id"), "").getJSONObject("model"));
                            car.put("appearanceImage", serial.getString("logo"));
                            answer.add(car);
                        }
                    }
                }
            }
            return BackendServer.ok(answer);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/user-dna/add-intent-cars.htm", request -> {
            server.store.put("app.intentCars", split(request.param("carIds", "")));
            return BackendServer.ok(true);
        });
        // ---- audio ----
        server.route(CARPRICE_HOST, "/api/open/v3/audio/we-media-list.htm", request -> {
            JSONArray all = app().getJSONObject("audio").getJSONArray("weMedias");
            int limit = (int) parseLong(request.param("limit"), all.size());
            return BackendServer.ok(itemList(new JSONArray(all.subList(0, Math.min(limit, all.size())))));
        });
        server.route(CARPRICE_HOST, "/api/open/v3/audio/we-media-info.htm", request -> {
            JSONObject media = weMedia(parseLong(request.param("weMediaId"), 0));
            return media == null ? BackendServer.fail(404, "无此自媒体") : BackendServer.ok(media);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/audio/recommend.htm", request -> {
            // The most played audios.
            List<JSONObject> audios = audios(0, 0);
            audios.sort((a, b) -> Integer.compare(b.getIntValue("playCount"), a.getIntValue("playCount")));
            int limit = (int) parseLong(request.param("limit"), audios.size());
            return BackendServer.ok(itemList(new JSONArray(new ArrayList<>(audios.subList(0, Math.min(limit, audios.size()))))));
        });
        server.route(CARPRICE_HOST, "/api/open/v3/audio/list.htm", request -> {
            // Newest first, filtered by we-media and tag; the cursor is the offset of the next page.
            List<JSONObject> audios = audios(parseLong(request.param("weMediaId"), 0), parseLong(request.param("tagId"), 0));
            audios.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            int from = (int) Math.min(parseLong(request.param("cursor"), 0), audios.size());
            int to = (int) Math.min(from + parseLong(request.param("limit"), 15), audios.size());
            JSONObject page = itemList(new JSONArray(new ArrayList<>(audios.subList(from, to))));
            page.put("cursor", to);
            page.put("hasMore", to < audios.size());
            page.put("pageCount", (audios.size() + 14) / 15);
            return BackendServer.ok(page);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/audio/serial-group.htm", request -> {
            // The serials that have audios, grouped by brand in catalogue order, each with its count.
            JSONArray groups = new JSONArray();
            for (Object b : brands()) {
                JSONObject brand = (JSONObject) b;
                JSONArray items = new JSONArray();
                for (Object s : brand.getJSONArray("serials")) {
                    JSONObject serial = serial(((JSONObject) s).getLongValue("id"));
                    int count = serialAudios(serial.getLongValue("id")).size();
                    if (count > 0) {
                        JSONObject item = new JSONObject();
                        item.put("serial", serialEntity(serial, false));
                        item.put("audioCount", count);
                        items.add(item);
                    }
                }
                if (!items.isEmpty()) {
                    JSONObject group = new JSONObject();
                    group.put("groupName", brand.getString("name"));
                    group.put("itemList", items);
                    groups.add(group);
                }
            }
            return BackendServer.ok(itemList(groups));
        });
        server.route(CARPRICE_HOST, "/api/open/v3/audio/serial-guess-like.htm", request -> {
            // The serials that have audios, the most played first, each with its audios.
            List<JSONObject> lists = new ArrayList<>();
            for (Object b : brands()) {
                for (Object s : ((JSONObject) b).getJSONArray("serials")) {
                    JSONObject serial = serial(((JSONObject) s).getLongValue("id"));
                    List<JSONObject> audios = serialAudios(serial.getLongValue("id"));
                    if (!audios.isEmpty()) {
                        JSONObject list = new JSONObject();
                        list.put("serial", serialEntity(serial, false));
                        list.put("audioList", new JSONArray(new ArrayList<>(audios)));
                        list.put("playCount", audios.stream().mapToInt(a -> a.getIntValue("playCount")).sum());
                        lists.add(list);
                    }
                }
            }
            lists.sort((a, c) -> Integer.compare(c.getIntValue("playCount"), a.getIntValue("playCount")));
            return BackendServer.ok(itemList(new JSONArray(new ArrayList<>(lists))));
        });
        server.route(CARPRICE_HOST, "/api/open/v3/calculator/config.htm",
                request -> BackendServer.ok(app().getJSONObject("calculatorConfig")));
        server.route(CARPRICE_HOST, "/api/open/v3/config/get-car-tab-func-list.htm",
                request -> BackendServer.ok(itemList(app().getJSONArray("funcItems"))));
        server.route(CARPRICE_HOST, "/api/open/v3/config/get-car-tab-tag-list.htm", request -> {
            // Descriptions whose price band meets the requested one (0 = open end).
            long min = parseLong(request.param("minPrice"), 0);
            long max = parseLong(request.param("maxPrice"), 0);
            JSONArray items = new JSONArray();
            for (Object o : app().getJSONArray("funcDescriptions")) {
                JSONObject d = (JSONObject) o;
                long dMin = d.getLongValue("minPrice");
                long dMax = d.getLongValue("maxPrice");
                boolean meets = (dMax == 0 || min <= dMax) && (max == 0 || dMin <= max);
                if (meets) {
                    JSONObject item = new JSONObject();
                    item.put("title", d.getString("title"));
                    item.put("description", d.getString("description"));
                    item.put("actionUrl", d.getString("actionUrl"));
                    items.add(item);
                }
            }
            return BackendServer.ok(itemList(items));
        });
        server.route(CARPRICE_HOST, "/api/open/v3/auth/send-code.htm", request -> {
            String phone = request.param("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return BackendServer.fail(400, "手机号格式不正确");
            }
            String code = String.valueOf(100000 + Math.abs(phone.hashCode()) % 900000);
            server.store.put("app.smsCode." + phone, code);
            JSONObject data = new JSONObject();
            data.put("result", true);
            return BackendServer.ok(data);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/auth/authenticate.htm", request -> {
            String phone = request.param("phone", "");
            Object sent = server.store.get("app.smsCode." + phone);
            JSONObject data = new JSONObject();
            data.put("result", sent != null && sent.equals(request.param("code")));
            if (data.getBooleanValue("result")) {
                server.store.remove("app.smsCode." + phone);
            }
            return BackendServer.ok(data);
        });

        // ---- datanard: heartbeat push, remote config ----
        server.route(DATANARD_HOST, "/api/open/App-Inner-Push/view.htm", request -> {
            // The first message for the key (seriesId) not yet handed out to this app; the
            // interval always comes along.
            JSONObject heartBeat = app().getJSONObject("heartBeat");
            String key = request.param("seriesId");
            JSONObject data = new JSONObject();
            data.put("internal", heartBeat.getIntValue("interval"));
            for (Object o : heartBeat.getJSONArray("messages")) {
                JSONObject message = (JSONObject) o;
                boolean forKey = key == null ? message.getString("seriesId") == null : key.equals(message.getString("seriesId"));
                if (forKey && server.store.putIfAbsent("app.push.viewed." + message.getString("pid"), Boolean.TRUE) == null) {
                    data.putAll(message);
                    data.remove("seriesId");
                    break;
                }
            }
            return BackendServer.ok(data);
        });
        server.route(DATANARD_HOST, "/api/open/config/calmetec.htm",
                request -> BackendServer.ok(app().getJSONObject("calmetecConfig")));
        server.route(DATANARD_HOST, "/api/open/config/sale-car.htm", request -> {
            JSONObject text = app().getJSONObject("saleCar").getJSONObject(request.param("messageSn", ""));
            return text == null ? BackendServer.fail(404, "无此消息") : BackendServer.ok(text);
        });

        server.route(DATANARD_HOST, "/api/open/insurance/quote.htm", request -> {
            // Premiums of the three plans for the car's purchase price (in 10,000 yuan) and year:
            // compulsory 950 plus a share of the price, 5 % off per year of age (at most 30 %).
            double price = Double.parseDouble(request.param("price", "0")) * 10000;
            if (price <= 0) {
                return BackendServer.fail(400, "请填写购车价格");
            }
            int year = (int) parseLong(request.param("year"), 0);
            int age = year <= 0 ? 0 : Math.max(0, java.time.Year.now().getValue() - year);
            double factor = 1 - Math.min(0.3, age * 0.05);
            JSONArray plans = new JSONArray();
            plans.add(plan("热门方案", "交强险+车损险+三者险100万", 950 + price * 0.025 * factor));
            plans.add(plan("全面保障", "交强险+车损险+三者险200万+座位险+划痕险", 950 + price * 0.035 * factor));
            plans.add(plan("基本保障", "交强险+三者险50万", 950 + price * 0.008 * factor));
            return BackendServer.ok(plans);
        });

        // ---- account: third-party login ----
        server.route(ACCOUNT_HOST, "/api/open/third-party/login.htm", request -> {
            String thirdParty = request.param("thirdParty", "");
            String openId = request.param("openId", "");
            if (openId.isEmpty()) {
                return BackendServer.fail(400, "openId 不能为空");
            }
            JSONObject account = (JSONObject) server.store.get("app.third." + thirdParty + "." + openId);
            if (account == null) {
                for (Object o : app().getJSONArray("thirdLoginAccounts")) {
                    JSONObject a = (JSONObject) o;
                    if (thirdParty.equals(a.getString("thirdParty")) && openId.equals(a.getString("openId"))) {
                        account = a;
                    }
                }
            }
            JSONObject data = new JSONObject();
            if (account == null) {
                data.put("bind", false);
                data.put("needBindThird", true);
                return BackendServer.ok(data);
            }
            data.put("bind", true);
            data.put("callalinId", account.getString("callalinId"));
            data.put("authToken", "token-" + account.getString("callalinId") + "-" + thirdParty);
            data.put("nickname", account.getString("nickname"));
            data.put("avatar", request.param("avatar", account.getString("avatar")));
            data.put("phone", account.getString("phone"));
            data.put("certified", account.getBooleanValue("certified"));
            return BackendServer.ok(data);
        });
        registerSerialDetail(server);
    }

    private static JSONObject plan(String type, String scope, double actual) {
        JSONObject plan = new JSONObject();
        plan.put("type", type);
        plan.put("scope", scope);
        plan.put("actualPrice", Math.round(actual));
        plan.put("marketPrice", Math.round(actual * 1.15));
        return plan;
    }

    /**
     * A serial's page: the catalogue serial with its seeded details; its ranking is its place by
     * owner score among the serials of its level, which are its competitors; its audio reviews;
     * the home page's short videos.
     */
    private static void registerSerialDetail(final BackendServer server) {
        server.route(CARPRICE_HOST, "/api/open/v3/serial/detail.htm", request -> {
            long serialId = parseLong(request.param("serialId"), 0);
            JSONObject serial = serial(serialId);
            JSONObject detail = serial == null ? null : detailOf(serial);
            if (detail == null) {
                return BackendServer.fail(404, "没有这个车系");
            }
            List<JSONObject> competitors = new ArrayList<>();
            // Each car name once: both catalogues hold some cars under their own ids; the page's own serial stays.
            Set<String> names = new HashSet<>();
            names.add(serial.getString("name"));
            for (Object b : allBrands()) {
                for (Object s : ((JSONObject) b).getJSONArray("serials")) {
                    JSONObject other = serial(((JSONObject) s).getLongValue("id"));
                    JSONObject otherDetail = detailOf(other);
                    if (otherDetail != null && otherDetail.getString("level").equals(detail.getString("level"))
                            && (other.getLongValue("id") == serialId || names.add(other.getString("name")))) {
                        JSONObject entity = serialEntity(other, true);
                        entity.put("level", otherDetail.getString("level"));
                        entity.put("factoryName", other.getString("brandName"));
                        entity.put("score", otherDetail.getDoubleValue("score"));
                        competitors.add(entity);
                    }
                }
            }
            competitors.sort((a, c) -> Double.compare(c.getDoubleValue("score"), a.getDoubleValue("score")));
            int ranking = 0;
            for (int i = 0; i < competitors.size(); i++) {
                if (competitors.get(i).getLongValue("id") == serialId) {
                    ranking = i + 1;
                }
            }
            JSONObject entity = serialEntity(serial, true);
            entity.put("level", detail.getString("level"));
            entity.put("infoIntegrity", 1);
            JSONObject answer = new JSONObject();
            answer.put("serial", entity);
            answer.put("imageCount", detail.getIntValue("imageCount") + "张图");
            answer.put("compositScore", detail.getString("score"));
            answer.put("ranking", String.valueOf(ranking));
            answer.put("competitiveSerialList", new JSONArray(new ArrayList<>(competitors)));
            answer.put("faultCount", detail.getIntValue("faultCount"));
            for (String key : new String[]{"newEnergy", "maxHorsepower", "enduranceMileage", "fastChargeTime", "slowChargeTime", "newEnergySubsidy"}) {
                if (detail.containsKey(key)) {
                    answer.put(key, detail.get(key));
                }
            }
            return BackendServer.ok(answer);
        });
        // The home page's short videos: the short-video module's seed videos, the most played first.
        server.route(CARPRICE_HOST, "/api/open/v3/homepage/short-video.htm", request -> {
            List<JSONObject> videos = new ArrayList<>();
            for (Object o : ((JSONObject) BackendServer.seedJson("video.json")).getJSONArray("videos")) {
                JSONObject seed = (JSONObject) o;
                JSONObject video = new JSONObject();
                video.put("id", seed.getLongValue("id"));
                video.put("title", seed.getString("title"));
                video.put("playCount", seed.getIntValue("playCount"));
                videos.add(video);
            }
            videos.sort((a, c) -> Integer.compare(c.getIntValue("playCount"), a.getIntValue("playCount")));
            int limit = (int) parseLong(request.param("limit"), videos.size());
            return BackendServer.ok(itemList(new JSONArray(new ArrayList<>(videos.subList(0, Math.min(limit, videos.size()))))));
        });
        server.route(CARPRICE_HOST, "/api/open/v3/audio/serial-audio-list.htm",
                request -> BackendServer.ok(itemList(new JSONArray(new ArrayList<>(serialAudios(parseLong(request.param("serialId"), 0)))))));
    }

    static JSONObject app() {
        return (JSONObject) BackendServer.seedJson("app.json");
    }

    private static final String[] CATALOGUES = {"shared-cars.json", "catalogue.json"};

    private static JSONArray brands() {
        return catalogue(CATALOGUES[0]);
    }

    private static JSONArray catalogue(String file) {
        return ((JSONObject) BackendServer.seedJson(file)).getJSONArray("brands");
    }

    /** The brands of both catalogues, this stand-in's first. */
    private static JSONArray allBrands() {
        JSONArray all = new JSONArray();
        for (String file : CATALOGUES) {
            all.addAll(catalogue(file));
        }
        return all;
    }

    /** A serial's seeded details, with the level, score and new-energy flag the library's catalogue carries itself. */
    private static JSONObject detailOf(JSONObject serial) {
        JSONObject seeded = app().getJSONObject("serialDetails").getJSONObject(serial.getString("id"));
        if (seeded == null) {
            return null;
        }
        JSONObject detail = new JSONObject();
        for (String key : new String[]{"level", "score", "newEnergy"}) {
            if (serial.containsKey(key)) {
                detail.put(key, serial.get(key));
            }
        }
        detail.putAll(seeded);
        return detail;
    }

    private static JSONObject itemList(JSONArray items) {
        JSONObject holder = new JSONObject();
        holder.put("itemList", items);
        return holder;
    }

    /** The catalogue serial with its brand id and name added, or null. */
    private static JSONObject serial(long serialId) {
        for (Object b : allBrands()) {
            JSONObject brand = (JSONObject) b;
            for (Object s : brand.getJSONArray("serials")) {
                JSONObject serial = (JSONObject) s;
                if (serial.getLongValue("id") == serialId) {
                    serial.put("brandId", brand.getLongValue("id"));
                    serial.put("brandName", brand.getString("name"));
                    return serial;
                }
            }
        }
        return null;
    }

    private static JSONObject serialEntity(JSONObject serial, boolean needPrice) {
        JSONObject entity = new JSONObject();
        entity.put("id", serial.getLongValue("id"));
        entity.put("name", serial.getString("name"));
        entity.put("brandId", serial.getLongValue("brandId"));
        entity.put("brandName", serial.getString("brandName"));
        entity.put("logoUrl", serial.getString("logo"));
        entity.put("imageUrl", serial.getString("logo"));
        if (needPrice) {
            long min = Long.MAX_VALUE;
            long max = 0;
            for (Object m : serial.getJSONArray("models")) {
                long price = ((JSONObject) m).getLongValue("price");
                min = Math.min(min, price);
                max = Math.max(max, price);
            }
            entity.put("minPrice", min == Long.MAX_VALUE ? 0 : min);
            entity.put("maxPrice", max);
        }
        return entity;
    }

    /** CarPriceEntity of a catalogue model: list price less the national and the city discount. */
    private static JSONObject carPrice(long carId, String cityCode) {
        for (Object b : allBrands()) {
            for (Object s : ((JSONObject) b).getJSONArray("serials")) {
                JSONObject serial = (JSONObject) s;
                for (Object m : serial.getJSONArray("models")) {
                    JSONObject model = (JSONObject) m;
                    if (model.getLongValue("id") != carId) {
                        continue;
                    }
                    long price = model.getLongValue("price");
                    JSONObject discount = app().getJSONObject("priceDiscount");
                    double national = discount.getDoubleValue("national");
                    Double city = discount.getJSONObject("cities").getDouble(cityCode);
                    JSONObject car = new JSONObject();
                    car.put("id", carId);
                    car.put("name", model.getString("name"));
                    car.put("year", model.getString("year"));
                    car.put("price", price);
                    car.put("serialId", serial.getLongValue("id"));
                    car.put("serialName", serial.getString("name"));
                    car.put("serialLogoUrl", serial.getString("logo"));
                    car.put("imageUrl", serial.getString("logo"));
                    JSONObject entity = new JSONObject();
                    entity.put("model", car);
                    entity.put("nationalSolbeNix", Math.round(price * (1 - national)));
                    entity.put("localSolbeNix", city == null ? 0 : Math.round(price * (1 - city)));
                    JSONArray dealers = app().getJSONArray("dealers");
                    entity.put("dealer", dealers.getJSONObject((int) (carId % dealers.size())));
                    JSONObject reference = new JSONObject();
                    reference.put("minPrice", Math.round(price * (1 - Math.max(national, city == null ? 0 : city))));
                    reference.put("maxPrice", price);
                    reference.put("referencePrice", Math.round(price * (1 - national)));
                    entity.put("modelReferencePrice", reference);
                    return entity;
                }
            }
        }
        return null;
    }

    private static JSONObject weMedia(long id) {
        for (Object o : app().getJSONObject("audio").getJSONArray("weMedias")) {
            if (((JSONObject) o).getLongValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The seed audios of a we-media and a tag (0: any), each with its we-media. */
    private static List<JSONObject> audios(long weMediaId, long tagId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : app().getJSONObject("audio").getJSONArray("audios")) {
            JSONObject audio = (JSONObject) o;
            if ((weMediaId == 0 || audio.getLongValue("weMediaId") == weMediaId)
                    && (tagId == 0 || audio.getLongValue("tagId") == tagId)) {
                JSONObject item = (JSONObject) audio.clone();
                item.put("weMedia", weMedia(audio.getLongValue("weMediaId")));
                list.add(item);
            }
        }
        return list;
    }

    /** The seed audios about a catalogue serial. */
    private static List<JSONObject> serialAudios(long serialId) {
        List<JSONObject> list = audios(0, 0);
        list.removeIf(audio -> audio.getLongValue("serialId") != serialId);
        return list;
    }

    /** The lowest and highest list price of a catalogue serial's models. */
    /** The hot serials whose price span meets the range "min-max" in 万 (max 0: open); any other filter keeps all. */
    private static List<JSONObject> hotSerials(String filter) {
        String[] range = filter.split("-");
        boolean priced = range.length == 2 && range[0].matches("\\d+") && range[1].matches("\\d+");
        long min = priced ? Long.parseLong(range[0]) * 10000 : 0;
        long max = priced ? Long.parseLong(range[1]) * 10000 : 0;
        List<JSONObject> list = new ArrayList<>();
        for (Object id : app().getJSONArray("hotSerialIds")) {
            JSONObject serial = serial(((Number) id).longValue());
            if (serial != null && priceSpan(serial)[1] >= min && (max <= 0 || priceSpan(serial)[0] <= max)) {
                list.add(serial);
            }
        }
        return list;
    }

    private static long[] priceSpan(JSONObject serial) {
        long min = Long.MAX_VALUE;
        long max = 0;
        for (Object m : serial.getJSONArray("models")) {
            long price = ((JSONObject) m).getLongValue("price");
            min = Math.min(min, price);
            max = Math.max(max, price);
        }
        return new long[]{min == Long.MAX_VALUE ? 0 : min, max};
    }

    /** DnaResultItem of a serial: the serial with its prices, its rank and its picture. */
    private static JSONObject dnaItem(JSONObject serial, int rank) {
        JSONObject item = new JSONObject();
        item.put("serial", serialEntity(serial, true));
        item.put("rank", rank);
        item.put("appearanceImage", serial.getString("logo"));
        return item;
    }

    private static List<String> split(String ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().matches("\\d+")) {
                list.add(id.trim());
            }
        }
        return list;
    }

    private static long parseLong(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
