package cn.callalin.kaka.android.util;

import android.os.Environment;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.kaka.android.data.CarBrand;
import cn.callalin.kaka.android.data.FlowItem;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the kaka app's bundled data (assets under data/): car brands and series, rescue and
 * maintenance-booking phone groups, insurer hotlines, claim guide texts; and knows the app's
 * folders on the SD card.
 */
public class CarBrandLoader {

    /** A titled group of label/phone entries. */
    public static class ItemGroup {
        public String title;
        public List<RecordEntry> items = new ArrayList<RecordEntry>();

        @Override
        public String toString() {
            return title;
        }
    }

    public static final String APP_DIR = "卡卡司机助手";

    protected CarBrandLoader() {
    }

    /** The non-empty, non-comment lines of an asset ("#" starts a comment). */
    public static List<String> readAssetLines(String path) {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    CallalinConfig.getContext().getAssets().open(path), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
        return lines;
    }

    /** Brands from data/car_brand.txt ("letter|key|name|logo|hot"); only the hot ones if asked. */
    public static List<CarBrand> loadBrands(boolean hotOnly) {
        List<CarBrand> brands = new ArrayList<CarBrand>();
        for (String line : readAssetLines("data/car_brand.txt")) {
            String[] p = line.split("\\|", -1);
            if (p.length < 5) {
                continue;
            }
            CarBrand brand = new CarBrand(p[1], p[2], p[3]);
            brand.setFirstLetter(p[0]);
            brand.setHot("1".equals(p[4]));
            if (!hotOnly || brand.isHot()) {
                brands.add(brand);
            }
        }
        return brands;
    }

    /** Series of a brand from data/car_series.txt ("brandKey|name|description|image"). */
    public static List<CarBrand> loadSeries(String brandKey, String brandName) {
        List<CarBrand> series = new ArrayList<CarBrand>();
        for (String line : readAssetLines("data/car_series.txt")) {
            String[] p = line.split("\\|", -1);
            if (p.length < 4 || !(p[0].equals(brandKey) || p[0].equals(brandName))) {
                continue;
            }
            CarBrand s = new CarBrand(p[0], p[1], p[3]);
            s.setDescription(p[2]);
            series.add(s);
        }
        return series;
    }

    /** Groups of "group|label|phone" lines, in file order. */
    private static List<ItemGroup> loadGroups(String path, String onlyGroup, boolean exclude) {
        Map<String, ItemGroup> groups = new LinkedHashMap<String, ItemGroup>();
        for (String line : readAssetLines(path)) {
            String[] p = line.split("\\|", -1);
            if (p.length < 3) {
                continue;
            }
            boolean match = onlyGroup == null || onlyGroup.equals(p[0]);
            if (exclude ? match && onlyGroup != null : !match) {
                continue;
            }
            ItemGroup g = groups.get(p[0]);
            if (g == null) {
                g = new ItemGroup();
                g.title = p[0];
                groups.put(p[0], g);
            }
            g.items.add(new RecordEntry(p[1], p[2]));
        }
        return new ArrayList<ItemGroup>(groups.values());
    }

    /**
     * Rescue phone groups: the brand's own service line first (when one is listed in
     * data/rescue_brand.txt), then the general groups of data/rescue.txt.
     */
    public static List<ItemGroup> loadRescueGroups(String brand) {
        List<ItemGroup> groups = new ArrayList<ItemGroup>();
        if (brand != null && brand.length() > 0) {
            groups.addAll(loadGroups("data/rescue_brand.txt", brand, false));
        }
        groups.addAll(loadGroups("data/rescue.txt", null, false));
        return groups;
    }

    /** Maintenance-booking phone groups from data/reserve.txt. */
    public static List<ItemGroup> loadReserveGroups() {
        return loadGroups("data/reserve.txt", null, false);
    }

    /** All rescue entries for the brand, flattened. */
    public static List<RecordEntry> loadRescueItems(String brand) {
        List<RecordEntry> items = new ArrayList<RecordEntry>();
        for (ItemGroup g : loadRescueGroups(brand)) {
            items.addAll(g.items);
        }
        return items;
    }

    /** Insurer hotlines from data/insurance_phone.txt ("label|number"). */
    public static List<RecordEntry> loadInsurancePhones() {
        List<RecordEntry> phones = new ArrayList<RecordEntry>();
        for (String line : readAssetLines("data/insurance_phone.txt")) {
            String[] p = line.split("\\|", -1);
            if (p.length >= 2) {
                phones.add(new RecordEntry(p[0], p[1]));
            }
        }
        return phones;
    }

    /** "[title]" sections of data/&lt;file&gt;, each with its body lines. */
    public static List<FlowItem> loadTextItems(String file) {
        List<FlowItem> items = new ArrayList<FlowItem>();
        FlowItem current = null;
        StringBuilder sb = new StringBuilder();
        for (String line : readAssetLines("data/" + file)) {
            if (line.startsWith("[") && line.endsWith("]")) {
                if (current != null) {
                    current.setContent(sb.toString());
                    items.add(current);
                }
                current = new FlowItem(line.substring(1, line.length() - 1), null);
                sb.setLength(0);
            } else {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(line);
            }
        }
        if (current != null) {
            current.setContent(sb.toString());
            items.add(current);
        }
        return items;
    }

    // ----- files -----

    public static File getAppDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), APP_DIR);
        dir.mkdirs();
        return dir;
    }

    public static File getMediaDir() {
        File dir = new File(getAppDir(), "事故记录");
        dir.mkdirs();
        return dir;
    }

    public static File getTempDir() {
        File dir = new File(getAppDir(), "temp");
        dir.mkdirs();
        return dir;
    }

    public static String getCachePath(String name) {
        File dir = CallalinConfig.getContext().getCacheDir();
        dir.mkdirs();
        return new File(dir, name).getPath();
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        out.flush();
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
