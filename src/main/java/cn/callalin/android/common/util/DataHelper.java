package cn.callalin.android.common.util;

import cn.callalin.android.common.data.CitySet;
import cn.callalin.android.common.utils.AreaUtils;
import cn.callalin.android.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Bundled data for the city picker and share screen: assets under data/, the city sets. */
public class DataHelper {

    /** The text of data/&lt;name&gt;, lines joined with "\n". */
    public static String readAsset(String name) {
        StringBuilder sb = new StringBuilder();
        for (String line : FileUtils.readLines(null, "data/" + name)) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        return sb.toString();
    }

    /** The non-blank items of a text split at line breaks and commas. */
    public static List<String> parseList(String text) {
        List<String> items = new ArrayList<String>();
        if (text != null) {
            for (String s : text.split("[,，\\r\\n]+")) {
                if (s.trim().length() > 0) {
                    items.add(s.trim());
                }
            }
        }
        return items;
    }

    public static List<CitySet> getCitySets() {
        return AreaUtils.getAreaList();
    }

    public static boolean deleteFile(File file) {
        return FileUtils.deleteFile(file);
    }
}
