package cn.callalin.mishu.android.util;

import android.content.Context;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.data.CitySet;
import cn.callalin.android.common.util.FileUtils;
import cn.callalin.android.common.util.WeizhangHelper;
import cn.callalin.mishu.android.data.City;
import cn.callalin.mishu.android.data.InfoEntry;
import cn.callalin.sdk.weizhang.model.JiaoGuanJuInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bundled data of the mishu screens (assets under data/): car brands and types (shared with the
 * kaka picker), provinces and cities, bureaus, and plain texts.
 */
public class AssetUtils {

    /** The cars of the third picker step, handed over by the second step. */
    public static List thirdStepCars;

    public static List<String> readLines(Context context, String path) {
        return FileUtils.readLines(context, path);
    }

    public static String readText(String path) {
        String text = FileUtils.readAssetText(path);
        return text == null ? "" : text;
    }

    public static String readText(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString(charset);
    }

    /** Brands: "letter|key|name|logo|hot" lines of data/car_brand.txt, as cities of name and key. */
    public static List<City> loadCarBrands() {
        List<City> list = new ArrayList<City>();
        for (String line : readLines(null, "data/car_brand.txt")) {
            String[] p = line.split("\\|", -1);
            if (p.length >= 5 && !line.startsWith("#")) {
                City c = new City(p[2], p[1]);
                c.image = p[3];
                c.letter = p[0];
                list.add(c);
            }
        }
        return list;
    }

    /** Types of a brand: "brandKey|name|description|image" lines of data/car_series.txt. */
    public static List<City> loadCarTypes(String brand) {
        List<City> list = new ArrayList<City>();
        for (String line : readLines(null, "data/car_series.txt")) {
            String[] p = line.split("\\|", -1);
            if (p.length >= 4 && !line.startsWith("#") && (p[0].equals(brand) || brand == null)) {
                City c = new City(p[1], p[0]);
                c.description = p[2];
                c.image = p[3];
                list.add(c);
            }
        }
        return list;
    }

    public static List<City> loadProvinces() {
        List<City> list = new ArrayList<City>();
        for (CitySet set : FileUtils.loadCitySets()) {
            list.add(new City(set.getName(), set.getName()));
        }
        return list;
    }

    public static List<City> loadCities(String province) {
        List<City> list = new ArrayList<City>();
        for (CitySet set : FileUtils.loadCitySets()) {
            if (set.getName().equals(province)) {
                for (Object c : set.getCities()) {
                    list.add(new City(String.valueOf(c), province));
                }
            }
        }
        return list;
    }

    public static List<City> loadAllCities() {
        List<City> list = new ArrayList<City>();
        for (CitySet set : FileUtils.loadCitySets()) {
            for (Object c : set.getCities()) {
                list.add(new City(String.valueOf(c), set.getName()));
            }
        }
        return list;
    }

    /** The bureaus of the city: name, description and the inputs they need. */
    public static List<InfoEntry> loadJiaoGuanJuInfo(String city) {
        List<InfoEntry> list = new ArrayList<InfoEntry>();
        for (JiaoGuanJuInfo info : WeizhangHelper.getJiaoGuanJuList(city)) {
            InfoEntry e = new InfoEntry();
            e.setName(info.getName());
            e.setDescription(info.getDescription());
            list.add(e);
        }
        return list;
    }

    static Context context() {
        return CallalinConfig.getContext();
    }
}
