package cn.callalin.android.common.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.common.config.CallalinConfig;

/** Reads text assets. */
public final class AssetUtils {
    private AssetUtils() {
    }

    /** The lines of a UTF-8 asset; a null context means the application's. */
    public static List<String> readLines(Context context, String fileName) throws IOException {
        Context ctx = context != null ? context : CallalinConfig.getContext();
        List<String> lines = new ArrayList<String>();
        InputStream in = ctx.getAssets().open(fileName);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            in.close();
        }
        return lines;
    }
}
