package cn.callalin.android.core.db;

import android.database.Cursor;

/**
 * Makes a value from the current row of a cursor.
 */
public interface RowMapper<T> {
    T mapper(Cursor cursor);
}
