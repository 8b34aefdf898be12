/*
 * Holds a numeric type and a visibility flag, both public and set together through the
 * constructor.
 */
package com.selravo.wjz.model.view;

import com.selravo.wjz.model.api.BaseModel;

public class CirclePointModel extends BaseModel {
    public long type;
    public boolean isShow;

    public CirclePointModel(long type, boolean isShow) {
        this.type = type;
        this.isShow = isShow;
    }
}
