/*
 * Plain holder for a module's name, version and package name; the package name is what
 * WaxDimManager matches stack frame class names against.
 */
package com.lanrovan.android.configsdk.vo;

/**
 * A module with the code package it lives in.
 */
public class WaxInfo {
    public String name;
    public String version;
    public String packageName;

    public WaxInfo(String name, String version, String packageName) {
        this.name = name;
        this.version = version;
        this.packageName = packageName;
    }
}
