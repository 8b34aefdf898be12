/*
 * RespBase response whose data holds two label lists: label groups and liked labels. The getters
 * hand back the stored ArrayList references, so changes made by callers show up in the response
 * object.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.model.api.response.RespBase;

import java.util.ArrayList;

public class LabelsList extends RespBase {

    private LabelsData data;

    public LabelsData getData() {
        return data;
    }

    public void setData(LabelsData data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing LabelsList instance. Either list
     * stays null if never set.
     */
    static public class LabelsData extends BaseModel {
        private ArrayList<LabelGroups> label_group;
        private ArrayList<LabelLike> label_like;

        public ArrayList<LabelGroups> getLabel_group() {
            return label_group;
        }

        public void setLabel_group(ArrayList<LabelGroups> label_group) {
            this.label_group = label_group;
        }

        public ArrayList<LabelLike> getLabel_like() {
            return label_like;
        }

        public void setLabel_like(ArrayList<LabelLike> label_like) {
            this.label_like = label_like;
        }

    }
}
