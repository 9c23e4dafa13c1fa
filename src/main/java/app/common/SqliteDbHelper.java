/*
 * Creates a Db on first use from a name and version, and upgrades its schema from SQL asset files.
 * The constructor only records the name and version. The first getDb call builds the Db with the
 * create script name and registers this object as its upgrade callback. onUpgrade then applies
 * each version's update script in order, inside one transaction.
 */
package app.common;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import cn.callalin.android.core.db.Db;
import cn.callalin.android.core.utils.AssetUtils;
import cn.callalin.android.core.utils.LogUtils;

/**
 * sqlite 数据库辅助类
 */
public class SqliteDbHelper implements Db.UpgradeCallback {

    public static final String LOG_TAG = "INC_DB";

    protected String mDbName;
    protected int mDbVersion;

    protected Db mDb;

    /**
     * db_name 用于创建数据库，更新SQL，都必须使用，命名规范是 {db_name}_create.sql {db_name}_update_{db_version}.sql
     */
    public SqliteDbHelper(String dbName, int dbVersion) {
        mDbName = dbName;
        mDbVersion = dbVersion;
    }

    protected String getCreateSqlAssetName() {
        return String.format("%s_create.sql", mDbName);
    }

    /**
     * 获取DB对象
     */
    public final Db getDb() {
        // Built once and cached, so later calls return the same Db with the name and version fixed
        // at this point.
        if (mDb == null) {
            mDb = new cn.callalin.android.core.db.DbBuilder().setCreateSqlAssetName(getCreateSqlAssetName())
                    .setDbName(mDbName + ".db")
                    .setDbVersion(mDbVersion)
                    .setUpgradeCallback(this)
                    .build();
        }
        return mDb;
    }

    protected String getUpgradeSqlAssetName(int newVersion) {
        return mDbName + "_update_" + newVersion + ".sql";
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int preVersion, int newVersion) {
        try {
            sqLiteDatabase.beginTransaction();
            // Runs every step in between: preVersion 2 and newVersion 4 read news_update_3.sql and
            // then news_update_4.sql. When newVersion is not above preVersion the loop does
            // nothing.
            for (int ver = preVersion + 1; ver <= newVersion; ver++) {
                String updateFileName = getUpgradeSqlAssetName(ver);
                String script = AssetUtils.readAssetText(updateFileName);
                // A version whose script reads as null is skipped without error.
                if (script != null) {
                    // The script is split on every semicolon, so no statement may contain one, for
                    // example inside a string literal or a trigger body. Blank pieces, such as the
                    // text after the final semicolon, are dropped below.
                    String[] startment = script.split(";");
                    Log.i(LOG_TAG, "executing upgrading sql ==>" + updateFileName);
                    for (String text : startment) {
                        text = text.trim();
                        if (!TextUtils.isEmpty(text)) {
                            Log.i(LOG_TAG, "executing sql ==>" + text + "<==");
                            sqLiteDatabase.execSQL(text);
                        }
                    }
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            LogUtils.d("Exception", ex);
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }
}
