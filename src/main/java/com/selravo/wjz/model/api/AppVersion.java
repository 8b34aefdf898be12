package com.selravo.wjz.model.api;

/**
 * Latest app version from the server; forced and released are 0/1 flags.
 */
public class AppVersion extends BaseModel {
    private Long code;
    private String url;
    private String content;
    private long forced;
    private int released;

    public Long getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public long getForced() {
        return forced;
    }

    public int getReleased() {
        return released;
    }
}
