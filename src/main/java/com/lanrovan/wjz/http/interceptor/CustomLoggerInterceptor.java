/*
 * An OkHttp interceptor that reads the level once per call, logs the request before passing it
 * down the chain, then times and logs the response. Levels nest: BASIC logs the lines with the
 * timing, HEADERS adds the headers, BODY adds text bodies, and NONE passes the call through
 * untouched.
 */
package com.lanrovan.wjz.http.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Logs each call at the chosen level: the request and response lines, then their headers, then
 * their text bodies. The bodies stay readable by the callers.
 */
public class CustomLoggerInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;
    /**
     * Volatile, so a setLevel from another thread is seen by calls that start afterwards.
     */
    private volatile Level level = Level.NONE;

    public CustomLoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    public CustomLoggerInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Copied to a local so that one call keeps a single level even if setLevel runs midway.
        Level level = this.level;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level != Level.BASIC;
        boolean logBody = level == Level.BODY;

        logger.log("--> " + request.method() + ' ' + request.url());
        if (logHeaders) {
            logHeaders(request.headers());
        }
        RequestBody requestBody = request.body();
        if (logBody && requestBody != null && isText(requestBody.contentType())) {
            Buffer buffer = new Buffer();
            // The body is copied into a separate buffer, then read as text in its declared
            // charset, or UTF-8 when it declares none.
            requestBody.writeTo(buffer);
            logger.log(buffer.readString(charsetOf(requestBody.contentType())));
        }

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + e);
            // Logged and rethrown, so the caller still sees the failure.
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        logger.log("<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url()
                + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(response.headers());
        }
        ResponseBody responseBody = response.body();
        if (logBody && responseBody != null && isText(responseBody.contentType())) {
            BufferedSource source = responseBody.source();
            // Pulls the whole body into the source's buffer and logs a clone, so the caller still
            // reads the full body from the unconsumed buffer.
            source.request(Long.MAX_VALUE);
            logger.log(source.buffer().clone().readString(charsetOf(responseBody.contentType())));
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            logger.log(headers.name(i) + ": " + headers.value(i));
        }
    }

    private static boolean isText(MediaType type) {
        // A missing type counts as text. For example, application/json; charset=utf-8 has the
        // subtype json and passes, while image/png does not.
        return type == null || "text".equals(type.type()) || type.subtype().contains("json")
                || type.subtype().contains("xml") || type.subtype().contains("x-www-form-urlencoded");
    }

    private static Charset charsetOf(MediaType type) {
        // No type, or a type with no charset parameter, falls back to UTF-8.
        return type == null ? UTF8 : type.charset(UTF8);
    }
}
