package com.google.gson.b;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {
    final Type b_3;
    final Class<? super T> a;
    final int c;

    protected a_2() {
        Type genericSuperclass = this.getClass().getGenericSuperclass();
        // A class extending this without a type argument yields a plain Class here, leaving no
        // type to capture, so construction fails.
        if(genericSuperclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            this.b_3 = $Gson$Types.canonicalize(((ParameterizedType)genericSuperclass).getActualTypeArguments()[0]);
            this.a = (Class<? super T>) $Gson$Types.getRawType(this.b_3);
            // Hash computed once; equals compares only the captured types.
            this.c = this.b_3.hashCode();
        }
    }

    public final Type a() {
        return this.b_3;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof a_2 && $Gson$Types.equals(this.b_3, ((a_2)o).b_3);
    }

    @Override
    public final int hashCode() {
        return this.c;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.b_3);
    }
}
