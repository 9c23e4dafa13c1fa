package cn.callalin.android.recorder.video.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Index of the recorded segments (path and time). */
public final class RecorderIndex extends SQLiteOpenHelper {
    private static RecorderIndex instance;

    private RecorderIndex(Context context) {
        super(context, "video_recorder_index.db", null, 1);
    }

    public static synchronized RecorderIndex getInstance(Context context) {
        if (instance == null) {
            instance = new RecorderIndex(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE t_video (path TEXT PRIMARY KEY, created INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS t_video");
        onCreate(db);
    }

    public synchronized void add(String path, long created) {
        ContentValues v = new ContentValues();
        v.put("path", path);
        v.put("created", created);
        getWritableDatabase().insertWithOnConflict("t_video", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void deleteByPath(String path) {
        getWritableDatabase().delete("t_video", "path = ?", new String[] {path});
    }

    public synchronized int count() {
        android.database.Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM t_video", null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }
}
