package cn.callalin.android.core.db;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Describes a {@link Db}: file name, version, an optional prebuilt database or create script in
 * the assets, and the upgrade callback.
 */
public class DbBuilder {

    private String dbName;
    private int version = 1;
    private String assetDbName;
    private String createSqlAssetName;
    private Db.UpgradeCallback upgradeCallback;

    public DbBuilder setDbName(String dbName) {
        this.dbName = dbName;
        return this;
    }

    public DbBuilder setVersion(int version) {
        this.version = version;
        return this;
    }

    public DbBuilder setDbVersion(int version) {
        return setVersion(version);
    }

    /** A prebuilt database file in the assets, copied when the database does not exist yet. */
    public DbBuilder setAssetDbName(String assetDbName) {
        this.assetDbName = assetDbName;
        return this;
    }

    public DbBuilder setAssetName(String assetName) {
        return setAssetDbName(assetName);
    }

    public DbBuilder setAssetPath(String assetPath) {
        return setAssetDbName(assetPath);
    }

    /** A SQL script in the assets (";"-separated statements) run when the database is created. */
    public DbBuilder setCreateSqlAssetName(String createSqlAssetName) {
        this.createSqlAssetName = createSqlAssetName;
        return this;
    }

    public DbBuilder setUpgradeCallback(Db.UpgradeCallback upgradeCallback) {
        this.upgradeCallback = upgradeCallback;
        return this;
    }

    public DbBuilder setUpgradeListener(Db.UpgradeListener upgradeListener) {
        return setUpgradeCallback(upgradeListener);
    }

    public Db build() {
        return new Db(CallalinConfig.getContext(), dbName, version, assetDbName, createSqlAssetName, upgradeCallback);
    }
}
