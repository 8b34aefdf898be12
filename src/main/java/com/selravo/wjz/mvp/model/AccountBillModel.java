/*
 * Holds a day-grouped list of bills as an ordered map from day sections to their bills, plus chart
 * lists and a month statistic kept for the view. A full load goes through setBill_map. A paged
 * load goes through addBillMap, which replaces same-day sections and re-sorts newest day first.
 * Single edits go through addDataForBill, deleteUserBillByBillId and alterDataForBill, which keep
 * each section's cost and income totals in step with its bills. Loads and newly created sections
 * take their expanded flag from the list_show_type preference, and sorting swaps in a new bill_map
 * object, so a map reference taken earlier stops reflecting later changes.
 */
package com.selravo.wjz.mvp.model;

import android.content.Context;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.logic.SPHelper;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.ExampleNewData;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountBillModel extends ViewModel {

    /**
     * Defaults to 10; within this class it is only read and written through getApiday and
     * setApiday.
     */
    public int apiday = 10;
    public String minday;//显示中最小的day
    private List<UserSheetInfoClass> linelistCashCost;//线图-Cost开销
    private List<UserSheetInfoClass> linelistCashIncome;//线图-Income收入

    private List<UserCatelogNameIconCount> pielistHomeHeadCost;//饼图-主页-cost
    private List<UserCatelogNameIconCount> pielistHomeHeadIncome;//饼图-主页-income

    /**
     * Created on the first call to getSettingExpand, from mContext.
     */
    private SPUtils spUtils;
    /**
     * Set through setStatClass and read as a public field; nothing in this class uses it.
     */
    public RespMonthStatClass statClass;
    /**
     * Iteration order is display order, newest day first after addBillMap or a new-day add. It
     * stays null until setBill_map or addBillMap, and while null, getBill_map hands out a fresh
     * empty map that is not stored.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>> bill_map;
    public Context mContext;
    /**
     * The context must stay usable for preference reads, since getSettingExpand builds SPUtils
     * from it on demand.
     */
    public AccountBillModel(Context context){
        this.mContext=context;
    }

    public List<UserSheetInfoClass> getLinelistCashCost() {
        // Lazily creates an empty list so callers never get null, even after a setter stored null;
        // the other three chart getters work the same way.
        if(linelistCashCost==null){
            linelistCashCost=new ArrayList<>();
        }
        return linelistCashCost;
    }

    public void setLinelistCashCost(List<UserSheetInfoClass> linelistCashCost) {
        this.linelistCashCost = linelistCashCost;
    }

    public List<UserSheetInfoClass> getLinelistCashIncome() {
        if(linelistCashIncome==null){
            linelistCashIncome=new ArrayList<>();
        }
        return linelistCashIncome;
    }

    public void setLinelistCashIncome(List<UserSheetInfoClass> linelistCashIncome) {
        this.linelistCashIncome = linelistCashIncome;
    }

    public List<UserCatelogNameIconCount> getPielistHomeHeadCost() {
        if(pielistHomeHeadCost==null){
            pielistHomeHeadCost=new ArrayList<>();
        }
        return pielistHomeHeadCost;
    }

    public void setPielistHomeHeadCost(List<UserCatelogNameIconCount> pielistHomeHeadCost) {
        this.pielistHomeHeadCost = pielistHomeHeadCost;
    }

    public List<UserCatelogNameIconCount> getPielistHomeHeadIncome() {
        if(pielistHomeHeadIncome==null){
            pielistHomeHeadIncome=new ArrayList<>();
        }
        return pielistHomeHeadIncome;
    }

    public void setPielistHomeHeadIncome(List<UserCatelogNameIconCount> pielistHomeHeadIncome) {
        this.pielistHomeHeadIncome = pielistHomeHeadIncome;
    }

    /**
     * Incoming sections get their flags first, with type false so that by-day mode opens none.
     * Same-day old sections are then replaced, and everything is re-sorted because putAll appends
     * new keys at the end. minday comes from the incoming page only, and keeps its old value if
     * that page has no non-empty dated section.
     */
    public void addBillMap(LinkedHashMap<SectionUserBill, List<UserBill>> map){
        if(map==null){
            return;
        }
        // Creates the field here because getBill_map would otherwise return a throwaway map, and
        // the merged data would be lost.
        if(bill_map==null){
            bill_map = new LinkedHashMap<>();
        }
        setListShowTypeAndResetMap(false,map,false);
        putAllHashMapData(map);
        sortBillMapByTime();
        minday = setMinDayByUserbillMap(map);
        Log.logInfo("minday:" + minday);
    }

    // 合并新数据：先移除同一天的旧section，再全部放入
    private void putAllHashMapData(LinkedHashMap<SectionUserBill, List<UserBill>> map){
        // Only old sections holding at least one bill can be removed; empty old sections stay.
        List<SectionUserBill> oldkeys = new ArrayList<>();
        SectionUserBill tmpkey;
        List<UserBill> tmplist;
        for(SectionUserBill key : getBill_map().keySet()){
            tmplist = bill_map.get(key);
            if(tmplist!=null && tmplist.size()>0){
                oldkeys.add(key);
            }
        }

        // Only non-empty incoming sections trigger a replacement, though putAll below still adds
        // the empty ones.
        List<SectionUserBill> newkeys = new ArrayList<>();
        for(SectionUserBill key : map.keySet()){
            tmplist = map.get(key);
            if(tmplist!=null && tmplist.size()>0){
                newkeys.add(key);
            }
        }
        int newsize = newkeys.size();
        int oldsize = oldkeys.size();
        String date;
        List<SectionUserBill> removekeys = new ArrayList<>();
        // Matches by date string rather than by key object, so an old section for the same day is
        // dropped even though the incoming key is a different object. Example: old days A and B
        // plus incoming B and C leave old A with incoming B and C.
        for(int i=0;i<newsize;i++){
            date = newkeys.get(i).getClientSelfUserDate();
            for(int j=0;j<oldsize;j++){
                tmpkey = oldkeys.get(j);
                if(date.equals(tmpkey.getClientSelfUserDate())){
                    removekeys.add(tmpkey);
                }
            }
        }
        int removeSize = removekeys.size();
        // Both branches put all incoming entries; the removal step only runs first when a same-day
        // match exists.
        if(removeSize>0){
            for(int i=0;i<removeSize;i++){
                getBill_map().remove(removekeys.get(i));
            }
            getBill_map().putAll(map);
        }else{
            getBill_map().putAll(map);
        }

    }

    public void setStatClass(RespMonthStatClass statClass) {
        this.statClass = statClass;
    }

    /**
     * Never returns null, but while bill_map is null each call returns a new map, so writes to it
     * are not kept.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>> getBill_map() {
        return bill_map == null ? new LinkedHashMap<SectionUserBill, List<UserBill>>() : bill_map;
    }

    /**
     * Replaces the map as given, without sorting. minday comes from the new map, or stays
     * unchanged for a null or empty one. The mode is applied with type true, so by-day mode opens
     * the first section in iteration order.
     */
    public void setBill_map(LinkedHashMap<SectionUserBill, List<UserBill>> bill_map) {
        this.bill_map = bill_map;
        minday = setMinDayByUserbillMap(bill_map);
        /**
         * page 切换时，1.是否展开在此设置; 2 切换list展开合并 需调用reset方法设展现type
         * 初始化的时候 直接是第一个section展开； 切换list类型的时候再做处理
         */
        setListShowTypeAndResetMap(true, getBill_map(), false);

        Log.logInfo("minday:" + minday);
    }

    /**
     * With an empty list and the example flag set for this uid, loads demo sections: by child id
     * when sheetid is nonzero, otherwise passing only the uid. Once sections exist, the flag is
     * cleared, so a later empty list for that uid gets no demo data.
     */
    public void addExampleClassModel(long uid,long sheetid) {
        if(getBill_map().size()==0) {
            if (SPHelper.readExampleFlag(
                    MyApplication.getInstance().getAppContext(), String.valueOf(uid))) {
                if (sheetid != 0){
                    setBill_map(ExampleNewData.getInstance().getSectionBillsByChildId(uid,sheetid));
                } else {
                    setBill_map(ExampleNewData.getInstance().getSectionBillsBySheetId(uid));
                }

            }
        }else{
            SPHelper.saveExampleFlag(MyApplication.getInstance().getAppContext(),
                    String.valueOf(uid), false);
        }

    }

    /**
     * 重新设置数据模式 list 明细列表是否展开等等显示问题的设置
     */
    public void resetListShowType() {
        // With type and showonlyhead both true, expand-all mode reopens every section and by-day
        // mode reopens only the first.
        setListShowTypeAndResetMap(true, getBill_map(), true);
    }

    /**
     * page 切换时，1.是否展开在此设置; 2 切换list展开合并 需调用reset方法设展现type
     * 初始化的时候 直接是第一个section展开； 切换list 或者type的时候再做处理
     * @param type 如果是初始化的时候setData，直接是第一个展开的。
     * @param showonlyhead 展开全部模式下是否重新展开所有section
     */
    public void setListShowTypeAndResetMap(boolean type, LinkedHashMap<SectionUserBill, List<UserBill>> map, boolean showonlyhead) {
        // i counts entries in map order, so with type true only the first is expanded in mode 2.
        // Setting values outside 0 to 2 change nothing. In mode 0 flags are touched only when
        // showonlyhead is true, so other sections keep the value they arrived with.
        int i=0;
        switch (getSettingExpand()) {
            case 0:
                //展开全部
                if(showonlyhead) {
                    for (Map.Entry<SectionUserBill, List<UserBill>> entry : map.entrySet()) {
                        SectionUserBill key = entry.getKey();
                        key.setExpanded(true);
                    }
                }
                break;
            case 1:
                //折叠全部
                for (Map.Entry<SectionUserBill, List<UserBill>> entry : map.entrySet()) {
                    SectionUserBill key = entry.getKey();
                    key.setExpanded(false);

                }
                break;
            case 2:
                //折叠按天  没有userbilldatalist只有key，所以第一个为第一天时间
                for (Map.Entry<SectionUserBill, List<UserBill>> entry : map.entrySet()) {
                    SectionUserBill key = entry.getKey();
                    if (type && i == 0) {
                        key.setExpanded(true);
                    } else
                        key.setExpanded(false);
                    i++;
                }
                break;
        }



    }

    /**
     * Only computes the value; callers assign it. Collects the date strings of non-empty sections
     * and sorts them ascending, so the first is the smallest. For fixed-width yyyyMMdd strings, as
     * built in addDataForBill, text order equals day order. A null or empty map, or no usable
     * date, returns the current minday.
     */
    public String setMinDayByUserbillMap(LinkedHashMap<SectionUserBill, List<UserBill>> map){
        if(map==null ||map.size()==0) return  minday;
        List<UserBill> tmpList;
        List<String> numList=new ArrayList<>();
        for(SectionUserBill key : map.keySet()){
            tmpList = map.get(key);
            if(tmpList!=null && tmpList.size()>0 && StringUtil.isNotEmpty(key.getClientSelfUserDate()) && StringUtil.isNotEmpty(key.getClientSelfUserDate() ))
                numList.add(key.getClientSelfUserDate());
        }
        Collections.sort(numList);
        if(numList.size()>0)
        return numList.get(0);
        return minday;
    }

    public int getApiday() {
        return apiday;
    }

    public void setApiday(int apiday) {
        this.apiday = apiday;
    }

    public String getMinday() {
        return minday;
    }

    public void setMinday(String minday) {
        this.minday = minday;
    }


    /**
     * 修改数据
     * @param bill
     * @return 被删除的旧数据副本
     */
    public UserBill alterDataForBill(UserBill bill){
        // The old entry is removed first so its day's totals lose the old amount; the bill is then
        // filed under the day of its current cash_time. If the id is not found, the bill is still
        // added and null is returned.
        UserBill result = deleteUserBillByBillId(bill.getId());
        addDataForBill(bill);

        return result;
    }


    /**
     * 删除一条数据
     * @param billid
     * @return 被删除数据的副本，没找到时为null
     */
    public  UserBill deleteUserBillByBillId(long billid){
        // whilefalg ends the outer loop after a match, so iterator.next() is never called after
        // bill_map changed; calling it then would throw ConcurrentModificationException.
        boolean whilefalg=true;
        UserBill userbill=null;
        try {
            Iterator iterator=getBill_map().keySet().iterator();
            SectionUserBill aa=null;
            while (iterator.hasNext() && whilefalg){
                 aa=(SectionUserBill)iterator.next();
                List<UserBill> tmpUserBillList = bill_map.get(aa);
                if(tmpUserBillList!=null && tmpUserBillList.size()>0){
                    int size = tmpUserBillList.size();
                    UserBill tUserBill;
                    for(int j=0;j<size;j++){
                        tUserBill = tmpUserBillList.get(j);
                        if(billid==tUserBill.getId()){
                            //删除该条数据
                            userbill=new UserBill();
                            userbill.setId(tUserBill.getId());
                            userbill.setCash(tUserBill.getCash());
                            userbill.setBaoxiao_allow(tUserBill.getBaoxiao_allow());
                            userbill.setBaoxiao_had(tUserBill.getBaoxiao_had());
                            userbill.setDirection(tUserBill.getDirection());
                            userbill.setCash_time(tUserBill.getCash_time());
                            userbill.setUid(tUserBill.getUid());
                            userbill.setCatelog1(tUserBill.getCatelog1());
                            // A section whose only bill is removed is dropped whole, so its totals
                            // need no update. Otherwise direction 0 subtracts from cost and any
                            // other direction from income; a section with cost 30 losing a cost
                            // bill of 10 ends at 20.
                            if(1==size) bill_map.remove(aa);
                            else{
                                tmpUserBillList.remove(tUserBill);//删除后的集合
                                if(tUserBill.getDirection()==0){
                                    aa.setCost(aa.getCost() - tUserBill.getCash());
                                }else{
                                    aa.setIncome(aa.getIncome() - tUserBill.getCash());
                                }

                            }
                            whilefalg=false;
                            break;
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed; the method then returns whatever copy was
            // made, possibly null.
            e.printStackTrace();
        }
        return userbill;

    }

    /**
     * 增加数据
     * @param bill
     */
    public void addDataForBill(UserBill bill){
        // This yyyyMMdd key of the bill's time decides which section it joins.
        String tempBilldate = DateHelper.formatTime(bill.getCash_time(), "yyyyMMdd");

        if(getBill_map().size() == 0)   addUserBillIfBillMapNoThisDayData(bill, tempBilldate);
        else {
            List<SectionUserBill> list = new ArrayList<>();
            SectionUserBill sectionUserBill;
            int k = 0;
            // This pass only notes whether the day exists and collects the keys; the next loop
            // finds the first matching key.
            for (Map.Entry<SectionUserBill, List<UserBill>> entry : getBill_map().entrySet()) {
                if(entry.getKey().getClientSelfUserDate().equalsIgnoreCase(tempBilldate)){
                    k = 1;
                }
                list.add(entry.getKey());
            }

            if (k==1) {
                sectionUserBill=null;
                for (int i = 0,tmpSize=list.size(); i < tmpSize; i++) {
                    if (tempBilldate.equalsIgnoreCase(
                            list.get(i).getClientSelfUserDate())) {
                        sectionUserBill = list.get(i);
                        break;
                    }
                }
                int position=-1;
                int size2=getBill_map().get(sectionUserBill).size();

                // Bills stay newest first: the new bill goes before the first bill with an earlier
                // cash_time, or at the end. Example: times 500, 300 plus 400 give 500, 400, 300,
                // and plus 100 give 500, 300, 100. An equal time lands after the existing equal
                // ones.
                for(int j=0;j<size2;j++){
                    UserBill dbill=getBill_map().get(sectionUserBill).get(j);
                    if(bill.getCash_time() > dbill.getCash_time()){
                        position=j;
                        break;
                    }
                }
                if(position != -1){
                    getBill_map().get(sectionUserBill).add(position, bill);
                }else{
                    getBill_map().get(sectionUserBill).add(bill);
                }

                // Direction 0 counts as cost, any other value as income, matching
                // deleteUserBillByBillId.
                if (bill.getDirection() == 0) {
                    sectionUserBill.setCost(sectionUserBill.getCost() + bill.getCash());
                } else {
                    sectionUserBill.setIncome(sectionUserBill.getIncome() + bill.getCash());
                }

            } else {
                // put appends the new day at the end, so the map is re-sorted to keep newest day
                // first.
                addUserBillIfBillMapNoThisDayData(bill, tempBilldate);
                sortBillMapByTime();
            }
        }
    }



    //排序list
    private void sortBillMapByTime(){
        // Builds a new map because LinkedHashMap keeps insertion order and cannot be reordered in
        // place. Sections with null or empty bill lists are dropped by this rebuild.
        LinkedHashMap<SectionUserBill, List<UserBill>> map = new LinkedHashMap<>();
        List<SectionUserBill> list=new ArrayList<>();
        List<UserBill> tmpList;
        for(SectionUserBill key : getBill_map().keySet()){
            tmpList = bill_map.get(key);
            if(tmpList!=null && tmpList.size()>0){
                list.add(key);
            }
        }
        Collections.sort(list, new Comparator<SectionUserBill>() {
            @Override
            public int compare(SectionUserBill lhs, SectionUserBill rhs) {
            return rhs.getClientSelfUserDate().compareToIgnoreCase(lhs.getClientSelfUserDate()); //大对象在前
            }


        });
        for(int i=0;i<list.size();i++){
            map.put(list.get(i),bill_map.get(list.get(i)));
        }
        bill_map=map;
    }

    /**
     * @param userBill
     * @param mSectionBillDate
     *            当没有这天的数据，那么需要添加上head
     */
    public void addUserBillIfBillMapNoThisDayData(UserBill userBill, String mSectionBillDate) {
        // The new section starts open only in expand-all mode, and its cost or income is just this
        // bill's cash. put appends it last, so a map with other days needs sorting afterwards, as
        // addDataForBill does.
        SectionUserBill sectionUserBill = new SectionUserBill();
        sectionUserBill.setClientSelfUserDate(mSectionBillDate);
        if (getSettingExpand() == 0) {
            sectionUserBill.setExpanded(true);
        } else {
            sectionUserBill.setExpanded(false);
        }
        if (userBill.getDirection() == 0) {
            sectionUserBill.setCost(userBill.getCash());
        } else {
            sectionUserBill.setIncome(userBill.getCash());
        }
        List<UserBill> billdatalist = new ArrayList<>();
        billdatalist.add(userBill);
        getBill_map().put(sectionUserBill, billdatalist);
    }


    /**
     * @return 列表展开方式设置：0 展开全部，1 折叠全部，2 按天折叠
     */
    public int getSettingExpand() {
        // Read on every call, so a changed preference applies the next time a mode is used; a
        // missing value counts as 0, expand all.
        if(spUtils==null) spUtils=new SPUtils(mContext);
        return spUtils.get("list_show_type", Integer.valueOf(0)).intValue();
    }

    public void clearExampleItem() {
        try{
        List<UserBill> billlist=null;
        int size=0;
        UserBill bill;
        // The iterator's own remove is what allows dropping entries inside this loop without
        // ConcurrentModificationException.
        Iterator<SectionUserBill> iterator=getBill_map().keySet().iterator();
        while(iterator.hasNext()){
            SectionUserBill key=iterator.next();
            billlist=getBill_map().get(key);
            if(billlist!=null && billlist.size()>0){
                size=billlist.size();
                for(int i=0;i<size;i++){
                    bill=billlist.get(i);
                    // One example bill drops its whole section, and the inner loop stops since
                    // that section is gone.
                    if(bill.isExample()){
                        //两次蓝色删除全部（不用考虑费用和收入蓝色条被删除了）
                        iterator.remove();
                        break;
                    }
                }
            }

        }
        }catch (Exception e){
            // Errors are printed and ignored, leaving any sections already removed.
            e.printStackTrace();
        }

    }


}
