package cn.callalin.android.common.weizhang.helper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.common.config.CallalinConfig;

/**
 * Car brands and their types from the asset "car/types.txt": a line "brand|icon" starts a brand,
 * following lines "-type|icon" are its types.
 */
public final class CarTypeHelper {
    private static List<CarItem> brands;

    private CarTypeHelper() {
    }

    public static synchronized List<CarItem> getBrands() {
        if (brands == null) {
            brands = load();
        }
        return brands;
    }

    /** The types of a brand (by key); the title is the brand's name for the types without one. */
    public static List<CarItem> getTypes(String brandKey, String title) {
        for (CarItem brand : getBrands()) {
            if (brand.key.equals(brandKey)) {
                return brand.children;
            }
        }
        return new ArrayList<CarItem>();
    }

    private static List<CarItem> load() {
        List<CarItem> list = new ArrayList<CarItem>();
        try {
            InputStream in = CallalinConfig.getContext().getAssets().open("car/types.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            CarItem brand = null;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }
                boolean child = line.startsWith("-");
                String[] parts = (child ? line.substring(1) : line).split("\\|");
                String icon = parts.length > 1 ? "assets/car/" + parts[1].trim() : null;
                if (child && brand != null) {
                    brand.children.add(new CarItem(brand.key + "/" + parts[0].trim(), parts[0].trim(), icon));
                } else if (!child) {
                    brand = new CarItem(parts[0].trim(), parts[0].trim(), icon);
                    list.add(brand);
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static final class CarItem {
        private final String key;
        private final String name;
        private final String imagePath;
        final List<CarItem> children = new ArrayList<CarItem>();

        CarItem(String key, String name, String imagePath) {
            this.key = key;
            this.name = name;
            this.imagePath = imagePath;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getImagePath() {
            return imagePath;
        }

        public boolean hasChildren() {
            return !children.isEmpty();
        }
    }
}
