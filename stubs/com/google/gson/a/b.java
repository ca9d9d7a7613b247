// Stand-in (not served under this name): type helpers for com.google.gson.b.a_2, handed on to the
// served Gson's own $Gson$Types.
package com.google.gson.a;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

public final class b {
    public static Type a(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    public static Class<?> b(Type type) {
        return $Gson$Types.getRawType(type);
    }

    public static boolean a(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    public static String c(Type type) {
        return $Gson$Types.typeToString(type);
    }
}
