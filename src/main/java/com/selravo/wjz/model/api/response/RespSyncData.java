/*
 * Sync payload that groups lists of categories, sheet catalogs, templates, budgets, exchange data,
 * bills, pay channels, sheets, members, child sheets, shares and themes. Only wjz_user_budget_list
 * has a setter. Every other list has only a getter and is filled only by direct field access. Any
 * list left unset stays null, so readers must check each one before iterating.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.HpExchangeRate;
import com.selravo.wjz.model.api.HpCatelog;
import com.selravo.wjz.model.api.HpCountryExchange;
import com.selravo.wjz.model.api.HpSheetCatelog;
import com.selravo.wjz.model.api.HpSheetTemplete;
import com.selravo.wjz.model.api.HpTheme;
import com.selravo.wjz.model.api.HpUserBill;
import com.selravo.wjz.model.api.HpUserBillBudget;
import com.selravo.wjz.model.api.HpUserPayChannel;
import com.selravo.wjz.model.api.HpUserSheet;
import com.selravo.wjz.model.api.HpUserSheetCatelog;
import com.selravo.wjz.model.api.HpUserSheetChild;
import com.selravo.wjz.model.api.HpUserSheetMember;
import com.selravo.wjz.model.api.HpUserSheetShare;

import java.util.List;

public class RespSyncData {

    /**
     * Field names spell catalog in places while the element types spell Catelog, and getters
     * follow the field spelling; for example, getSheet_catalog_list returns HpSheetCatelog items.
     */
    private List<HpCatelog> catelog_list;

    private List<HpSheetCatelog> sheet_catalog_list;

    private List<HpSheetTemplete> sheet_templete_list;

    private List<HpUserBillBudget> user_bill_budget_list;

    /**
     * Shares the HpUserBillBudget element type with user_bill_budget_list, but the two are
     * separate fields with separate getters, so code must read the list it means.
     */
    private List<HpUserBillBudget> wjz_user_budget_list;

    private List<HpCountryExchange> country_exchange_list;

    /**
     * HpExchangeRate is imported from the model package, unlike the other element types, which
     * come from model.api.
     */
    private List<HpExchangeRate> exchange_rate_list;

    private List<HpUserBill> user_bill_list;

    private List<HpUserPayChannel> user_pay_channel_list;

    private List<HpUserSheetCatelog> user_sheet_catalog_list;

    private List<HpUserSheet> user_sheet_list;

    /**
     * Named user_member_list although its items are HpUserSheetMember, and its getter keeps that
     * shorter name.
     */
    private List<HpUserSheetMember> user_member_list;

    private List<HpUserSheetChild> user_sheet_child_list;

    private List<HpUserSheetShare> user_sheet_share_list;

    private List<HpTheme> theme_list;

    /**
     * The only setter in the class, so this is the one list that outside code can replace after
     * the object is built.
     */
    public List<HpUserBillBudget> getWjz_user_budget_list() {
        return wjz_user_budget_list;
    }

    public void setWjz_user_budget_list(List<HpUserBillBudget> wjz_user_budget_list) {
        this.wjz_user_budget_list = wjz_user_budget_list;
    }

    public List<HpCatelog> getCatelog_list() {
        return catelog_list;
    }

    public List<HpSheetCatelog> getSheet_catalog_list() {
        return sheet_catalog_list;
    }

    public List<HpSheetTemplete> getSheet_templete_list() {
        return sheet_templete_list;
    }

    public List<HpUserBillBudget> getUser_bill_budget_list() {
        return user_bill_budget_list;
    }

    public List<HpUserBill> getUser_bill_list() {
        return user_bill_list;
    }

    public List<HpUserPayChannel> getUser_pay_channel_list() {
        return user_pay_channel_list;
    }

    public List<HpUserSheetCatelog> getUser_sheet_catalog_list() {
        return user_sheet_catalog_list;
    }

    public List<HpUserSheet> getUser_sheet_list() {
        return user_sheet_list;
    }

    public List<HpUserSheetMember> getUser_member_list() {
        return user_member_list;
    }

    public List<HpUserSheetChild> getUser_sheet_child_list() {
        return user_sheet_child_list;
    }

    public List<HpUserSheetShare> getUser_sheet_share_list() {
        return user_sheet_share_list;
    }

    public List<HpTheme> getTheme_list() {
        return theme_list;
    }

    public List<HpCountryExchange> getCountry_exchange_list() {
        return country_exchange_list;
    }

    public List<HpExchangeRate> getExchange_rate_list() {
        return exchange_rate_list;
    }
}
