/*
 * Immutable name and version pair; WaxManager builds one per module from WaxInfos, leaving out the
 * package name.
 */
package com.lanrovan.android.configsdk.vo;

/**
 * A module (SDK) the app carries, by name and version.
 */
public class Wax {
    private final String name;
    private final String version;

    public Wax(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
