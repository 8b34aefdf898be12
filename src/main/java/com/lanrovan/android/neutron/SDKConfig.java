/*
 * Holds a raw map from each SDK name to a two-element array of that name and its version string.
 */
package com.lanrovan.android.neutron;

import java.util.HashMap;

public class SDKConfig {

    public HashMap sdkList = new HashMap();

    public SDKConfig() {
        sdkList.put("sdk-share", new String[]{"sdk-share","3.5.2"});
        sdkList.put("sdk-device-fingerprint", new String[]{"sdk-device-fingerprint","1.1.2"});
    }
}
