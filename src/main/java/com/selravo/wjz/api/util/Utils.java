/*
 * Package-private helper that cannot be instantiated. copy moves bytes from in to out through the
 * caller's buffer until end of stream and leaves both streams open.
 */
package com.selravo.wjz.api.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class Utils {
    private Utils() {
    }

    static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }


}
