/*
 * Lazily created singleton wrapping one Db built from a bundled asset database, named and
 * versioned by the constants below. When the stored version is older, onUpgrade walks each
 * intermediate version and runs that version's asset SQL script in its own transaction, stopping
 * at the first failing step.
 */
package advert.db;

import android.database.sqlite.SQLiteDatabase;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.db.Db;
import cn.callalin.android.core.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import ad.debug.AdLogger;

public class AdvertDb implements Db.UpgradeListener {
    public static final String TABLE_AD_ITEM = "t_ad_item";
    public static final String TABLE_ADVERT = "t_advert";

    private static final String DB_NAME = "callalin_advert.db"; // 数据库名称
    /**
     * Raising this needs a matching adver_v<N>.sql in assets, since runUpgrades loads one script
     * per version step.
     */
    private static final int DB_VERSION = 7; // 数据库当前版本号
    private static final String DB_ASSET_NAME = "db/advert_db.db"; // asset目录下的sqlite数据库文件名称
    private Db db;
    private static AdvertDb instance;

    /**
     * Synchronized so concurrent first calls build only one Db.
     */
    public static synchronized AdvertDb getInstance() {
        if (instance == null) {
            instance = new AdvertDb();
        }
        return instance;
    }

    private AdvertDb() {
        db = new cn.callalin.android.core.db.DbBuilder()
                .setAssetDbName(DB_ASSET_NAME)
                .setDbName(DB_NAME)
                .setVersion(DB_VERSION)
                .setUpgradeListener(this)
                .build();
    }

    public final Db getDb() {
        return db;
    }

    /**
     * Errors from any step are printed and not passed on; scripts before the failure stay
     * committed and later ones are skipped.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            runUpgrades(db, oldVersion, newVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void runUpgrades(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        if (db != null) {
            // Upgrading from 4 to 7 runs adver_v5.sql, adver_v6.sql and adver_v7.sql in that
            // order; equal versions run nothing.
            for (int i = oldVersion + 1; i <= newVersion; i++) {
                executeStatements(db, readSqlFile("adver_v" + i + ".sql"));
            }
        }
    }

    private void executeStatements(SQLiteDatabase db, List<String> sqlList) throws Exception {
        // setTransactionSuccessful is reached only if every statement ran, so endTransaction
        // commits the whole script or rolls all of it back.
        db.beginTransaction();
        try {
            for (String statement : sqlList) {
                if (StringUtils.isNotEmpty(statement)) {
                    db.execSQL(statement);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AdLogger.log(
                    "adverDb:doUpgrade execute "
                            + sqlList.toString() + " fail.");
            // Rethrowing stops runUpgrades from applying later versions on top of a rolled-back
            // one.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Each line must hold one complete statement; a missing asset makes open throw, which aborts
     * the upgrade at that version.
     */
    private List<String> readSqlFile(String file) throws Exception {
        List<String> sqlList = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(CallalinConfig.getContext().getAssets().open(file), "utf-8"));
            String sql;
            // reading stops at the first empty line; lines starting with '#' are comments
            while (StringUtils.isNotEmpty((sql = reader.readLine()))) {
                if (!sql.startsWith("#")) {
                    sqlList.add(sql);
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
        return sqlList;
    }


    /**
     * Items are cleared before adverts; the result is the sum of both delete results.
     */
    public int clearAll() {
        int count =0;
        count += db.delete(TABLE_AD_ITEM, null, null);
        count += db.delete(TABLE_ADVERT, null, null);
        return count;
    }
}
