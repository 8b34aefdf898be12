/*
 * Runtime-visible method annotation holding an SDK name, a method name and parameter types;
 * paramTypes defaults to empty, meaning no parameters.
 */
package com.lanrovan.android.SDKManager.compiler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the static method that starts an SDK, with the parameter types it takes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Init {
    String sdkName();

    String methodName();

    Class<?>[] paramTypes() default {};
}
