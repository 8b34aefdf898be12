/*
 * Mutable Serializable bean pairing an icon code with an int drawable id; nothing checks that the
 * id refers to a real resource.
 */
package com.selravo.wjz.model.view;

import java.io.Serializable;

/**
 * 添加分类时可选的图标
 */
public class VCatelogIcon implements Serializable {

    private String code;
    private int drawableId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

}
