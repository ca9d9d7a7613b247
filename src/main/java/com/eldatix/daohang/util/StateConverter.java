/*
 * Stores xUtils HttpHandler.State in the database as an integer column. Writes use State.value(),
 * and cursor reads map the int back through State.valueOf(int). DownloadManager registers it
 * before loading tasks.
 */
package com.eldatix.daohang.util;

import android.database.Cursor;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.http.HttpHandler.State;

final class StateConverter implements ColumnConverter {
    StateConverter() {
    }

    @Override
    public final Object fieldValue2ColumnValue(Object value) {
        return ((State) value).value();
    }

    @Override
    public final ColumnDbType getColumnDbType() {
        // Declares an INTEGER column, matching the int written by fieldValue2ColumnValue.
        return ColumnDbType.INTEGER;
    }

    @Override
    public final Object getFieldValue(Cursor cursor, int index) {
        return State.valueOf(cursor.getInt(index));
    }

    @Override
    public final Object getFieldValue(String fieldStringValue) {
        if (fieldStringValue == null) return null;
        // The string form is looked up by enum constant name, such as "SUCCESS", not by the stored
        // integer. Null input gives null.
        return State.valueOf(fieldStringValue);
    }

}
