package cn.callalin.android.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.callalin.android.common.data.CitySet;

/**
 * File and asset helpers of the legacy common module.
 */
public class FileUtils {

    /** Provinces with their cities, one line each: "province:city1,city2,...". */
    private static final String CITY_SETS_ASSET = "data/city_sets.txt";

    protected FileUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * The lines of an asset file, without line ends; empty when the asset cannot be read. A null
     * context reads through the application.
     */
    public static List<String> readLines(Context context, String assetName) {
        List<String> lines = new ArrayList<>();
        Context ctx = context != null ? context : NetUtils.appContext();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(assetName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            LogUtils.d("FileUtils", "cannot read asset " + assetName + ": " + e);
        } finally {
            closeQuietly(reader);
        }
        return lines;
    }

    /** The whole text of an asset file, lines joined with "\n"; null when it cannot be read. */
    public static String readAssetText(String assetName) {
        List<String> lines = readLines(null, assetName);
        if (lines.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        return sb.toString();
    }

    /** The provinces and their cities from data/city_sets.txt. */
    public static List<CitySet> loadCitySets() {
        List<CitySet> sets = new ArrayList<>();
        for (String line : readLines(null, CITY_SETS_ASSET)) {
            int colon = line.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            CitySet set = new CitySet();
            set.setName(line.substring(0, colon).trim());
            List<String> cities = new ArrayList<>();
            for (String city : Arrays.asList(line.substring(colon + 1).split(","))) {
                if (city.trim().length() > 0) {
                    cities.add(city.trim());
                }
            }
            set.setCities(cities);
            sets.add(set);
        }
        return sets;
    }
}
