package cn.callalin.android.core.db;

import java.io.Serializable;

/**
 * A row kept by {@link Db}: its fields are the table's columns (camelCase field = snake_case
 * column), the id is the "_id" column. The table is the class's static TABLE_NAME field, else
 * its snake_case simple name.
 */
public class IdEntity implements Serializable {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
