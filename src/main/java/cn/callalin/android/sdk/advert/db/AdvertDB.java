/*
 * Provides the single database for advert data. It is built from a bundled asset template and
 * carries schema version 2. When the stored version is older, onUpgrade runs one asset script per
 * missing version, in ascending order. Each script holds one SQL statement per line and runs in
 * its own transaction.
 */
package cn.callalin.android.sdk.advert.db;

import android.database.sqlite.SQLiteDatabase;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.db.Db;
import cn.callalin.android.core.db.DbBuilder;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.common.AdLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AdvertDB implements Db.UpgradeCallback {
    private static final String DB_ASSET_NAME = "db/advert_db.db";
    private static final String DB_NAME = "callalin_advert.db";
    private static final int DB_VERSION = 2;
    private static AdvertDB INSTANCE;
    /**
     * Created together with the singleton, and this object serves as its upgrade callback.
     */
    private Db db = new DbBuilder().setAssetPath(DB_ASSET_NAME).setDbName(DB_NAME).setVersion(DB_VERSION).setUpgradeCallback(this).build();

    public static synchronized AdvertDB getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AdvertDB();
        }
        return INSTANCE;
    }

    private AdvertDB() {
    }

    public final Db getDB() {
        return this.db;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Failures are printed and swallowed, so the upgrade callback returns normally even when a
        // script fails.
        try {
            doUpgrade(database, oldVersion, newVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doUpgrade(SQLiteDatabase db, int oldVer, int newVer) throws Exception {
        String errFile;
        if (db != null) {
            // Example: upgrading 1 to 2 runs only adver_v2.sql. A failing script throws and stops
            // the loop, so later versions don't run, but earlier scripts stay committed.
            for (int i = oldVer + 1; i <= newVer; i++) {
                errFile = "adver_v" + i + ".sql";
                execute(db, readSqls(errFile));
                AdLogger.i("adverDb:doUpgrade version " + i + ", with:" + errFile + " success.");
            }
        }
    }

    private void execute(SQLiteDatabase db, List<String> sqls) throws Exception {
        // The statements of one script commit together or not at all, because the transaction is
        // ended without success when any statement throws.
        db.beginTransaction();
        try {
            for (String execSQL : sqls) {
                if (StringUtils.isNotEmpty(execSQL)) {
                    db.execSQL(execSQL);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AdLogger.i("adverDb:doUpgrade execute " + sqls.toString() + " fail.");
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    private List<String> readSqls(String sqlFileName) throws Exception {
        List<String> sqls = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(CallalinConfig.getContext().getAssets().open(sqlFileName)));
            // 读到空行或文件末尾即停止
            while (true) {
                String line = reader.readLine();
                if (!StringUtils.isNotEmpty(line)) {
                    break;
                }
                // Lines starting with # are comments and are skipped. Each remaining line is
                // executed as a whole statement.
                if (!line.startsWith("#")) {
                    sqls.add(line);
                }
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sqls;
    }

    public int clear() {
        // Deletes from t_advert with no selection, returning what Db.delete reports.
        return this.db.delete("t_advert", null, null);
    }
}
