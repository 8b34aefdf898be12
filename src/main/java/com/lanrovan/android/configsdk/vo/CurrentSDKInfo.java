/*
 * Mutable name and version pair; both fields are public and set by the constructor without checks.
 */
package com.lanrovan.android.configsdk.vo;

/**
 * The module whose code is running at the moment a report is made.
 */
public class CurrentSDKInfo {
    public String name;
    public String version;

    public CurrentSDKInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
