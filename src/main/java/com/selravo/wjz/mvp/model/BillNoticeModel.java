/*
 * Holds the list of bill alerts for the bill notice screen, starting empty; callers fill it
 * through the returned list.
 */
package com.selravo.wjz.mvp.model;

import com.selravo.wjz.model.api.UserAlertClass;

import java.util.ArrayList;
import java.util.List;

public class BillNoticeModel extends ViewModel {

    /**
     * bill alerts
     */
    private List<UserAlertClass> lists;

    public BillNoticeModel() {
        lists = new ArrayList<>();
    }

    /**
     * Returns the live list rather than a copy, so additions made by callers are seen here.
     */
    public List<UserAlertClass> getLists() {
        return lists;
    }
}
