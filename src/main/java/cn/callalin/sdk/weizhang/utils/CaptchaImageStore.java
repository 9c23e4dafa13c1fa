package cn.callalin.sdk.weizhang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import cn.callalin.sdk.weizhang.WZManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 保存查询中用户输入的验证码样本：查询成功时把本次的图片以"验证码.png"写入 files/captcha（最多保留50张），
 * 查询失败时丢弃（输入可能有误）。
 */
public final class CaptchaImageStore {

    private static final String TAG = "CaptchaImageStore";
    private static final int MAX_FILES = 50;
    private static final List<Object[]> PENDING = new ArrayList<>();

    private CaptchaImageStore() {
    }

    public static synchronized void save(String url, String code, Bitmap bitmap) {
        if (bitmap != null && code != null && code.trim().length() > 0) {
            PENDING.add(new Object[]{url, code.trim(), bitmap});
        }
    }

    public static synchronized void onQueryFailed() {
        PENDING.clear();
    }

    public static synchronized void onQuerySucceeded() {
        Context context = WZManager.getInstance().getApplication();
        if (context == null || PENDING.isEmpty()) {
            PENDING.clear();
            return;
        }
        File dir = new File(context.getFilesDir(), "captcha");
        if (!dir.exists() && !dir.mkdirs()) {
            PENDING.clear();
            return;
        }
        for (Object[] item : PENDING) {
            File file = new File(dir, item[1] + "_" + System.currentTimeMillis() + ".png");
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    ((Bitmap) item[2]).compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                Log.d(TAG, "save failed", e);
            }
        }
        PENDING.clear();
        File[] files = dir.listFiles();
        if (files != null && files.length > MAX_FILES) {
            Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            for (int i = 0; i < files.length - MAX_FILES; i++) {
                files[i].delete();
            }
        }
    }
}
