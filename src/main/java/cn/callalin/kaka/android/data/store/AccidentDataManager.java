package cn.callalin.kaka.android.data.store;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Stores accident records, one JSON file each under the app's files/accident folder.
 */
public class AccidentDataManager {

    private final File dir;

    public AccidentDataManager(Context context) {
        dir = new File(context.getFilesDir(), "accident");
        dir.mkdirs();
    }

    public synchronized void save(AccidentRecordData data) {
        if (data.getId() == null) {
            data.setId(UUID.randomUUID().toString());
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, data.getId() + ".json"));
            out.write(data.toJson().toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    public synchronized AccidentRecordData load(String id) {
        return read(new File(dir, id + ".json"));
    }

    /** All records, newest first. */
    public synchronized List<AccidentRecordData> loadAll() {
        List<AccidentRecordData> list = new ArrayList<AccidentRecordData>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                AccidentRecordData d = read(f);
                if (d != null) {
                    list.add(d);
                }
            }
        }
        Collections.sort(list, new Comparator<AccidentRecordData>() {
            @Override
            public int compare(AccidentRecordData a, AccidentRecordData b) {
                return a.getTime() < b.getTime() ? 1 : (a.getTime() == b.getTime() ? 0 : -1);
            }
        });
        return list;
    }

    public synchronized boolean delete(AccidentRecordData data) {
        return data.getId() != null && new File(dir, data.getId() + ".json").delete();
    }

    private static AccidentRecordData read(File f) {
        if (!f.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            byte[] buf = new byte[(int) f.length()];
            int off = 0;
            while (off < buf.length) {
                int n = in.read(buf, off, buf.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return AccidentRecordData.fromJson(new JSONObject(new String(buf, 0, off, "UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
