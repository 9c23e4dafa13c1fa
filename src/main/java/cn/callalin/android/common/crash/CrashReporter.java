package cn.callalin.android.common.crash;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

/** Writes each crash's stack trace to files/crash/<time>.txt. */
public class CrashReporter {
    private final Context context;

    public CrashReporter(Context context) {
        this.context = context;
    }

    public void report(Thread thread, Throwable error) {
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        PrintStream out = null;
        try {
            out = new PrintStream(new FileOutputStream(new File(dir, System.currentTimeMillis() + ".txt")), false, "UTF-8");
            out.println("thread: " + (thread != null ? thread.getName() : ""));
            error.printStackTrace(out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /** Keeps only the newest reports. */
    public static void prune(Context context, int keep) {
        File[] files = new File(context.getFilesDir(), "crash").listFiles();
        if (files == null || files.length <= keep) {
            return;
        }
        Arrays.sort(files);
        for (int i = 0; i < files.length - keep; i++) {
            files[i].delete();
        }
    }
}
