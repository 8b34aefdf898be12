package com.selravo.wjz.model.api;

/**
 * A label on a bill.
 */
public class BillLabel extends BaseModel {
    private String label;

    public String getLabel() {
        return label;
    }
}
