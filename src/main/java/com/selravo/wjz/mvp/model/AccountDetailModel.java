/*
 * Groups a flat list of bills into day sections and flattens them back into one display list in
 * which each day's header row comes before that day's bills. The map bill_map, keyed by one
 * SectionUserBill per "yyyyMMdd" date, is the working form, and respBillLists is rebuilt from it
 * by getAllUseBill after each change these methods make. addData and alterData re-sort the map
 * newest day first through getPaiXunBillMap before flattening, while deleteAccountitem finds the
 * bill in respBillLists and flattens without re-sorting. The two history flags, set before a
 * rebuild, decide whose bills and which reimbursed costs count in each day's totals.
 */
package com.selravo.wjz.mvp.model;

import android.content.Context;

import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class AccountDetailModel extends ViewModel {

    public Context mContext;
    /**
     * Fallback value for getMinDayByUserbillMap when the map has no dated day with bills; it is
     * only set from outside.
     */
    public String minday;


    /**包含sectionBill和正常的userbill*/
    public List<UserBill> respBillLists;

    /**
     * The insertion order of this LinkedHashMap is the order in which days appear in
     * respBillLists. It stays null after the context-only constructor until addData, alterData or
     * deleteAccountitem creates it.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>> bill_map;
    /**
     * Defaults to 5 and is only stored and returned by this class.
     */
    public int apiday = 5;
    /**
     * When true, getAllUseBill counts every bill in the day totals; when false, it counts only
     * bills whose uid matches the current user.
     */
    private boolean isHistoryModel;
    /**
     * When true, expenses that are reimbursed and confirmed still count toward the daily cost.
     */
    private boolean isHistoryModelBaoXiaoHad;

    /**
     * bill_map is left null here, so getBill_map hands out a fresh empty map until a change method
     * builds one.
     */
    public AccountDetailModel(Context context) {
        mContext = context;
        respBillLists = new ArrayList<>();
    }

    /**
     * The history flags are still false while this runs, so the first list's totals count only the
     * current user's bills and leave out confirmed reimbursed costs.
     */
    public AccountDetailModel(List<UserBill> respBillLists, Context context) {
        this.respBillLists = respBillLists;
        this.mContext = context;
        refreshFirstList();
    }

    public LinkedHashMap<SectionUserBill, List<UserBill>> getBill_map() {
        // The empty map made for a null field is not stored, so anything put into it is lost.
        return bill_map == null ? new LinkedHashMap<SectionUserBill, List<UserBill>>() : bill_map;
    }

    /**
     * SectionUserBill has no equality of its own, so the key of a day is found by its date string;
     * a new key is made when the day is not in the map.
     */
    private SectionUserBill getDayKey(LinkedHashMap<SectionUserBill, List<UserBill>> origin, String datestr) {
        for (SectionUserBill key : origin.keySet()) {
            if (key != null && datestr.equals(key.getClientSelfUserDate())) {
                return key;
            }
        }
        SectionUserBill key = new SectionUserBill();
        key.setClientSelfUserDate(datestr);
        return key;
    }

    /**
     * Returns the earliest day that has at least one bill and a non-empty date. Because the keys
     * are fixed-width "yyyyMMdd" digit strings, plain string sorting matches calendar order, so
     * the first element after sorting is the oldest day. It falls back to minday for a null map,
     * an empty map, or a map with no such day.
     */
    public String getMinDayByUserbillMap(LinkedHashMap<SectionUserBill, List<UserBill>> thismap) {

        if (thismap != null && thismap.size() != 0) {
            List<String> min = new ArrayList<>();
            for (SectionUserBill key : thismap.keySet()) {
                List<UserBill> eList = thismap.get(key);
                if (eList != null && eList.size() > 0 && StringUtil.isNotEmpty(key.getClientSelfUserDate()) && StringUtil.isNotEmpty(key.getClientSelfUserDate())) {
                    min.add(key.getClientSelfUserDate());
                }
            }

            Collections.sort(min);
            if (min.size() > 0) {
                return min.get(0);
            }
        }
        return minday;
    }



    public int getApiday() {
        return apiday;
    }

    public void setApiday(int apiday) {
        this.apiday = apiday;
    }

    public void setHistoryModelBaoXiaoHad(boolean historyModelBaoXiaoHad) {
        isHistoryModelBaoXiaoHad = historyModelBaoXiaoHad;
    }

    public void setHistoryModel(boolean historyModel) {
        isHistoryModel = historyModel;
    }

    /**
     * The map must be built first because the flat list is derived from it. This path does not
     * sort days; they keep the order of their first bill in the input.
     */
    private void refreshFirstList() {
        //重新整理成map结构
        bill_map = getHashMapBill(respBillLists);
        //把map结构的变成list
        respBillLists = getAllUseBill(bill_map);
    }

    /**
     * Only bills of ClientSelfUserType 0 with a positive cash_time are kept, and all other bills
     * are dropped. The method also assigns the bill_map field directly, so the field is replaced
     * even before the return value is stored.
     */
    private LinkedHashMap<SectionUserBill, List<UserBill>> getHashMapBill(List<UserBill> list) {
        bill_map = new LinkedHashMap<>();
        String datestr;
        for (UserBill bill : list) {
            //收入 支出类型为0
            if (bill.getClientSelfUserType() != 0) {
                continue;
            }

            if (bill.getCash_time() > 0) {
                datestr = DateHelper.formatTime(bill.getCash_time().longValue(), "yyyyMMdd");
                SectionUserBill key = getDayKey(bill_map, datestr);
                // Keys are matched by date, so bills from the same day share one list. A bill that
                // list already contains is not added twice.
                if (bill_map.containsKey(key)) {
                    List<UserBill> eList = bill_map.get(key);
                    if (!eList.contains(bill)) {
                        eList.add(bill);
                    }
                } else {
                    List<UserBill> eList = new ArrayList<>();
                    eList.add(bill);
                    bill_map.put(key, eList);
                }
            }
        }
        return bill_map;
    }


    public List<UserBill> getRespBillLists() {
        return respBillLists;
    }

    public String getMinday() {
        return minday;
    }

    public void setMinday(String minday) {
        this.minday = minday;
    }

    //在第一个位置增加一个
    public void addData(UserBill userBill) {
        if (userBill != null) {

            //重新整理成列表结构然后存入成员变量
            if (bill_map == null) {
                bill_map = new LinkedHashMap<>();
            }

            // This one-element list is only used when the bill's day is not yet in the map.
            List<UserBill> billList = new ArrayList<UserBill>();
            billList.add(userBill);
            String datestr = DateHelper.formatTime(userBill.getCash_time().longValue(), "yyyyMMdd");
            SectionUserBill key = getDayKey(bill_map, datestr);
            if (bill_map.get(key) != null) {
                bill_map.get(key).add(0, userBill);
            } else {
                bill_map.put(key, billList);
            }

            bill_map = getPaiXunBillMap(bill_map);
            respBillLists = getAllUseBill(bill_map);
        }

    }

    //修改userbill
    public void alterData(UserBill userBill) {
        UserBill oldBill = getUserBill_id(bill_map, userBill.getId());
        if (userBill != null && oldBill != null) {

            //重新整理成列表结构然后存入成员变量
            if (bill_map == null) {
                bill_map = new LinkedHashMap<>();
            }

            bill_map = getAllUserBillIfAlter(bill_map, userBill, oldBill);
            bill_map = getPaiXunBillMap(bill_map);
            respBillLists = getAllUseBill(bill_map);
        }

    }



    //删除accountitem  账单明细  不包含section部分
    public void deleteAccountitem(long id) {
        UserBill deleteuserbill = null;
        for (int size = 0; size < respBillLists.size(); size++) {
            if (respBillLists.get(size).getId() != null&&id==  respBillLists.get(size).getId()) {
                deleteuserbill = respBillLists.get(size);
                break;
            }
        }

        //重新整理成列表结构然后存入成员变量
        if (deleteuserbill != null) {

            if (bill_map == null) {
                bill_map = new LinkedHashMap<>();
            }
            bill_map = getAllUserBillIfDelete(bill_map, deleteuserbill);
            respBillLists = getAllUseBill(bill_map);
        }
    }

    //删除userbill
    public LinkedHashMap<SectionUserBill, List<UserBill>> getAllUserBillIfDelete(LinkedHashMap<SectionUserBill, List<UserBill>> origin, UserBill deleteuserbill) {
        String datestr = DateHelper.formatTime(deleteuserbill.getCash_time().longValue(), "yyyyMMdd");

        List<UserBill> eList = origin.get(getDayKey(origin, datestr));
        if (eList != null) {
            Iterator<UserBill> it = eList.iterator();
            while (it.hasNext()) {
                if (it.next().getId().longValue() == deleteuserbill.getId().longValue()) {
                    it.remove();
                    break;
                }

            }

        }
        return origin;
    }


    //获取userbill
    public UserBill getUserBill_id(LinkedHashMap<SectionUserBill, List<UserBill>> origin, Long userbillId) {
        try {
            for (Object date_str : origin.keySet()) {
                List<UserBill> entity_list = origin.get(date_str);
                if (entity_list != null && entity_list.size() > 0) {
                    for (int j = 0; j < entity_list.size(); j++) {
                        if (userbillId.longValue() == entity_list.get(j).getId().longValue()) {
                            return entity_list.get(j);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a new map with keys in reverse order of their "yyyyMMdd" dates, which puts the
     * newest day first. Null keys and days with no bills are left out.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>> getPaiXunBillMap(LinkedHashMap<SectionUserBill, List<UserBill>> origin) {
        LinkedHashMap<SectionUserBill, List<UserBill>> result = new LinkedHashMap<SectionUserBill, List<UserBill>>();
        List<SectionUserBill> key_list = new ArrayList<SectionUserBill>();
        for (SectionUserBill key : origin.keySet()) {
            List<UserBill> eList = origin.get(key);
            if (eList != null && eList.size() > 0) {
                if (key == null) {
                    continue;
                }
                key_list.add(key);
            }
        }
        // Compares the date strings in reverse, so the larger "yyyyMMdd" value, which is the newer
        // day, comes first.
        Collections.sort(key_list, (a, b) -> b.getClientSelfUserDate().compareTo(a.getClientSelfUserDate()));
        for (int i = 0; i < key_list.size(); i++) {
            // Each day keeps its list object from origin, so later edits to these lists show in
            // both maps.
            result.put(key_list.get(i), origin.get(key_list.get(i)));
        }
        return result;

    }

    //获取总的列表
    public List<UserBill> getAllUseBill(LinkedHashMap<SectionUserBill, List<UserBill>> origin) {
        List<UserBill> list = new ArrayList<>();
        try {
            // The current user is read once per flatten and compared against each bill's uid.
            UserInfo info = UserInfoUtil.getInstance().getUserInfo();
            for (Object date_str : origin.keySet()) {
                List<UserBill> entity_list = origin.get(date_str);
                double net_cost = 0;//每日的总花费
                double net_income = 0;
                if (entity_list != null && entity_list.size() > 0) {

                    int E_list_size = entity_list.size();
                    for (int j = 0; j < E_list_size; j++) {
                        UserBill billd = entity_list.get(j);
                        if (isHistoryModel || info.getUid().longValue() == billd.getUid().longValue()) {//只显示自己在总概览中新增的


                            // Direction 0 adds to the cost, and any other direction adds to the
                            // income.
                            if (billd.getDirection() == 0) {
                                //非报销
                                if (isHistoryModelBaoXiaoHad || !isBaoxiaoHad(billd)) {
                                    net_cost = net_cost + billd.getCash();
                                }
                            } else {
                                //入账 计入入账
                                net_income = net_income + billd.getCash();
                            }
                        }

                    }

                    //sectionbill
                    list.add(new UserBill(1, ((SectionUserBill) date_str).getClientSelfUserDate(), net_cost, net_income));
                    list.addAll(entity_list);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }


    //修改
    public LinkedHashMap<SectionUserBill, List<UserBill>> getAllUserBillIfAlter(LinkedHashMap<SectionUserBill, List<UserBill>> origin, UserBill newuserbill, UserBill olduserbill) {
        String nowDateStr = DateHelper.formatTime(newuserbill.getCash_time().longValue(), "yyyyMMdd");

        String oldDateStr = DateHelper.formatTime(olduserbill.getCash_time().longValue(), "yyyyMMdd");
        SectionUserBill nowKey = getDayKey(origin, nowDateStr);
        SectionUserBill oldKey = getDayKey(origin, oldDateStr);

        if (origin.get(nowKey) == null) {//新日期下没有账单
            List<UserBill> eList = new ArrayList<UserBill>();
            eList.add(newuserbill);
            origin.put(nowKey, eList);

            List<UserBill> eListnew = origin.get(oldKey);
            if (eListnew != null) {
                Iterator<UserBill> it = eListnew.iterator();
                while (it.hasNext()) {
                    if (it.next().getId().longValue() == olduserbill.getId().longValue()) {
                        it.remove();
                        break;
                    }

                }

            }


        } else {//新日期下已有账单
            //判断是否存在旧的UserBill
            boolean success = false;
            // Matching by id rather than by object means an edit that keeps the same day replaces
            // the entry without moving it.
            for (int j = 0; j < origin.get(nowKey).size(); j++) {
                UserBill billd = origin.get(nowKey).get(j);
                if (billd.getId().longValue() == newuserbill.getId().longValue()) {
                    origin.get(nowKey).set(j, newuserbill);
                    success = true;
                    break;
                }
            }
            if (!success) {//旧的UserBill被当做新的UserBill
                origin.get(nowKey).add(0, newuserbill);

                //删除在原来旧的日期下的item;
                List<UserBill> eListnew = origin.get(oldKey);
                if (eListnew != null) {
                    Iterator<UserBill> it = eListnew.iterator();
                    while (it.hasNext()) {
                        if (it.next().getId().longValue() == olduserbill.getId().longValue()) {
                            it.remove();
                            break;
                        }

                    }

                }
            }
        }
        return origin;
    }


    /**
     * 是否是已报销并确认的账单
     */
    protected boolean isBaoxiaoHad(UserBill userBill) {
        return userBill.getBaoxiao_allow() == 1 && userBill.getBaoxiao_had() != null && userBill.getBaoxiao_had() == 1;
    }


}
