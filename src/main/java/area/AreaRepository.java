package area;

import android.content.Context;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.selectcity.Area;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 地级市编码表（assets/data/area_codes.txt，每行"编码,名称"），补充内置主要城市表以外的城市
 */
public final class AreaRepository {

    private static List<Area> areas;

    private AreaRepository() {
    }

    private static synchronized List<Area> areas() {
        if (areas != null) {
            return areas;
        }
        List<Area> list = new ArrayList<>();
        Context context = CallalinConfig.getContext();
        if (context != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        context.getAssets().open("data/area_codes.txt"), "UTF-8"));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        int comma = line.indexOf(',');
                        if (comma > 0) {
                            list.add(new Area(line.substring(0, comma).trim(), line.substring(comma + 1).trim()));
                        }
                    }
                } finally {
                    reader.close();
                }
            } catch (Exception e) {
                // Without the table only the built-in cities are known.
            }
        }
        areas = Collections.unmodifiableList(list);
        return areas;
    }

    public static Area findByCode(String code) {
        for (Area area : areas()) {
            if (area.getAreaCode().equals(code)) {
                return area;
            }
        }
        return null;
    }

    /**
     * 名称可带"市"
     */
    public static Area findByName(String name) {
        if (name == null) {
            return null;
        }
        String plain = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        for (Area area : areas()) {
            if (area.getAreaName().equals(plain)) {
                return area;
            }
        }
        return null;
    }
}
