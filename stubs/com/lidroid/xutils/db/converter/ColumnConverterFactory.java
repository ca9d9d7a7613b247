// Stand-in for xUtils 2 (not served): the converters DbUtils uses for field types it does not map itself.
package com.lidroid.xutils.db.converter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ColumnConverterFactory {
    private static final Map<Class<?>, ColumnConverter> converters = new ConcurrentHashMap<Class<?>, ColumnConverter>();

    public static void registerColumnConverter(Class<?> columnType, ColumnConverter converter) {
        converters.put(columnType, converter);
    }

    public static ColumnConverter getColumnConverter(Class<?> columnType) {
        return converters.get(columnType);
    }
}
