/*
 * Holds up to three operation resources in public fields, each possibly null. getList gathers the
 * non-null ones in a fixed order: float icon, overlay, then insurance popup. toString renders the
 * object as JSON with Gson.
 */
package com.selravo.wjz.model.api;

import com.google.gson.Gson;
import com.selravo.wjz.op.entity.OpResourceEntity;

import java.util.ArrayList;
import java.util.List;

public class OpResourcesList {

    public OpResourceEntity indexFloatIcon;
    public OpResourceEntity indexOverlay;
    public OpResourceEntity jybInsurancePopup;

    /**
     * Builds a new list on each call, so changing it does not touch the fields. With all three
     * null it returns an empty list, not null.
     */
    public List<OpResourceEntity> getList() {
        List<OpResourceEntity> list = new ArrayList<>();
        if (indexFloatIcon != null) {
            list.add(indexFloatIcon);
        }
        if (indexOverlay != null) {
            list.add(indexOverlay);
        }
        if (jybInsurancePopup != null) {
            list.add(jybInsurancePopup);
        }
        return list;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
