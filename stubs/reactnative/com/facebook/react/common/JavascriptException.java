// Stand-in for React Native (com.facebook.react.common): a JS error raised to native code.
package com.facebook.react.common;

public class JavascriptException extends RuntimeException {
    public JavascriptException(String message) {
        super(message);
    }
}
