/*
 * Carries a payment result as a message string paired with an integer code.
 */
package com.lanrovan.android.sdkpay.middleware.weixin;

public class WXPayEvent {
    public String message;
    public int code;

    public WXPayEvent(String message, int code) {
        this.message = message;
        this.code = code;
    }

}
