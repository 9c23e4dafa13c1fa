package cn.callalin.android.core.db;

/**
 * A {@link Query} under the name the ad log uses.
 */
public class DbQuery extends Query {

    protected DbQuery(String sql, String... args) {
        super(sql, args);
    }

    public static DbQuery create(String sql, String... args) {
        return new DbQuery(sql, args);
    }
}
