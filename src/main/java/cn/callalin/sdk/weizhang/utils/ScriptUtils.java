package cn.callalin.sdk.weizhang.utils;

import android.content.Context;

import cn.callalin.sdk.weizhang.WZManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取SDK脚本：先读数据目录（files/&lt;dir&gt;/&lt;name&gt;，由更新写入），再读 assets/&lt;dir&gt;/&lt;name&gt;。
 */
public final class ScriptUtils {

    private ScriptUtils() {
    }

    public static String readScript(String dir, String name) {
        Context context = WZManager.getInstance().getApplication();
        if (context == null) {
            return null;
        }
        File file = new File(new File(context.getFilesDir(), dir), name);
        try {
            if (file.exists()) {
                return read(new FileInputStream(file));
            }
            return read(context.getAssets().open(dir + "/" + name));
        } catch (IOException e) {
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
