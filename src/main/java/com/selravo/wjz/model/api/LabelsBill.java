package com.selravo.wjz.model.api;

import com.selravo.wjz.model.api.response.RespBase;

/**
 * The user label groups for choosing labels on a bill.
 */
public class LabelsBill extends RespBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseModel {
        private java.util.List<BillLabelGroup> label_group;

        public java.util.List<BillLabelGroup> getLabel_group() {
            return label_group;
        }
    }
}
