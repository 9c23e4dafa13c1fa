package cn.callalin.android.core.update.db;

import cn.callalin.android.core.db.Db;
import cn.callalin.android.core.db.DbBuilder;

/**
 * The database of downloaded update packages.
 */
public final class DownloadDatabase {

    private static Db db;

    private DownloadDatabase() {
    }

    public static synchronized Db getInstance() {
        if (db == null) {
            db = new DbBuilder().setDbName("core_download.db").setVersion(1).build();
        }
        return db;
    }
}
