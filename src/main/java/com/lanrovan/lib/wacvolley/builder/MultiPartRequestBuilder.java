/*
 * Collects parts in order, then at build time writes each one as a boundary line, its headers, a
 * blank line, its content and CRLF. It closes with the boundary followed by two dashes. The
 * content type must carry the same boundary the body uses, which is why both read one field.
 */
package com.lanrovan.lib.wacvolley.builder;

import com.android.volley.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data request of text fields and files (POST unless set otherwise).
 */
public class MultiPartRequestBuilder<T> extends RequestBuilder<T, MultiPartRequestBuilder<T>> {

    private static final Charset UTF8 = Charset.forName("utf-8");
    /**
     * Random per builder, so file contents are unlikely to contain it, and one builder's body and
     * header always agree.
     */
    private final String boundary = "----wac" + UUID.randomUUID().toString().replace("-", "");
    /**
     * Each entry is {name, value} for text or {name, file, file name, content type} for files;
     * getBody tells them apart by whether index 1 is a File.
     */
    private final List<Object[]> parts = new ArrayList<>();

    public MultiPartRequestBuilder() {
        super(Request.Method.POST);
    }

    public MultiPartRequestBuilder<T> addPart(String name, String value) {
        parts.add(new Object[]{name, value});
        return this;
    }

    /**
     * fileName null sends the file's own name.
     */
    public MultiPartRequestBuilder<T> addPart(String name, File file, String fileName, String contentType) {
        // When fileName is null the file's name is read here, so a null file throws at once.
        parts.add(new Object[]{name, file, fileName != null ? fileName : file.getName(), contentType});
        return this;
    }

    /**
     * The files are read when the request is built; an unreadable file fails the build.
     */
    @Override
    protected byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Object[] part : parts) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(part[0]).append('"');
                if (part[1] instanceof File) {
                    head.append("; filename=\"").append(part[2]).append("\"\r\nContent-Type: ")
                            .append(part[3] != null ? part[3] : "application/octet-stream");
                }
                out.write(head.append("\r\n\r\n").toString().getBytes(UTF8));
                if (part[1] instanceof File) {
                    InputStream in = new FileInputStream((File) part[1]);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        // Copies the file in 8 KB chunks into memory, so the whole body is held at
                        // once.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                } else if (part[1] != null) {
                    out.write(part[1].toString().getBytes(UTF8));
                }
                out.write("\r\n".getBytes(UTF8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
        } catch (IOException e) {
            // Turns the read failure into an unchecked exception, since build is not declared to
            // throw.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    @Override
    protected String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }
}
