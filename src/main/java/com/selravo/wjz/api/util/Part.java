/*
 * Defines a body part as a header map plus a method that writes the body to an OutputStream.
 * Builder holds a consumed flag and four PartImpl variants. They share the header field and differ
 * only in where the bytes come from: a byte array, a file, an input stream, or another Part.
 */
package com.selravo.wjz.api.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public interface Part {

    Map<String, String> getHeaders();

    void writeBodyTo(OutputStream out) throws IOException;

    public class Builder {

        private boolean consumed = false;

        private abstract static class PartImpl implements Part {

            private Map<String, String> headers;

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

        }

        static final class BytesPart extends PartImpl {

            private byte[] bytes;

            @Override
            public void writeBodyTo(OutputStream out) throws IOException {
                out.write(bytes);
            }

        }

        private static final class FilePart extends PartImpl {

            private File file;
            private byte[] buffer;

            @Override
            public void writeBodyTo(OutputStream out) throws IOException {
                // The file is opened on each write and closed in finally, so every call writes the
                // whole file again; a failure on close is ignored.
                InputStream in = null;

                try {
                    in = new FileInputStream(file);
                    Utils.copy(in, out, buffer);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }

        }

        private static final class StreamPart extends PartImpl {

            private InputStream stream;
            private byte[] buffer;

            @Override
            public void writeBodyTo(OutputStream out) throws IOException {
                // Unlike FilePart, the stream is neither reopened nor closed here, so a second
                // call writes only the bytes still unread.
                Utils.copy(stream, out, buffer);
            }

        }

        private static final class PartPart extends PartImpl {

            private Part part;

            @Override
            public void writeBodyTo(OutputStream out) throws IOException {
                part.writeBodyTo(out);
            }

        }

    }

}
