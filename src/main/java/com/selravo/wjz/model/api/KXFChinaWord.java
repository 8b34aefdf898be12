package com.selravo.wjz.model.api;

/**
 * One candidate word of the speech recogniser result.
 */
public class KXFChinaWord extends BaseModel {
    private String w;

    public String getW() {
        return w;
    }
}
