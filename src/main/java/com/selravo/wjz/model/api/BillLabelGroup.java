package com.selravo.wjz.model.api;

/**
 * A group of the user labels.
 */
public class BillLabelGroup extends BaseModel {
    private String name;
    private java.util.List<LabelName> label_list;

    public String getName() {
        return name;
    }

    public java.util.List<LabelName> getLabel_list() {
        return label_list;
    }
}
