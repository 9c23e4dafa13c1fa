/*
 * Stores ad log rows in table t_ad_log of a database that DbBuilder builds from a bundled asset,
 * and answers the queries the log screens need: counts, pages of rows per ad slot, the list of
 * slot ids, and the newest data entry of a slot. getInstance() creates one shared object whose
 * constructor builds the Db and registers itself as its upgrade callback. onUpgrade() replays one
 * numbered SQL asset per version step. All reads and deletes go through the Db helper.
 */
package cn.callalin.android.sdk.advert.egg.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.RestrictTo;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.db.Db;
import cn.callalin.android.core.db.DbBuilder;
import cn.callalin.android.core.db.DbQuery;
import cn.callalin.android.core.db.RowMapper;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import ad.debug.AdLogger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdLogDatabase implements Db.UpgradeCallback {

    private static final String DB_ASSET_NAME = "db/advert_log_db.db";
    private static final String DB_NAME = "callalin_advert_log.db";
    private static final String TABLE_NAME = "t_ad_log";
    /**
     * Every version above 1 needs a matching adver_log_v<N>.sql asset, because applyUpgrades()
     * loads one file per version step.
     */
    private static final int DB_VERSION = 1;

    private Db db;
    private static AdLogDatabase instance;

    public static synchronized AdLogDatabase getInstance() {
        if (instance == null) {
            instance = new AdLogDatabase();
        }
        return instance;
    }

    private AdLogDatabase() {
        this.db = new DbBuilder()
                .setAssetName(DB_ASSET_NAME)
                .setDbName(DB_NAME)
                .setVersion(DB_VERSION)
                .setUpgradeCallback(this)
                .build();
    }

    public final Db getDb() {
        return db;
    }

    /**
     * Any failure is printed and swallowed here, so the Db callback never sees an exception.
     * Versions after the failing one are not applied, while scripts already committed stay in
     * place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        try {
            applyUpgrades(sqLiteDatabase, oldVersion, newVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyUpgrades(SQLiteDatabase database, int oldVersion, int newVersion) throws Exception {
        if (database == null) return;
        // Version steps run in order. For example, oldVersion 1 and newVersion 3 run
        // adver_log_v2.sql and then adver_log_v3.sql, each in its own transaction.
        for (int i = (oldVersion + 1); i <= newVersion; i++) {
            String filename = "adver_log_v" + i + ".sql";
            executeStatements(database, readSqlFile(filename));
            AdLogger.log("adverLogDb:doUpgrade version " + i + ", with:" + filename + " success.");
        }
    }

    private void executeStatements(SQLiteDatabase database, List<String> statementList) throws Exception {
        // If any statement throws, endTransaction() runs without setTransactionSuccessful(), which
        // rolls back that whole script. The exception is then rethrown, which stops the later
        // versions.
        database.beginTransaction();
        try {
            for (String value : statementList) {
                if (StringUtils.isNotEmpty(value)) {
                    database.execSQL(value);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            AdLogger.log("adverLogDb:doUpgrade execute " + statementList.toString() + " fail.");
            throw e;
        } finally {
            database.endTransaction();
        }
    }

    private List<String> readSqlFile(String assetName) throws Exception {
        List<String> sqlValue = new ArrayList<String>();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(
                    new InputStreamReader(CallalinConfig.getContext().getAssets().open(assetName))
            );
            String line;
            // 读到空行或文件末尾即停止，以#开头的行为注释
            while (StringUtils.isNotEmpty((line = bufferedReader.readLine()))) {
                // Each kept line is passed to execSQL as one whole statement, so a statement split
                // across lines would fail.
                if (!line.startsWith("#")) {
                    sqlValue.add(line);
                }
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sqlValue;
    }

    /**
     * Deletes every log row and returns how many were deleted.
     */
    public int clear() {
        return db.delete(TABLE_NAME, null, null);
    }

    /**
     * Deletes the log rows of one slot and returns how many were deleted.
     */
    public int clearBySpace(long spaceId) {
        return db.delete(TABLE_NAME, "space_id=?", new String[]{String.valueOf(spaceId)});
    }

    public int count() {
        // A negative slot id means no filter, so this counts every row.
        return countBySpace(-1);
    }

    public int countBySpace(long spaceId) {
        // Here slot 0 counts only its own rows. queryLogs(), by contrast, also returns slot-0 rows
        // for any slot.
        return spaceId >= 0 ?
                db.count(TABLE_NAME,
                        "space_id=?",
                        new String[]{String.valueOf(spaceId)})
                : db.count(TABLE_NAME, null, null);
    }

    /**
     * Returns null, not an empty list, when types is null or empty. Pages are 1-based: page 3 with
     * size 20 gives offset 40, which returns rows 41 to 60, oldest first. Rows with space_id 0
     * come back alongside those of the requested slot.
     */
    public List<AdLogEntity> queryLogs(long spaceId, List<AdLogType> types, int page, int size) {
        if (CollectionUtils.isEmpty(types)) return null;

        int start = (page - 1) * size;
        StringBuilder sb = new StringBuilder();
        for (AdLogType type : types) {
            // Each type becomes type='NAME' followed by OR, and the trailing " OR " is cut below.
            // Two types therefore give type='A' OR type='B'.
            sb.append("type='").append(type.name()).append("'");
            sb.append(" OR ");
        }
        String where = sb.substring(0, sb.length() - " OR ".length());

        String sql = "SELECT * FROM " + TABLE_NAME +
                " WHERE (space_id = ? OR space_id = 0)" +
                " AND (" + where + ") " +
                "ORDER BY create_time ASC LIMIT ?,? ";
        return db.queryList(AdLogEntity.class, DbQuery.create(sql,
                String.valueOf(spaceId),
                String.valueOf(start),
                String.valueOf(size)));
    }

    public List<Integer> listSpaceIds(int page, int size) {
        // Uses the same 1-based paging as queryLogs(), but writes offset and limit straight into
        // the SQL text. Each distinct slot id appears once, in ascending order.
        int start = (page - 1) * size;
        int limit = size;
        RowMapper<Integer> mapper = new RowMapper<Integer>() {
            @Override
            public Integer mapper(Cursor cursor) {
                return cursor.getInt(0);
            }
        };
        return db.queryMappedList(mapper, DbQuery.create("SELECT space_id FROM " + TABLE_NAME +
                " GROUP BY space_id ORDER BY space_id ASC" +
                " LIMIT " + start + "," + limit));
    }

    /**
     * Returns the newest TYPE_DB_DATA row of the slot by create_time. Slot-0 rows are not included
     * here.
     */
    public AdLogEntity getLatestDbDataLog(int spaceId) {
        return db.queryFirst(AdLogEntity.class, DbQuery.create("SELECT * FROM " + TABLE_NAME +
                        " WHERE space_id = ?" +
                        " AND type=?" +
                        " ORDER BY create_time DESC LIMIT 0,1",
                String.valueOf(spaceId),
                AdLogType.TYPE_DB_DATA.name()));
    }

    public long countBySpaceAndType(int spaceId, AdLogType type) {
        RowMapper<Long> mapper = new RowMapper<Long>() {
            @Override
            public Long mapper(Cursor cursor) {
                return cursor.getLong(0);
            }
        };
        return db.queryMappedFirst(mapper, DbQuery.create("SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE space_id = ? AND type=?",
                String.valueOf(spaceId),
                type.name()
        ));
    }
}
