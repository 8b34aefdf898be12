/*
 * Runtime-visible type annotation carrying one package name; SDKManager reads it reflectively from
 * its listed SDK classes to build the bypass package list.
 */
package com.lanrovan.android.SDKManager.compiler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the package whose crashes the monitor may catch and report instead of letting the app die.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BypassSystem {
    String packageName();
}
