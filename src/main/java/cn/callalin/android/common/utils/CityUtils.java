package cn.callalin.android.common.utils;

import cn.callalin.android.common.data.CitySet;
import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.sdk.weizhang.model.CityConfig;
import cn.callalin.sdk.weizhang.model.CityParam;

import java.util.ArrayList;
import java.util.List;

/**
 * The bureaus whose violations can be queried (data/jiaoguanju.txt, grouped by the provinces of
 * data/city_sets.txt), and each city's handling places (data/handle_place.txt:
 * "city|name|address|phone").
 */
public class CityUtils {

    /** A place to deal with violations: name, address, phone. */
    public static class Place {
        public String name;
        public String address;
        public String phone;
        public String time;

        @Override
        public String toString() {
            return name;
        }
    }

    private static List<String[]> rules;

    protected CityUtils() {
    }

    static List<String> readAsset(String path) {
        List<String> out = new ArrayList<String>();
        if (CallalinConfig.getContext() == null) {
            return out;
        }
        for (String line : FileUtils.readLines(null, path)) {
            line = line.trim();
            if (line.length() > 0 && !line.startsWith("#")) {
                out.add(line);
            }
        }
        return out;
    }

    /** The bureau lines of data/jiaoguanju.txt: city|bureau|prefix|tip|key:name:length,... */
    static synchronized List<String[]> rules() {
        if (rules == null) {
            rules = new ArrayList<String[]>();
            for (String line : readAsset("data/jiaoguanju.txt")) {
                String[] p = line.split("\\|", -1);
                if (p.length >= 5) {
                    rules.add(p);
                }
            }
        }
        return rules;
    }

    /** Provinces (from data/city_sets.txt) with the bureaus of their cities. */
    public static List<CitySet> getCityList() {
        List<CitySet> sets = new ArrayList<CitySet>();
        for (CitySet province : cn.callalin.android.common.util.FileUtils.loadCitySets()) {
            List<String> bureaus = new ArrayList<String>();
            for (Object city : province.getCities()) {
                for (String[] p : rules()) {
                    if (p[0].equals(city)) {
                        bureaus.add(p[1]);
                    }
                }
            }
            if (!bureaus.isEmpty()) {
                CitySet set = new CitySet();
                set.setName(province.getName());
                set.setCities(bureaus);
                sets.add(set);
            }
        }
        return sets;
    }

    /** The query configuration of a bureau (by bureau or city name), or null. */
    public static CityConfig getCityConfig(String cityName) {
        if (cityName == null) {
            return null;
        }
        for (String[] p : rules()) {
            if (cityName.equals(p[1]) || cityName.equals(p[0])) {
                CityConfig config = new CityConfig();
                config.setCityName(p[1]);
                config.setCarNumberPrefix(p[2]);
                config.setTip(p[3]);
                for (String item : p[4].split(",")) {
                    String[] f = item.split(":");
                    if (f.length >= 2) {
                        config.getParamList().add(new CityParam(f[0], f[1], f.length > 2 ? parse(f[2]) : 0));
                    }
                }
                return config;
            }
        }
        return null;
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Handling places of the city (empty when none are listed). */
    public static List<Place> getHandlePlaceList(String cityName) {
        return readPlaces("data/handle_place.txt", cityName);
    }

    static List<Place> readPlaces(String path, String cityName) {
        List<Place> places = new ArrayList<Place>();
        for (String line : readAsset(path)) {
            String[] p = line.split("\\|", -1);
            if (p.length >= 4 && p[0].equals(cityName)) {
                Place place = new Place();
                place.name = p[1];
                place.address = p[2];
                place.phone = p[3];
                place.time = p.length > 4 ? p[4] : null;
                places.add(place);
            }
        }
        return places;
    }
}
