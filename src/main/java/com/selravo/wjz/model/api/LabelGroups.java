package com.selravo.wjz.model.api;

/**
 * A label group in label management.
 */
public class LabelGroups extends BaseModel {
    private Long id;
    private String name;
    private java.util.List<LabelList> label_list;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public java.util.List<LabelList> getLabel_list() {
        return label_list;
    }
}
