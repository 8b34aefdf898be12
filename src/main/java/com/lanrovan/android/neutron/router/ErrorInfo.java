/*
 * Fixed set of routing failures, each pairing a numeric code with a Chinese message; PointBuilder
 * reports both. Codes are not unique, because URL_ERROR and URL_PARAMETER_ERROR both use 400, so
 * compare constants rather than codes.
 */
package com.lanrovan.android.neutron.router;

public enum ErrorInfo {
    /**
     * 未知
     */
    UNKNOW_ERROR(1, "未知错误"),

    /**
     * 非统跳URL
     */
    URL_ERROR(400, "传入非统跳URL"),
    /**
     * URL参数错误
     */
    URL_PARAMETER_ERROR(400, "调用URL参数错误"),

    CONFIG_NOT_CREATE(500, "统跳配置没有生成"),
    /**
     * 实现类不存在
     */
    TARGET_NOT_IMPLEMENT(404, "未找到对应的target实现");

    private int code;
    private String message;

    ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "[code=" + code + ", message=" + message + "]";
    }
}
