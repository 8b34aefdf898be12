/*
 * Light card entity with a LightCardDATA payload and two budget flags, both false until set and
 * stored independently of each other. Its id and type id come as fixed values from LightEntity.
 */
package com.selravo.wjz.home.entity;

import com.selravo.wjz.home.entity.data.LightCardDATA;

public class LightCardEntity extends LightEntity<LightCardDATA> {

    private boolean isSupportBudget;
    private boolean isOnlySupportBudget;

    public boolean isSupportBudget() {
        return isSupportBudget;
    }

    public void setSupportBudget(boolean supportBudget) {
        isSupportBudget = supportBudget;
    }

    public boolean isOnlySupportBudget() {
        return isOnlySupportBudget;
    }

    public void setOnlySupportBudget(boolean onlySupportBudget) {
        isOnlySupportBudget = onlySupportBudget;
    }
}
