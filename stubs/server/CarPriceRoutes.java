/*
 * Backend stand-in: the routes of the car-price library com/solvino/qichebaojia/lib and the
 * used-car module cn/callalin/drunkremind.
 * Stands in for the car-price API (api.carprice.example, the default of remote switch
 * mcbdsdk_data_domain: brand and serial lists, hot brands, new-energy list, compare pictures,
 * reputation score, parameter table, buy-car guide answers) and the used-car service (used-car.example: car detail,
 * list, recommendations, valuation, query texts, clue submit).
 * Answers are computed from the request, the server's store and the seed catalogue
 * stubs/server/data/catalogue.json: brands are grouped by letter, serials by maker, prices
 * are the span of a serial's model prices, a valuation depreciates the model's new price by age
 * and mileage (no such model: error -10030), submitted clues and buy-car answers are kept.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CarPriceRoutes {

    static final String CARPRICE_HOST = "api.carprice.example";
    static final String USED_CAR_HOST = "used-car.example";

    private CarPriceRoutes() {
    }

    public static void register(final BackendServer server) {
        // ---- car-price API ----
        server.route(CARPRICE_HOST, "/api/open/v3/brand/group-list.htm", request -> {
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (JSONObject brand : brands()) {
                String letter = brand.getString("letter");
                JSONObject group = groups.get(letter);
                if (group == null) {
                    group = new JSONObject();
                    group.put("groupId", letter);
                    group.put("groupName", letter);
                    group.put("brandList", new JSONArray());
                    groups.put(letter, group);
                }
                group.getJSONArray("brandList").add(brandEntity(brand));
            }
            return BackendServer.ok(new JSONArray(new ArrayList<Object>(groups.values())));
        });
        server.route(CARPRICE_HOST, "/api/open/v3/brand/hot-list.htm", request -> {
            boolean newEnergy = "true".equals(request.param("newEnergy"));
            long min = Long.parseLong(request.param("minPrice", "0"));
            long max = Long.parseLong(request.param("maxPrice", "0"));
            JSONArray answer = new JSONArray();
            for (JSONObject brand : brands()) {
                boolean match = false;
                for (JSONObject serial : serials(brand)) {
                    long[] span = priceSpan(serial);
                    match |= (!newEnergy || serial.getBooleanValue("newEnergy"))
                            && (min <= 0 || span[1] >= min) && (max <= 0 || span[0] <= max);
                }
                if (match && (newEnergy || brand.getBooleanValue("hot"))) {
                    answer.add(brandEntity(brand));
                }
            }
            return BackendServer.ok(answer);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/serial/group-list.htm", request -> {
            JSONObject brand = brand(Long.parseLong(request.param("brandId", "0")));
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            if (brand != null) {
                for (JSONObject serial : serials(brand)) {
                    String factory = serial.getString("factory");
                    JSONObject group = groups.get(factory);
                    if (group == null) {
                        group = new JSONObject();
                        group.put("groupId", factory);
                        group.put("groupName", factory);
                        group.put("serialList", new JSONArray());
                        groups.put(factory, group);
                    }
                    group.getJSONArray("serialList").add(serialEntity(brand, serial));
                }
            }
            return BackendServer.ok(new JSONArray(new ArrayList<Object>(groups.values())));
        });
        server.route(CARPRICE_HOST, "/api/open/v3/serial/guess-like.htm", request -> {
            // The brand's serials, best rated first.
            JSONObject brand = brand(Long.parseLong(request.param("brandId", "0")));
            List<JSONObject> list = brand == null ? new ArrayList<JSONObject>() : serials(brand);
            list.sort(Comparator.comparingDouble((JSONObject s) -> -s.getDoubleValue("score")));
            JSONArray answer = new JSONArray();
            for (JSONObject serial : list) {
                answer.add(serialEntity(brand, serial));
            }
            return BackendServer.ok(answer);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/reputation/car-list.htm", request -> {
            Object[] found = findSerial(Long.parseLong(request.param("serialId", "0")));
            if (found == null) {
                return BackendServer.fail(404, "没有这个车系");
            }
            JSONObject rsp = new JSONObject();
            rsp.put("score", ((JSONObject) found[1]).getDoubleValue("score"));
            rsp.put("count", serials((JSONObject) found[0]).size());
            return BackendServer.ok(rsp);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/new-energy/serial-list.htm", request -> {
            long min = Long.parseLong(request.param("minPrice", "0"));
            long max = Long.parseLong(request.param("maxPrice", "0"));
            List<String> levels = split(request.param("levelList", ""));
            int sortType = Integer.parseInt(request.param("sortType", "1"));
            JSONArray groups = new JSONArray();
            List<JSONObject> flat = new ArrayList<>();
            for (JSONObject brand : brands()) {
                JSONArray serialList = new JSONArray();
                for (JSONObject serial : serials(brand)) {
                    long[] span = priceSpan(serial);
                    if (serial.getBooleanValue("newEnergy")
                            && (min <= 0 || span[1] >= min) && (max <= 0 || span[0] <= max)
                            && (levels.isEmpty() || levels.contains(levelKey(serial.getString("level"))))) {
                        JSONObject entity = serialEntity(brand, serial);
                        serialList.add(entity);
                        flat.add(entity);
                    }
                }
                if (!serialList.isEmpty()) {
                    JSONObject group = new JSONObject();
                    group.put("brandId", brand.getLongValue("id"));
                    group.put("brandName", brand.getString("name"));
                    group.put("brandLogo", logo("brand", brand.getLongValue("id")));
                    group.put("firstLetter", brand.getString("letter"));
                    group.put("serialList", serialList);
                    groups.add(group);
                }
            }
            JSONObject rsp = new JSONObject();
            if (sortType == 1) {
                rsp.put("itemList", groups);
            } else {
                // 2: by rating, 3: by price; one group of all serials.
                flat.sort(sortType == 3 ? Comparator.comparingLong((JSONObject s) -> s.getLongValue("minPrice"))
                        : Comparator.comparingDouble((JSONObject s) -> -scoreOf(s.getLongValue("id"))));
                JSONObject group = new JSONObject();
                group.put("serialList", new JSONArray(new ArrayList<Object>(flat)));
                rsp.put("itemList", flat.isEmpty() ? new JSONArray() : new JSONArray(Arrays.asList((Object) group)));
            }
            return BackendServer.ok(rsp);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/car/compare-image.htm", request -> {
            JSONObject answer = new JSONObject();
            JSONArray panorama = new JSONArray();
            String[] kinds = {"exteriorList", "interiorList", "seatList", "detailList"};
            for (String kind : kinds) {
                answer.put(kind, new JSONArray());
            }
            for (String key : new String[]{"leftCarId", "rightCarId"}) {
                long carId = Long.parseLong(request.param(key, "0"));
                Object[] found = findModel(carId);
                if (found == null) {
                    continue;
                }
                JSONObject serial = (JSONObject) found[1];
                JSONObject model = (JSONObject) found[2];
                String carName = serial.getString("name") + " " + model.getString("year") + "款 " + model.getString("name");
                JSONObject item = new JSONObject();
                item.put("appearanceImageUrl", "http://img.carprice.example/360/" + carId + ".png");
                item.put("carName", carName);
                item.put("carDescription", serial.getString("level") + " " + serial.getString("type"));
                panorama.add(item);
                for (String kind : kinds) {
                    JSONObject images = new JSONObject();
                    images.put("carId", carId);
                    images.put("carName", carName);
                    String folder = kind.replace("List", "");
                    images.put("imageList", Arrays.asList("http://img.carprice.example/" + folder + "/" + carId + "-1.png",
                            "http://img.carprice.example/" + folder + "/" + carId + "-2.png"));
                    answer.getJSONArray(kind).add(images);
                }
            }
            answer.put("panoramaList", panorama);
            return BackendServer.ok(answer);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/car/configuration.htm", request -> {
            // The compared models (or a serial's models) and their parameters, one column a car.
            List<Object[]> models = new ArrayList<>();
            for (String id : split(request.param("carIds", ""))) {
                Object[] found = findModel(Long.parseLong(id));
                if (found != null) {
                    models.add(found);
                }
            }
            if (models.isEmpty()) {
                Object[] serial = findSerial(Long.parseLong(request.param("serialId", "0")));
                if (serial != null) {
                    for (Object m : ((JSONObject) serial[1]).getJSONArray("models")) {
                        models.add(new Object[]{serial[0], serial[1], m});
                    }
                }
            }
            JSONArray carList = new JSONArray();
            String[][] rows = {{"基本信息", "厂商", "factory"}, {"基本信息", "级别", "level"}, {"基本信息", "车身结构", "type"},
                    {"基本信息", "能源类型", "newEnergy"}, {"价格", "厂商指导价(元)", "price"}, {"价格", "年款", "year"}};
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (String[] row : rows) {
                JSONObject group = groups.get(row[0]);
                if (group == null) {
                    group = new JSONObject();
                    group.put("groupName", row[0]);
                    group.put("itemList", new JSONArray());
                    group.put("valueList", new JSONArray());
                    groups.put(row[0], group);
                }
                group.getJSONArray("itemList").add(row[1]);
                JSONArray values = new JSONArray();
                for (Object[] found : models) {
                    JSONObject serial = (JSONObject) found[1];
                    JSONObject model = (JSONObject) found[2];
                    Object value = "newEnergy".equals(row[2]) ? (serial.getBooleanValue("newEnergy") ? "新能源" : "汽油")
                            : model.containsKey(row[2]) ? model.get(row[2]) : serial.get(row[2]);
                    values.add(String.valueOf(value));
                }
                group.getJSONArray("valueList").add(values);
            }
            for (Object[] found : models) {
                JSONObject brand = (JSONObject) found[0];
                JSONObject serial = (JSONObject) found[1];
                JSONObject model = (JSONObject) found[2];
                JSONObject car = new JSONObject();
                car.put("id", model.getLongValue("id"));
                car.put("name", model.getString("name"));
                car.put("year", model.getString("year"));
                car.put("price", model.getLongValue("price"));
                car.put("serialId", serial.getLongValue("id"));
                car.put("serialName", serial.getString("name"));
                car.put("brandId", brand.getLongValue("id"));
                car.put("brandName", brand.getString("name"));
                car.put("canPk", 1);
                carList.add(car);
            }
            JSONObject answer = new JSONObject();
            answer.put("carList", carList);
            answer.put("groupList", models.isEmpty() ? new JSONArray() : new JSONArray(new ArrayList<Object>(groups.values())));
            return BackendServer.ok(answer);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/user-dna/add-user-info.htm", request -> {
            JSONObject info = new JSONObject();
            info.putAll(request.params);
            server.store.put("carPrice.userDna", info);
            return BackendServer.ok(true);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/config/get-description-conf.htm", request -> {
            // Search hints of the home page: the serials within the user's budget (yuan, 0: no
            // bound), best rated first.
            long min = Long.parseLong(request.param("minPrice", "0"));
            long max = Long.parseLong(request.param("maxPrice", "0"));
            List<JSONObject> matching = new ArrayList<>();
            for (JSONObject brand : brands()) {
                for (JSONObject serial : serials(brand)) {
                    long[] span = priceSpan(serial);
                    if ((min <= 0 || span[1] >= min) && (max <= 0 || span[0] <= max)) {
                        matching.add(serial);
                    }
                }
            }
            matching.sort(Comparator.comparingDouble((JSONObject s) -> -s.getDoubleValue("score")));
            JSONArray hints = new JSONArray();
            for (JSONObject serial : matching) {
                hints.add("大家都在搜：" + serial.getString("name"));
            }
            JSONObject answer = new JSONObject();
            answer.put("searchDescList", hints);
            return BackendServer.ok(answer);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/ranking/tag-list.htm", request -> {
            // 热门: one group per budget band (named as the app names its price ranges); then one
            // tag per body type with a group per level.
            JSONArray tags = new JSONArray();
            JSONArray bands = new JSONArray();
            long[][] spans = {{0, 5}, {5, 8}, {8, 12}, {12, 18}, {18, 25}, {25, 40}, {40, 80}, {80, 0}};
            for (long[] span : spans) {
                String name = span[0] <= 0 ? span[1] + "万以下" : span[1] <= 0 ? span[0] + "万以上" : span[0] + "-" + span[1] + "万";
                bands.add(group("price:" + span[0] * 10000 + "-" + span[1] * 10000, name));
            }
            tags.add(tag("热门", bands));
            Map<String, JSONArray> byType = new LinkedHashMap<>();
            for (JSONObject brand : brands()) {
                for (JSONObject serial : serials(brand)) {
                    String type = "SUV".equals(serial.getString("type")) ? "SUV" : "轿车";
                    JSONArray levels = byType.computeIfAbsent(type, k -> new JSONArray());
                    String level = serial.getString("level");
                    boolean known = false;
                    for (Object g : levels) {
                        known |= ("level:" + level).equals(((JSONObject) g).getString("groupId"));
                    }
                    if (!known) {
                        levels.add(group("level:" + level, level));
                    }
                }
            }
            for (Map.Entry<String, JSONArray> entry : byType.entrySet()) {
                tags.add(tag(entry.getKey(), entry.getValue()));
            }
            return BackendServer.ok(tags);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/ranking/serial-list.htm", request -> {
            // The serials of a group, best rated first (the catalogue's stand-in for sales).
            String groupId = request.param("groupId", "");
            List<JSONObject> ranked = new ArrayList<>();
            for (JSONObject brand : brands()) {
                for (JSONObject serial : serials(brand)) {
                    boolean match;
                    if (groupId.startsWith("price:")) {
                        String[] bounds = groupId.substring(6).split("-");
                        long min = Long.parseLong(bounds[0]);
                        long max = Long.parseLong(bounds[1]);
                        long[] span = priceSpan(serial);
                        match = span[1] >= min && (max <= 0 || span[0] <= max);
                    } else {
                        match = groupId.equals("level:" + serial.getString("level"));
                    }
                    if (match) {
                        ranked.add(serialEntity(brand, serial));
                    }
                }
            }
            ranked.sort(Comparator.comparingDouble((JSONObject s) -> -scoreOf(s.getLongValue("id"))));
            return BackendServer.ok(new JSONArray(new ArrayList<Object>(ranked)));
        });
        server.route(CARPRICE_HOST, "/api/open/v3/order/submit-plan.htm", request -> {
            // The buyer's plan after an enquiry: kept when the months, price and birthday are
            // well formed.
            List<String> months = Arrays.asList("-1", "1", "3", "6", "12", "24");
            double price = Double.parseDouble(request.param("price", "0"));
            if (!months.contains(request.param("buyPlanMonth", "")) || price <= 0
                    || !request.param("birthday", "").matches("\\d{4}-\\d{2}-\\d{2}")) {
                return BackendServer.fail(400, "购车计划不完整");
            }
            @SuppressWarnings("unchecked")
            List<Map<String, String>> plans = (List<Map<String, String>>) server.store.computeIfAbsent("carPrice.plans",
                    k -> new java.util.concurrent.CopyOnWriteArrayList<Map<String, String>>());
            plans.add(new LinkedHashMap<>(request.params));
            return BackendServer.ok(true);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/order/submit.htm", request -> {
            // Orders (enquiries, price-drop reminders) synced from the app: kept by order id.
            if (!"POST".equals(request.method)) {
                return BackendServer.fail(405, "POST only");
            }
            @SuppressWarnings("unchecked")
            Map<String, JSONObject> orders = (Map<String, JSONObject>) server.store.computeIfAbsent("carPrice.orders",
                    k -> new java.util.concurrent.ConcurrentHashMap<String, JSONObject>());
            for (Object o : JSONArray.parseArray(request.bodyText())) {
                JSONObject order = (JSONObject) o;
                orders.put(order.getString("orderId"), order);
            }
            return BackendServer.ok(true);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/price/lowest-price.htm", request -> {
            // The lowest dealer price of a model: its guide price less the dealers' usual 6 %
            // discount, rounded to 100 yuan.
            Object[] found = findModel(Long.parseLong(request.param("carId", "0")));
            if (found == null) {
                return BackendServer.fail(404, "没有这个车型");
            }
            long guide = ((JSONObject) found[2]).getLongValue("price");
            return BackendServer.ok(Math.round(guide * 0.94 / 100) * 100);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/condition-select-car/hot-tags.htm", request -> {
            // The seeded popular tags that match at least one serial, the most matches first.
            List<JSONObject> tags = new ArrayList<>();
            Map<JSONObject, Integer> counts = new LinkedHashMap<>();
            for (Object o : catalogue().getJSONArray("hotTags")) {
                JSONObject tag = (JSONObject) o;
                int count = 0;
                for (JSONObject brand : brands()) {
                    for (JSONObject serial : serials(brand)) {
                        count += tagMatches(tag, brand, serial) ? 1 : 0;
                    }
                }
                if (count > 0) {
                    tags.add(tag);
                    counts.put(tag, count);
                }
            }
            tags.sort(Comparator.comparingInt((JSONObject t) -> -counts.get(t)));
            JSONArray answer = new JSONArray();
            for (JSONObject tag : tags) {
                JSONObject entity = new JSONObject();
                entity.put("id", tag.getLongValue("id"));
                entity.put("label", tag.getString("label"));
                answer.add(entity);
            }
            return BackendServer.ok(answer);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/condition-select-car/count.htm", request -> {
            int serialCount = 0;
            int carCount = 0;
            for (JSONObject brand : brands()) {
                for (JSONObject serial : serials(brand)) {
                    if (conditionMatches(request, brand, serial)) {
                        serialCount++;
                        carCount += serial.getJSONArray("models").size();
                    }
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("serialCount", serialCount);
            answer.put("carCount", carCount);
            return BackendServer.ok(answer);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/condition-select-car/result.htm", request -> {
            // The matching serials, best rated first.
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject brand : brands()) {
                for (JSONObject serial : serials(brand)) {
                    if (conditionMatches(request, brand, serial)) {
                        JSONObject row = new JSONObject();
                        row.put("serial", serialEntity(brand, serial));
                        row.put("rankInfo", "口碑 " + serial.getDoubleValue("score"));
                        JSONArray carIds = new JSONArray();
                        for (Object model : serial.getJSONArray("models")) {
                            carIds.add(((JSONObject) model).getLongValue("id"));
                        }
                        row.put("carIdList", carIds);
                        found.add(row);
                    }
                }
            }
            found.sort(Comparator.comparingDouble((JSONObject r) -> -scoreOf(r.getJSONObject("serial").getLongValue("id"))));
            return BackendServer.ok(new JSONArray(new ArrayList<Object>(found)));
        });
        server.route(CARPRICE_HOST, "/api/open/v3/serial/news-list.htm", request -> {
            // The seeded articles of one serial, newest first, by cursor (index of the next one).
            String serialId = request.param("serialId", "");
            List<JSONObject> articles = new ArrayList<>();
            for (Object o : catalogue().getJSONArray("serialNews")) {
                if (serialId.equals(((JSONObject) o).getString("serialId"))) {
                    articles.add((JSONObject) o);
                }
            }
            articles.sort(Comparator.comparingLong((JSONObject a) -> -a.getLongValue("publishTime")));
            int from = Math.min(articles.size(), Math.max(0, Integer.parseInt(request.param("cursor", "0"))));
            int to = Math.min(articles.size(), from + Integer.parseInt(request.param("limit", "20")));
            JSONObject answer = new JSONObject();
            answer.put("itemList", new JSONArray(new ArrayList<Object>(articles.subList(from, to))));
            answer.put("cursor", String.valueOf(to));
            answer.put("hasMore", to < articles.size());
            return BackendServer.ok(answer);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/partner/naben.htm", request -> {
            // The driving-test panel: the seeded entrances and the two most played videos of the
            // video seed, each with its author.
            JSONObject videoSeed = (JSONObject) BackendServer.seedJson("video.json");
            Map<String, Object> users = new LinkedHashMap<>();
            for (Object o : videoSeed.getJSONArray("users")) {
                users.put(((JSONObject) o).getString("userId"), o);
            }
            List<JSONObject> videos = new ArrayList<>();
            for (Object o : videoSeed.getJSONArray("videos")) {
                JSONObject video = (JSONObject) ((JSONObject) o).clone();
                video.put("user", users.get(video.getString("user")));
                video.put("coverImage", "http://img.carprice.example/video/" + video.getLongValue("id") + ".png");
                videos.add(video);
            }
            videos.sort(Comparator.comparingLong((JSONObject v) -> -v.getLongValue("playCount")));
            JSONArray videoList = new JSONArray();
            for (JSONObject video : videos.subList(0, Math.min(2, videos.size()))) {
                JSONObject model = new JSONObject();
                model.put("video", video);
                model.put("actionUrl", "http://video.nav.callalin.cn/detail?videoId=" + video.getLongValue("id"));
                videoList.add(model);
            }
            JSONObject answer = new JSONObject();
            answer.put("entranceList", catalogue().getJSONArray("nabenEntrances"));
            answer.put("videoEntranceList", videoList);
            return BackendServer.ok(answer);
        });
        // The phone info that LibInitializer.initBackground uploads: kept; the library ignores the reply.
        server.route("tpc-info.example", "/api/open/info.htm", request -> {
            if (!"POST".equals(request.method)) {
                return BackendServer.fail(405, "POST only");
            }
            server.store.put("carPrice.phoneInfo", com.alibaba.fastjson.JSON.parseObject(request.bodyText()));
            return BackendServer.ok(true);
        });

        // ---- used cars ----
        server.route(USED_CAR_HOST, "/api/open/car/detail.htm", request -> {
            JSONObject car = usedCar(request.param("id", ""));
            return car == null ? BackendServer.fail(404, "车源不存在") : BackendServer.ok(car);
        });
        server.route(USED_CAR_HOST, "/api/open/car/list.htm", request -> {
            List<JSONObject> cars = new ArrayList<>();
            String city = request.param("cityCode", "");
            double min = Double.parseDouble(request.param("minPrice", "0"));
            double max = Double.parseDouble(request.param("maxPrice", "0"));
            String brandId = request.param("brandId", "");
            String serialId = request.param("serialId", "");
            for (Object o : catalogue().getJSONArray("usedCars")) {
                JSONObject car = usedCar(((JSONObject) o).getString("id"));
                // The list filter is in 万.
                double price = car.getDoubleValue("price") / 10000;
                if ((city.isEmpty() || city.equals(car.getString("city")))
                        && (min <= 0 || price >= min) && (max <= 0 || price <= max)
                        && (brandId.isEmpty() || brandId.equals(car.getString("brand")))
                        && (serialId.isEmpty() || serialId.equals(car.getString("series")))) {
                    cars.add(car);
                }
            }
            return BackendServer.ok(page(cars, request));
        });
        server.route(USED_CAR_HOST, "/api/open/car/recommend.htm", request -> {
            // Cars of the city within the price range (yuan; Integer.MIN_VALUE: no lower bound),
            // cheapest first.
            String city = request.param("cityCode", "");
            long min = Long.parseLong(request.param("minPrice", "0"));
            long max = Long.parseLong(request.param("maxPrice", "0"));
            List<JSONObject> cars = new ArrayList<>();
            for (Object o : catalogue().getJSONArray("usedCars")) {
                JSONObject car = usedCar(((JSONObject) o).getString("id"));
                long yuan = car.getLongValue("price");
                if ((city.isEmpty() || city.equals(car.getString("city")))
                        && yuan >= min && (max <= 0 || yuan <= max)) {
                    cars.add(car);
                }
            }
            cars.sort(Comparator.comparingDouble((JSONObject c) -> c.getDoubleValue("price")));
            return BackendServer.ok(page(cars, request));
        });
        server.route(USED_CAR_HOST, "/api/open/car/evaluate.htm", request -> {
            Object[] found = findModel(Long.parseLong(request.param("model", "0")));
            if (found == null) {
                return BackendServer.fail(-10030, "暂无该车型估值");
            }
            // Prices in yuan, as CarEvaluationResultActivity shows them (divided by 10,000).
            double newPrice = ((JSONObject) found[2]).getLongValue("price");
            int boardYear = Integer.parseInt(request.param("boardYear", String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
            double mileage = Double.parseDouble(request.param("mileage", "0"));
            int age = Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - boardYear);
            // 15 % off for the first year, 10 % each further year, 2 % per 10,000 km.
            double factor = age == 0 ? 0.9 : 0.85 * Math.pow(0.9, age - 1);
            factor *= Math.max(0.3, 1 - 0.02 * mileage / 10000.0);
            JSONObject result = new JSONObject();
            result.put("price", round(newPrice));
            result.put("evalPrice", round(newPrice * factor));
            result.put("solbeNix", round(newPrice * factor * 1.08));
            result.put("dealerBuyPrice", round(newPrice * factor * 0.9));
            return BackendServer.ok(result);
        });
        server.route(USED_CAR_HOST, "/api/open/config/query-config.htm",
                request -> BackendServer.ok(catalogue().getJSONObject("queryConfig")));
        server.route(USED_CAR_HOST, "/api/open/clue/submit.htm", request -> {
            if (!"POST".equals(request.method)) {
                return BackendServer.fail(405, "POST only");
            }
            @SuppressWarnings("unchecked")
            List<String> clues = (List<String>) server.store.computeIfAbsent("carPrice.clues", k -> new java.util.concurrent.CopyOnWriteArrayList<String>());
            clues.add(request.bodyText());
            return BackendServer.ok(true);
        });
        registerPromotionAndExit(server);
    }

    /**
     * The ask-price page's way out (cancel reasons, the models' down-payment offers) and the
     * price-cut list: a model's dealer price is its guide price less 6 %, rounded to 100 yuan, as
     * lowest-price answers; the cut is the difference.
     */
    private static void registerPromotionAndExit(final BackendServer server) {
        server.route(CARPRICE_HOST, "/api/open/v3/order/cancel-reason-info.htm", request -> {
            Object[] found = findSerial(Long.parseLong(request.param("serialId", "0")));
            JSONObject answer = new JSONObject();
            answer.put("title", found == null ? "为什么不询价了？"
                    : "为什么不询问" + ((JSONObject) found[1]).getString("name") + "的底价了？");
            answer.put("reasonList", catalogue().getJSONArray("cancelReasons"));
            return BackendServer.ok(answer);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/order/cancel-reason.htm", request -> {
            @SuppressWarnings("unchecked")
            List<Map<String, String>> reasons = (List<Map<String, String>>) server.store.computeIfAbsent("carPrice.cancelReasons",
                    k -> new java.util.concurrent.CopyOnWriteArrayList<Map<String, String>>());
            reasons.add(new LinkedHashMap<>(request.params));
            return BackendServer.ok(true);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/order/exit-recommend.htm", request -> {
            // The serial's models with a 30 % down payment of the dealer price, each opening the
            // loan calculator.
            Object[] found = findSerial(Long.parseLong(request.param("serialId", "0")));
            if (found == null) {
                return BackendServer.fail(404, "没有这个车系");
            }
            JSONObject serial = (JSONObject) found[1];
            JSONArray items = new JSONArray();
            for (Object m : serial.getJSONArray("models")) {
                JSONObject model = (JSONObject) m;
                long price = Math.round(model.getLongValue("price") * 0.94 / 100) * 100;
                JSONObject item = new JSONObject();
                item.put("title", serial.getString("name") + " " + model.getString("year") + "款 " + model.getString("name"));
                item.put("description", String.format("首付%.2f万起", price * 0.3 / 10000));
                item.put("imageUrl", logo("serial", serial.getLongValue("id")));
                item.put("tag", serial.getString("level"));
                item.put("actionUrl", "http://car.nav.callalin.cn/calculator-result?isLoan=true&price=" + price
                        + "&serialId=" + serial.getLongValue("id") + "&carId=" + model.getLongValue("id"));
                items.add(item);
            }
            JSONObject answer = new JSONObject();
            answer.put("title", "低首付开回家");
            answer.put("confirmText", "查看贷款方案");
            answer.put("cancelText", "不感兴趣");
            answer.put("actionUrl", items.getJSONObject(0).getString("actionUrl"));
            answer.put("itemList", items);
            return BackendServer.ok(answer);
        });
        server.route(CARPRICE_HOST, "/api/open/v3/promotion/car-list.htm", request -> {
            // Every model with a cut, the biggest cut first, paged by offset.
            List<JSONObject> all = new ArrayList<>();
            JSONObject dealers = catalogue().getJSONObject("promotionDealers");
            for (JSONObject brand : brands()) {
                for (JSONObject serial : serials(brand)) {
                    for (Object m : serial.getJSONArray("models")) {
                        JSONObject model = (JSONObject) m;
                        long guide = model.getLongValue("price");
                        long dealerPrice = Math.round(guide * 0.94 / 100) * 100;
                        JSONObject car = new JSONObject();
                        car.put("id", model.getLongValue("id"));
                        car.put("name", model.getString("name"));
                        car.put("year", model.getString("year"));
                        car.put("price", guide);
                        car.put("serialId", serial.getLongValue("id"));
                        car.put("serialName", serial.getString("name"));
                        car.put("serialLogoUrl", logo("serial", serial.getLongValue("id")));
                        car.put("imageUrl", logo("serial", serial.getLongValue("id")));
                        JSONObject entity = new JSONObject();
                        entity.put("car", car);
                        entity.put("minSolbeNix", dealerPrice);
                        entity.put("decline", guide - dealerPrice);
                        entity.put("dealerCount", dealers.getIntValue(String.valueOf(brand.getLongValue("id"))));
                        all.add(entity);
                    }
                }
            }
            all.sort(Comparator.comparingLong((JSONObject e) -> -e.getLongValue("decline")));
            int cursor = Integer.parseInt(request.param("cursor", "0"));
            int count = Integer.parseInt(request.param("pageCount", "20"));
            int end = Math.min(all.size(), cursor + count);
            JSONObject page = new JSONObject();
            page.put("itemList", new ArrayList<>(all.subList(Math.min(cursor, end), end)));
            page.put("cursor", end);
            page.put("hasMore", end < all.size());
            page.put("pageCount", count);
            return BackendServer.ok(page);
        });
    }

    // ---- catalogue ----

    private static JSONObject catalogue() {
        return (JSONObject) BackendServer.seedJson("catalogue.json");
    }

    private static List<JSONObject> brands() {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : catalogue().getJSONArray("brands")) {
            list.add((JSONObject) o);
        }
        return list;
    }

    private static List<JSONObject> serials(JSONObject brand) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : brand.getJSONArray("serials")) {
            list.add((JSONObject) o);
        }
        return list;
    }

    private static JSONObject brand(long id) {
        for (JSONObject brand : brands()) {
            if (brand.getLongValue("id") == id) {
                return brand;
            }
        }
        return null;
    }

    /** {brand, serial} or null. */
    private static Object[] findSerial(long serialId) {
        for (JSONObject brand : brands()) {
            for (JSONObject serial : serials(brand)) {
                if (serial.getLongValue("id") == serialId) {
                    return new Object[]{brand, serial};
                }
            }
        }
        return null;
    }

    /** {brand, serial, model} or null. */
    private static Object[] findModel(long modelId) {
        for (JSONObject brand : brands()) {
            for (JSONObject serial : serials(brand)) {
                for (Object m : serial.getJSONArray("models")) {
                    if (((JSONObject) m).getLongValue("id") == modelId) {
                        return new Object[]{brand, serial, m};
                    }
                }
            }
        }
        return null;
    }

    private static double scoreOf(long serialId) {
        Object[] found = findSerial(serialId);
        return found == null ? 0 : ((JSONObject) found[1]).getDoubleValue("score");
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

    private static String logo(String kind, long id) {
        return "http://img.carprice.example/" + kind + "/" + id + ".png";
    }

    /** The level key of the condition lists (ConditionSelectionCarConditions) for a level name. */
    private static String levelKey(String level) {
        switch (level) {
            case "紧凑型车": return "a";
            case "中型车": return "b";
            case "中大型车": return "c";
            case "紧凑型SUV": return "suva";
            case "中型SUV": return "suvb";
            default: return level;
        }
    }

    private static JSONObject brandEntity(JSONObject brand) {
        JSONObject entity = new JSONObject();
        entity.put("id", brand.getLongValue("id"));
        entity.put("name", brand.getString("name"));
        entity.put("logoUrl", logo("brand", brand.getLongValue("id")));
        entity.put("country", brand.getString("country"));
        return entity;
    }

    private static JSONObject serialEntity(JSONObject brand, JSONObject serial) {
        long[] span = priceSpan(serial);
        JSONObject entity = new JSONObject();
        entity.put("id", serial.getLongValue("id"));
        entity.put("name", serial.getString("name"));
        entity.put("brandId", brand.getLongValue("id"));
        entity.put("brandName", brand.getString("name"));
        entity.put("logoUrl", logo("serial", serial.getLongValue("id")));
        entity.put("imageUrl", logo("serial", serial.getLongValue("id")));
        entity.put("minPrice", span[0]);
        entity.put("maxPrice", span[1]);
        entity.put("level", serial.getString("level"));
        entity.put("type", serial.getString("type"));
        entity.put("factoryName", serial.getString("factory"));
        return entity;
    }

    /** A seed used car as the app's CarInfo, its names and new price from the catalogue. */
    private static JSONObject usedCar(String id) {
        for (Object o : catalogue().getJSONArray("usedCars")) {
            JSONObject seed = (JSONObject) o;
            if (!seed.getString("id").equals(id)) {
                continue;
            }
            Object[] found = findModel(seed.getLongValue("model"));
            JSONObject brand = (JSONObject) found[0];
            JSONObject serial = (JSONObject) found[1];
            JSONObject model = (JSONObject) found[2];
            JSONObject car = new JSONObject();
            car.put("id", id);
            car.put("title", brand.getString("name") + " " + serial.getString("name") + " " + model.getString("name"));
            car.put("brand", brand.getIntValue("id"));
            car.put("brandName", brand.getString("name"));
            car.put("series", serial.getIntValue("id"));
            car.put("seriesName", serial.getString("name"));
            car.put("model", model.getIntValue("id"));
            car.put("modelName", model.getString("name"));
            car.put("year", model.getString("year"));
            car.put("boardTime", seed.getString("boardTime"));
            car.put("mileage", seed.getIntValue("mileage"));
            car.put("city", seed.getIntValue("city"));
            car.put("cityName", seed.getString("cityName"));
            // CarInfo.price is in yuan; the seed gives 万.
            car.put("price", Math.round(seed.getDoubleValue("price") * 10000));
            car.put("reason", seed.getString("reason"));
            JSONObject image = new JSONObject();
            image.put("url", "http://img.used-car.example/car/" + id + ".png");
            car.put("image", image);
            JSONObject merchant = new JSONObject();
            merchant.put("id", "m-" + id);
            merchant.put("name", seed.getString("cityName") + "二手车商");
            merchant.put("merchantMobile", seed.getString("merchantPhone"));
            // A platform dealer is reached through the platform's 400 line.
            merchant.put("hasOptimusDealer", seed.getBooleanValue("dealer"));
            merchant.put("has400", seed.getBooleanValue("dealer"));
            car.put("merchantInfo", merchant);
            car.put("labels", new JSONArray());
            return car;
        }
        return null;
    }

    private static JSONObject page(List<JSONObject> cars, BackendServer.Request request) {
        int page = Integer.parseInt(request.param("page", "1"));
        int limit = Integer.parseInt(request.param("limit", "10"));
        int from = Math.min(cars.size(), Math.max(0, (page - 1) * limit));
        int to = Math.min(cars.size(), from + limit);
        JSONObject result = new JSONObject();
        result.put("total", cars.size());
        result.put("showAd", false);
        result.put("itemList", new JSONArray(new ArrayList<Object>(cars.subList(from, to))));
        return result;
    }

    /** A serial against the conditions of a request: price (yuan), levels and a popular tag. */
    private static boolean conditionMatches(BackendServer.Request request, JSONObject brand, JSONObject serial) {
        long min = Long.parseLong(request.param("minPrice", "0"));
        long max = Long.parseLong(request.param("maxPrice", "0"));
        List<String> levels = split(request.param("levelList", ""));
        long[] span = priceSpan(serial);
        if ((min > 0 && span[1] < min) || (max > 0 && span[0] > max)
                || (!levels.isEmpty() && !levels.contains(levelKey(serial.getString("level"))))) {
            return false;
        }
        String labelId = request.param("labelId", "");
        if (labelId.isEmpty()) {
            return true;
        }
        for (Object o : catalogue().getJSONArray("hotTags")) {
            if (labelId.equals(((JSONObject) o).getString("id"))) {
                return tagMatches((JSONObject) o, brand, serial);
            }
        }
        return false;
    }

    private static boolean tagMatches(JSONObject tag, JSONObject brand, JSONObject serial) {
        long[] span = priceSpan(serial);
        return (!tag.containsKey("newEnergy") || tag.getBooleanValue("newEnergy") == serial.getBooleanValue("newEnergy"))
                && (!tag.containsKey("type") || tag.getString("type").equals(serial.getString("type")))
                && (!tag.containsKey("minPrice") || span[1] >= tag.getLongValue("minPrice"))
                && (!tag.containsKey("maxPrice") || span[0] <= tag.getLongValue("maxPrice"))
                && (!tag.containsKey("minScore") || serial.getDoubleValue("score") >= tag.getDoubleValue("minScore"))
                && (!tag.containsKey("country") || tag.getString("country").equals(brand.getString("country")));
    }

    private static JSONObject group(String id, String name) {
        JSONObject group = new JSONObject();
        group.put("groupId", id);
        group.put("groupName", name);
        return group;
    }

    private static JSONObject tag(String name, JSONArray groups) {
        JSONObject tag = new JSONObject();
        tag.put("name", name);
        tag.put("groupList", groups);
        return tag;
    }

    private static List<String> split(String csv) {
        List<String> list = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                list.add(s.trim());
            }
        }
        return list;
    }

    private static double round(double value) {
        return Math.round(value);
    }
}
