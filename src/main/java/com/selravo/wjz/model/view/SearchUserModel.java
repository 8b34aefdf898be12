/*
 * Mutable bean for one user choice in search: a uid, the name to show and a choose flag.
 */
package com.selravo.wjz.model.view;

import java.io.Serializable;

/**
 * 账单搜索中可选的记账人
 */
public class SearchUserModel implements Serializable {

    private long uid;
    private String showName;
    /**
     * Set per entry; nothing here clears the flag on other entries.
     */
    private boolean choose;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

}
