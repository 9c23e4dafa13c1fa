package cn.callalin.android.core.db;

/**
 * A SELECT statement with its "?" arguments.
 */
public class Query {

    private final String sql;
    private final String[] args;

    protected Query(String sql, String... args) {
        this.sql = sql;
        this.args = args == null || args.length == 0 ? null : args;
    }

    public static Query create(String sql, String... args) {
        return new Query(sql, args);
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return args;
    }
}
