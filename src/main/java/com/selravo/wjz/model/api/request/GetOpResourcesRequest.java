/*
 * Request parameters for fetching resources by user id, sheet template id and a set of type
 * strings. The nested Builder gathers types without repeats, and create() copies uid, template id
 * and that list into a fresh request. Along the way, setTypes flattens the list into one
 * comma-joined string.
 */
package com.selravo.wjz.model.api.request;

import java.util.ArrayList;
import java.util.List;

public class GetOpResourcesRequest {

    private long uid;

    private long sheetTemplateId;

    private String types;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getSheetTemplateId() {
        return sheetTemplateId;
    }

    public void setSheetTemplateId(long sheetTemplateId) {
        this.sheetTemplateId = sheetTemplateId;
    }

    public String getTypes() {
        return types;
    }

    /**
     * 将类型列表以逗号拼接
     */
    public void setTypes(List<String> types) {

        StringBuilder s = new StringBuilder();

        // Null or empty input stores null, not an empty string; otherwise ["a","b","c"] becomes
        // "a,b,c".
        if (types == null || types.size() == 0) {
            this.types = null;
            return;
        }

        int i = 0;
        for (String type : types) {
            s.append(type);

            // The index counter skips the separator after the last element, so no trailing comma
            // is written.
            if (i != types.size() - 1) {
                s.append(",");
            }

            i++;
        }
        this.types = s.toString();
    }



    public static class Builder {

        private long uid;

        private long sheetTemplateId;

        private List<String> mTypeList = new ArrayList<>();

        public Builder setType(List<String> typeList) {

            for (String type : typeList) {
                // Keeps first-seen order and drops repeats across calls, so setType(["a","b"])
                // then setType(["b","c"]) gives a,b,c; a null list throws in the loop.
                if (!mTypeList.contains(type)) {
                    mTypeList.add(type);
                }

            }

            return this;
        }

        public Builder setUId(long id) {
            uid = id;
            return this;
        }

        public Builder setSheetTemplateId(long id) {
            sheetTemplateId = id;
            return this;
        }

        /**
         * If setType was never called, the empty list makes the request's types null.
         */
        public GetOpResourcesRequest create() {
            GetOpResourcesRequest param = new GetOpResourcesRequest();

            param.setSheetTemplateId(sheetTemplateId);
            param.setUid(uid);
            param.setTypes(mTypeList);
            return param;
        }
    }


}
