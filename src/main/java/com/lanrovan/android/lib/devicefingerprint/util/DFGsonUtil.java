/*
 * Static Gson helpers. fromJsonResult builds a runtime ParameterizedType so Gson can decode a
 * DFResult whose generic payload is a given class. The other two helpers convert plain objects to
 * and from JSON, creating a new Gson instance on each call.
 */
package com.lanrovan.android.lib.devicefingerprint.util;

import com.google.gson.Gson;
import com.lanrovan.android.lib.devicefingerprint.remote.response.DFResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class DFGsonUtil {
    private DFGsonUtil() {

    }

    public static <T> DFResult<T> fromJsonResult(String json, Class<T> genericsClass) {
        // Passing DFResult.class alone would lose T to erasure. The synthetic type
        // DFResult<genericsClass> lets Gson build the payload as T.
        return new Gson().fromJson(json, createParameterizedType(DFResult.class, genericsClass));
    }

    public static ParameterizedType createParameterizedType(final Class rawType, final Type... typeArguments) {
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return rawType;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return typeArguments;
            }

            @Override
            public Type getOwnerType() {
                // A null owner marks the type as top-level rather than nested.
                return null;
            }
        };
    }

    public static <T> T fromJson2(String json, Class<T> genericsClass){
        return new Gson().fromJson(json, genericsClass);
    }

    public static <T> String toJson2(T object){
        return new Gson().toJson(object);
    }
}
