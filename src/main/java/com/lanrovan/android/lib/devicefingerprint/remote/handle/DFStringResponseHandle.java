/*
 * Parses response bytes into a String, with parsing delegating to decode.
 */
package com.lanrovan.android.lib.devicefingerprint.remote.handle;

public class DFStringResponseHandle implements DFResponseParseHandle<String> {
    @Override
    public String parsing(byte[] data) {
        return decode(data);
    }

    public String decode(byte[] bytes) {
        // Decodes using the platform default charset.
        return new String(bytes);
    }
}
