/*
 * Names the host app by its name and version, passing both to Wax unchanged.
 */
package com.lanrovan.android.configsdk.vo;

/**
 * The host app, by name and version.
 */
public class WaxApp extends Wax {

    public WaxApp(String name, String version) {
        super(name, version);
    }
}
