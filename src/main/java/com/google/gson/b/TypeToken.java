/*
 * Captures a full generic type at runtime from the type argument of an anonymous subclass. The
 * type is canonicalised once, and its raw class and hash are cached. Equality and string form are
 * then based on that type.
 */
package com.google.gson.b;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    final Type type;
    final Class<? super T> rawType;
    final int hashCode;

    /**
     * Only the direct superclass is read. For example, new TypeToken<List<String>>(){} gives type
     * List<String> and rawType List, while a subclass written without a type argument throws.
     */
    protected TypeToken() {
        Type genericSuperclass = this.getClass().getGenericSuperclass();
        if(genericSuperclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            this.type = $Gson$Types.canonicalize(((ParameterizedType)genericSuperclass).getActualTypeArguments()[0]);
            this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
            // The hash is computed once here because type is final and never changes.
            this.hashCode = this.type.hashCode();
        }
    }

    public final Type getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken)o).type);
    }

    @Override
    public final int hashCode() {
        return this.hashCode;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }
}
