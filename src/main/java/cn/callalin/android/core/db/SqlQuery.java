package cn.callalin.android.core.db;

/**
 * A {@link Query} made with its constructor.
 */
public class SqlQuery extends Query {

    public SqlQuery(String sql, String... args) {
        super(sql, args);
    }
}
