/*
 * Lets each local table supply its create and drop SQL and convert its row type to and from
 * database rows.
 */
package cc.storytelling.data.source.local.table;

import android.content.ContentValues;
import android.database.Cursor;

public interface TableContract<T> {
    String createTableSql();

    String dropTableSql();

    ContentValues toContentValues(T t);

    T fromCursor(Cursor cursor);
}
