/*
 * Implements Part as a form-urlencoded body: getHeaders returns one shared Content-Type map, and
 * writeBodyTo writes the stored byte array unchanged.
 */
package com.selravo.wjz.api.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;

public final class FormEncoding implements Part {
    /**
     * singletonMap is immutable, so callers cannot add headers to this map.
     */
    private static final Map<String, String> formHeaders = Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded");

    public static class Builder {
        private final StringBuilder content;

        public Builder() {
            content = new StringBuilder();
        }
    }

    private byte[] body;

    @Override
    public Map<String, String> getHeaders() {
        return formHeaders;
    }

    @Override
    public void writeBodyTo(OutputStream out) throws IOException {
        out.write(body);
    }
}
