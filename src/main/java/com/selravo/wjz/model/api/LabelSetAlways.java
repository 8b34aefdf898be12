package com.selravo.wjz.model.api;

import com.selravo.wjz.model.api.response.RespBase;

/**
 * Reply to adding a common label.
 */
public class LabelSetAlways extends RespBase {

    private LabelAddAlways data;

    public LabelAddAlways getData() {
        return data;
    }

    public static class LabelAddAlways extends BaseModel {
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
