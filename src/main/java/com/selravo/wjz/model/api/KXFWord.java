package com.selravo.wjz.model.api;

/**
 * One word of the speech recogniser result with its candidates.
 */
public class KXFWord extends BaseModel {
    private java.util.List<KXFChinaWord> cw;

    public java.util.List<KXFChinaWord> getCw() {
        return cw;
    }
}
