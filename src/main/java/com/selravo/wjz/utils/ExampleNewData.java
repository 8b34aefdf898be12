/*
 * Builds demo data for the app's example sheets from the bundled sample.json asset. Gson parses
 * the asset into a map from string keys to SampleDTO. Each public method picks one entry and turns
 * its children or bills into view or database models flagged as examples. It then groups, sums or
 * sorts them for display, with day grouping done through a yyyyMMdd key from DateHelper. The two
 * bill-section methods share sortSectionsByDate, and the travel and category-count methods share
 * cachedSample, which whichever of them runs first loads from the entry keyed "3". Exceptions are
 * caught and printed, so callers get null, an empty result or a partly filled one instead of a
 * throw.
 */
package com.selravo.wjz.utils;

import com.lanrovan.wjz.tool.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.model.database.UserSheetCatelogNameIconCostClass;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.model.view.SampleDTO;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.model.view.VUserSheetChild;
import com.selravo.wjz.mvp.PresenterController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 读取例子数据
 */
public class ExampleNewData {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static ExampleNewData instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * private constructor keeps other code from making more.
     */
    public static ExampleNewData getInstance() {
        if (instance == null) instance = new ExampleNewData();
        return instance;
    }

    private ExampleNewData() {
    }

    /**
     * Parsed entry keyed "3", read by both getTravelSheetChildSamples and
     * getCatelogCountsByChildId. It is never cleared once set; if the asset reads as empty it
     * stays null and the next call tries to load it again.
     */
    private SampleDTO cachedSample;
    
    /**
     * Returns a flat list for a sectioned view: each day key string is followed by the
     * InvestmentCostIncomeClass rows for that day, built from the children of the entry keyed
     * "10". Null comes back when the asset is empty or any step throws, such as a missing key or a
     * value that is not a number.
     */
    public List<Object> getInvestmentCostIncomeSamples() {
        List<Object> lists = null;
        try {
            // The asset is read and parsed again on every call; nothing from this method is
            // cached.
            String data = FileUtil.getInstance().readAsset("sample.json");
            if (StringUtil.isNotEmpty(data)) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic HashMap<String, SampleDTO>
                // type, so Gson builds SampleDTO values instead of plain maps.
                Type type = new TypeToken<HashMap<String, SampleDTO>>() { // 传入data的类型
                }.getType();
                Map<String, SampleDTO> sheetExamples = gson.fromJson(data, type);
                // A missing "10" key gives null here, the next line throws, and the catch turns
                // that into a null result.
                SampleDTO sampleDTO = sheetExamples.get("10");
                int length = sampleDTO.getListUserSheetChild().size();
                List<InvestmentCostIncomeClass> listTmp = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    SampleDTO.SampleUserSheetChild sampleUserSheetChild = sampleDTO.getListUserSheetChild().get(i);
                    VUserSheetChild child = sampleUserSheetChild.getUserSheetChild();
                    InvestmentCostIncomeClass bean = new InvestmentCostIncomeClass();
                    bean.setName(child.getName());
                    bean.setUser_sheet_child_id(child.getId());
                    bean.setTime(child.getCreated());
                    // middleValue is the cost, and rightValue is added to it to make income:
                    // middle "100" and right "20" give cost 100 and income 120. Double.parseDouble
                    // throws on null or non-numeric text.
                    double cost = Double.parseDouble(sampleUserSheetChild.getMiddleValue());
                    double income = Double.parseDouble(sampleUserSheetChild.getRightValue());
                    bean.setIncome(income + cost);
                    bean.setCost(cost);
                    bean.setExample(true);
                    listTmp.add(bean);
                }
                // LinkedHashMap keeps days in the order their first row appears in the sample, so
                // this output is not sorted by date.
                LinkedHashMap<String, List<InvestmentCostIncomeClass>> map = new LinkedHashMap<String, List<InvestmentCostIncomeClass>>();
                for (int i = 0; i < listTmp.size(); i++) {
                    InvestmentCostIncomeClass bean = listTmp.get(i);

                    // The key is the day in yyyyMMdd form, so rows on the same day share one group
                    // whatever their time of day.
                    String year_month = DateHelper.formatTime(bean.getTime(), "yyyyMMdd");
                    // For a day already seen, the existing list is extended in place; the put
                    // stores that same list again.
                    if (map.get(year_month) != null) {
                        List<InvestmentCostIncomeClass> list = map.get(year_month);
                        list.add(bean);
                        map.put(year_month, list);
                    } else {
                        List<InvestmentCostIncomeClass> list = new ArrayList<InvestmentCostIncomeClass>();
                        list.add(bean);
                        map.put(year_month, list);
                    }
                }
                // Each group adds its key string and then its rows, so the list mixes String and
                // bean elements and callers must check each element's type.
                lists = new ArrayList<Object>();
                Set<Map.Entry<String, List<InvestmentCostIncomeClass>>> entry = map.entrySet();
                for (Map.Entry<String, List<InvestmentCostIncomeClass>> entry1 : entry) {
                    if (entry1.getValue() != null && entry1.getValue().size() > 0) {
                        lists.add(entry1.getKey());
                        lists.addAll(entry1.getValue());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lists;
    }
    
    /**
     * 某本账 的 欠债还钱例子
     */
    public List<Object> getBorrowingBillSamples() {
        // Same flow as the investment samples, but it uses the entry keyed "6" and groups
        // BorrowingBillClass rows by their created day. Null is returned when the asset is empty
        // or any step throws.
        List<Object> lists = null;
        try {
            String data = FileUtil.getInstance().readAsset("sample.json");
            if (StringUtil.isNotEmpty(data)) {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, SampleDTO>>() { // 传入data的类型
                }.getType();
                Map<String, SampleDTO> sheetExamples = gson.fromJson(data, type);
                SampleDTO sampleDTO = sheetExamples.get("6");
                int length = sampleDTO.getListUserSheetChild().size();
                List<BorrowingBillClass> listTmp = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    SampleDTO.SampleUserSheetChild sampleUserSheetChild = sampleDTO.getListUserSheetChild().get(i);
                    VUserSheetChild child = sampleUserSheetChild.getUserSheetChild();
                    BorrowingBillClass bean = new BorrowingBillClass();
                    bean.setId(child.getId());
                    bean.setMemberName(child.getName());
                    bean.setBg_image(child.getBg_image());
                    bean.setCreated(child.getCreated());
                    // leftValue feeds setBenjin, rightValue feeds setAmount and middleValue feeds
                    // setLixi, each parsed as a double with no arithmetic between them.
                    bean.setBenjin(Double.parseDouble(sampleUserSheetChild.getLeftValue()));
                    bean.setAmount(Double.parseDouble(sampleUserSheetChild.getRightValue()));
                    bean.setLixi(Double.parseDouble(sampleUserSheetChild.getMiddleValue()));
                    bean.setExample(true);
                    listTmp.add(bean);
                }
                LinkedHashMap<String, List<BorrowingBillClass>> map = new LinkedHashMap<String, List<BorrowingBillClass>>();
                for (int i = 0; i < listTmp.size(); i++) {
                    BorrowingBillClass bean = listTmp.get(i);

                    // Grouping uses the created time copied from the child, giving one header per
                    // yyyyMMdd day in first-seen order.
                    String year_month = DateHelper.formatTime(bean.getCreated(), "yyyyMMdd");
                    if (map.get(year_month) != null) {
                        List<BorrowingBillClass> list = map.get(year_month);
                        list.add(bean);
                        map.put(year_month, list);
                    } else {
                        List<BorrowingBillClass>  list = new ArrayList<BorrowingBillClass> ();
                        list.add(bean);
                        map.put(year_month, list);
                    }
                }
                lists = new ArrayList<Object>();
                Set<Map.Entry<String, List<BorrowingBillClass>>> entry = map.entrySet();
                for (Map.Entry<String, List<BorrowingBillClass>> entry1 : entry) {
                    if (entry1.getValue() != null && entry1.getValue().size() > 0) {
                        lists.add(entry1.getKey());
                        lists.addAll(entry1.getValue()) ;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lists;
    }

    /**
     * Builds one TravelSheetChildModel per child of the cached "3" entry, with a time span and
     * per-category costs taken from that child's bills. If cachedSample is still null, or anything
     * throws, the catch sets the result to null, so callers never get a half-built list.
     */
    public List<TravelSheetChildModel> getTravelSheetChildSamples() {
        List<TravelSheetChildModel> lists = null;
        try {
            // The asset is parsed only while cachedSample is null; later calls reuse the stored
            // entry without reading it again.
            if(cachedSample == null) {
                String data = FileUtil.getInstance().readAsset("sample.json");
                if (StringUtil.isNotEmpty(data)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<HashMap<String, SampleDTO>>() { // 传入data的类型
                    }.getType();
                    Map<String, SampleDTO> sheetExamples = gson.fromJson(data, type);
                    cachedSample = sheetExamples.get("3");
                }
            }
            lists = new ArrayList<TravelSheetChildModel>() ;
            int length = cachedSample.getListUserSheetChild().size();
            for (int i = 0 ; i < length; i++){
                SampleDTO.SampleUserSheetChild sampleUserSheetChild = cachedSample.getListUserSheetChild().get(i);
                VUserSheetChild child = sampleUserSheetChild.getUserSheetChild();
                TravelSheetChildModel model = new TravelSheetChildModel();
                // The uid comes from the current user, not from the sample, so every model carries
                // the logged-in user's id.
                model.setUid(UserInfoUtil.getInstance().getUid());
                model.setSheet_child_id(child.getId());
                model.setName(child.getName());
                model.setFinished(child.getFinished());
                model.setPic(child.getBg_image());
                // rightValue is parsed as a long count and leftValue as the total cost;
                // Long.parseLong throws on decimal text such as "3.0".
                model.setCount(Long.parseLong(sampleUserSheetChild.getRightValue()));
                model.setCostAll(Double.parseDouble(sampleUserSheetChild.getLeftValue()));

                int size_bill = sampleUserSheetChild.getListBill().size();
                // The span starts at the child's created time and is pulled back to the earliest
                // bill time. endTime starts at 0 and rises to the latest bill time, so a child
                // with no bills keeps endTime 0.
                long startTime = child.getCreated() ;
                long endTime = 0 ;
                List<UserSheetCatelogNameIconCostClass> lists_costs = new ArrayList<UserSheetCatelogNameIconCostClass>();
                Map<Long, UserSheetCatelogNameIconCostClass> costMap = new HashMap<Long, UserSheetCatelogNameIconCostClass>();
                for (int j = 0; j < size_bill; j++) {
                    UserBill bill = sampleUserSheetChild.getListBill().get(j);

                    // The start is lowered only while it is above 0. Example: created 500 with
                    // bills at 300 and 800 gives start 300 and end 800, while created 0 keeps
                    // start 0.
                    if (startTime > 0 && startTime > bill.getCash_time())
                        startTime = bill.getCash_time();

                    endTime = endTime < bill.getCash_time() ? bill.getCash_time() : endTime;

                    // Costs are summed per catelog1 id: the first bill of a category creates its
                    // entry and each later bill adds its cash to that entry.
                    if (costMap.get(bill.getCatelog1()) != null) {
                        UserSheetCatelogNameIconCostClass cost_temp = costMap.get(bill.getCatelog1());
                        cost_temp.setCatelog_cost(cost_temp.getCatelog_cost() + bill.getCash());
                        costMap.put(bill.getCatelog1(), cost_temp);
                    } else {
                        UserSheetCatelogNameIconCostClass cost_temp = new UserSheetCatelogNameIconCostClass();
                        cost_temp.setCatelog_cost(bill.getCash());

                        // Name and icon are looked up only when the presenter's sheet id is above
                        // 0; otherwise the entry holds just its cost. The catalog is used
                        // directly, so a null there throws and the whole result becomes null.
                        if (PresenterController.getInstance().getSheetId() > 0) {
                            UserSheetCatalogDb catalog = BillHelper.getCatalog(PresenterController.getInstance().getSheetId(), bill.getCatelog1());
                            cost_temp.setCatelog_name(catalog.getName());
                            cost_temp.setCatelog_icon(catalog.getIcon_code());
                        }
                        costMap.put(bill.getCatelog1(), cost_temp);
                    }
                }
                // 数据格式化
                Set<Long> keys = costMap.keySet();
                // HashMap iteration order is arbitrary; the sort below sets the final order.
                for (Long catelog_id : keys) {
                    lists_costs.add(costMap.get(catelog_id));
                }
                // Raw Comparator that casts each element and orders by catelog_cost from largest
                // to smallest.
                Comparator comparator = new Comparator() {

                    public int compare(Object arg0, Object arg1) {
                        return compareByCostDesc((UserSheetCatelogNameIconCostClass) arg0, (UserSheetCatelogNameIconCostClass) arg1);
                    }

                    // 按花费降序排列
                    public int compareByCostDesc(UserSheetCatelogNameIconCostClass user1, UserSheetCatelogNameIconCostClass user2) {
                        return new Double(user2.getCatelog_cost()).compareTo(new Double(user1.getCatelog_cost()));
                    }
                };
                Collections.sort(lists_costs, comparator);

                // 超过5个分类时，保留前4个，其余合并为“其他”
                int lenth_temp = lists_costs.size() ;
                // Lists of five or fewer categories are kept whole. With seven categories costing
                // 50, 40, 30, 20, 10, 5 and 1, the first four stay and the rest sum to 16 in one
                // "其他" entry with icon "unkown", for five entries in all.
                if (lenth_temp > 5) {
                    List<UserSheetCatelogNameIconCostClass> lists_costs_temp = new ArrayList<UserSheetCatelogNameIconCostClass>();
                    double cash = 0;
                    UserSheetCatelogNameIconCostClass temp = new UserSheetCatelogNameIconCostClass();
                    for (int j = 0; j < lenth_temp; j++) {
                        // An index above 3 means the fifth entry onward, and all of these fold
                        // into the merged total.
                        if (j > 3) {
                            cash += lists_costs.get(j).getCatelog_cost();
                        } else {
                            lists_costs_temp.add(lists_costs.get(j));
                        }
                    }
                    temp.setCatelog_cost(cash);
                    temp.setCatelog_name("其他");
                    temp.setCatelog_icon("unkown");
                    lists_costs_temp.add(temp);
                    lists_costs = lists_costs_temp;
                }
                model.setStartTime(startTime);
                model.setEndTime(endTime);
                // The model holds the sorted and possibly merged category list, not the raw
                // per-bill data.
                model.setLists(lists_costs);
                model.setExample(true);
                lists.add(model) ;
            }
        } catch (Exception e) {
            e.printStackTrace();
            lists = null;
        }
        return lists ;
    }

    /**
     * Returns per-category totals for the child with the given id in the cached "3" entry, with
     * the largest cash first. Each total is written onto the summary object that
     * UserSheetCatalogService returns for its category. The list starts empty and is still
     * returned after an exception, so it may hold only the entries added before the failure.
     */
    public List<UserCatelogNameIconCount>  getCatelogCountsByChildId(long child_id) {
       List<UserCatelogNameIconCount> lists = new ArrayList<UserCatelogNameIconCount>();
        try {
            // Shares the lazy load with getTravelSheetChildSamples; a null cachedSample after this
            // block throws below and leaves the list empty.
            if(cachedSample == null) {
                String data = FileUtil.getInstance().readAsset("sample.json");
                if (StringUtil.isNotEmpty(data)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<HashMap<String, SampleDTO>>() { // 传入data的类型
                    }.getType();
                    Map<String, SampleDTO> sheetExamples = gson.fromJson(data, type);
                    cachedSample = sheetExamples.get("3");
                }
            }
            int length = cachedSample.getListUserSheetChild().size() ;
            List<UserBill> childBills = null ;
            // Every child is scanned without stopping, so if several children share child_id the
            // last one's bills are used; with no match childBills stays null and the result is
            // empty.
            for (int i = 0 ; i < length ; i++) {
                SampleDTO.SampleUserSheetChild sampleUserSheetChild = cachedSample.getListUserSheetChild().get(i);
                VUserSheetChild child = sampleUserSheetChild.getUserSheetChild();
                childBills = child_id == child.getId()?sampleUserSheetChild.getListBill():childBills;
            }

                if (childBills != null && childBills.size() != 0) {
                    Map<Long, UserSheetInfoClass> map = new HashMap<Long, UserSheetInfoClass>();
                    int length_temp = childBills.size();
                    for (int i = 0; i < length_temp; i++) {
                        UserBill sheet = childBills.get(i);
                        // Bills are grouped by catelog1 with their cash summed, and each aggregate
                        // gets the current uid and direction 0.
                        Long catelog_id = sheet.getCatelog1();// 分类一，数据库id
                        if (map.get(catelog_id) != null) {
                            UserSheetInfoClass temp = map.get(catelog_id);
                            temp.setCash(temp.getCash() + sheet.getCash());
                            map.put(catelog_id, temp);
                        } else {
                            UserSheetInfoClass info = new UserSheetInfoClass();
                            info.setCatelog1(sheet.getCatelog1());
                            info.setCash(sheet.getCash());
                            info.setUid(UserInfoUtil.getInstance().getUid());
                            info.setDirection((short) 0);
                            map.put(catelog_id, info);
                        }
                    }
                    List<UserSheetInfoClass> lists1 = new ArrayList<UserSheetInfoClass>();
                    Set<Long> keys = map.keySet();
                    for (Long catelog_id : keys) {
                        lists1.add(map.get(catelog_id));
                    }
                    // Orders the aggregates by cash, largest first, using the same raw-cast
                    // pattern as the travel cost sort.
                    Comparator comparator = new Comparator() {
                        public int compare(Object arg0, Object arg1) {
                            return compareByCashDesc((UserSheetInfoClass) arg0, (UserSheetInfoClass) arg1);
                        }

                        // 按金额降序排序
                        public int compareByCashDesc(UserSheetInfoClass user1, UserSheetInfoClass user2) {
                            return new Double(user2.getCash()).compareTo(new Double(user1.getCash()));
                        }
                    };
                    // 按照金额排序
                    Collections.sort(lists1, comparator);
                    if (lists1 != null && lists1.size() > 0) {
                        length_temp = lists1.size();
                        for (int i = 0; i < length_temp; i++) {
                            UserSheetInfoClass user = lists1.get(i);
                            // The service's summary object is filled with this category's id,
                            // count, cash and uid and marked as cost. If the service returns null,
                            // the next line throws and the remaining categories are dropped.
                            UserCatelogNameIconCount sheet = UserSheetCatalogService.getInstance().getCatalogSummary(user.getCatelog1());
                            sheet.setCatelogId(user.getCatelog1());
                            sheet.setCount(user.getCount());
                            sheet.setCash(user.getCash());
                            sheet.setUId(user.getUid());
                            sheet.setIsCost(true);
                            lists.add(sheet);
                        }
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lists ;
    }

    /**
     * Groups the bills of the entry whose key equals sheet_id into day sections, each with cost
     * and income totals, and returns them with the latest day first. An unknown sheet id or an
     * empty bill list returns an empty map without sorting.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>>  getSectionBillsBySheetId(long sheet_id) {
        LinkedHashMap<SectionUserBill, List<UserBill>> map = new LinkedHashMap<SectionUserBill, List<UserBill>>();
        try {
            String data = FileUtil.getInstance().readAsset("sample.json");
            if (StringUtil.isNotEmpty(data)) {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, SampleDTO>>() { // 传入data的类型
                }.getType();
                Map<String, SampleDTO> sheetExamples = gson.fromJson(data, type);
                // The id is turned into its decimal string to match the JSON map keys.
                SampleDTO sampleDTO1 = sheetExamples.get(String.valueOf(sheet_id));
                if(sampleDTO1 == null) return  map ;
                List<UserBill> list = sampleDTO1.getListBill();
                if(list == null || list.size() == 0)  return  map ;
                int length = list.size() ;
                LinkedHashMap<String, List<UserBill>> map_fenzu = new LinkedHashMap<String, List<UserBill>>();
                for(int i = 0 ; i < length ; i ++){
                    UserBill bill = list.get(i) ;
                    // Each call parses fresh bill objects, so setting uid and the example flag
                    // changes only this call's copies.
                    bill.setUid(UserInfoUtil.getInstance().getUid()) ;
                    bill.setExample(true);
                    // Bills are bucketed by the yyyyMMdd day of cash_time; the bucket map keeps
                    // first-seen order until sortSectionsByDate reorders it.
                    String year_month = DateHelper.formatTime(bill.getCash_time(), "yyyyMMdd");
                    if (map_fenzu.get(year_month) != null) {
                        List<UserBill> list_temp = map_fenzu.get(year_month);
                        list_temp.add(bill);
                        map_fenzu.put(year_month, list_temp);
                    } else {
                        List<UserBill> list_temp = new ArrayList<UserBill>();
                        list_temp.add(bill);
                        map_fenzu.put(year_month, list_temp);
                    }
                }
                Set<Map.Entry<String, List<UserBill>>> entry = map_fenzu.entrySet();
                for (Map.Entry<String, List<UserBill>> entry1 : entry) {
                    if (entry1.getValue() != null && entry1.getValue().size() > 0) {
                        // Each section is keyed by its day string and starts expanded, and its
                        // totals cover only that day's bills.
                        SectionUserBill sectionBill = new SectionUserBill() ;
                        sectionBill.setClientSelfUserDate(entry1.getKey());
                        sectionBill.setExpanded(true);
                        // Example: bills of 30 and 20 with direction 0, the 20 having baoxiao_had
                        // 1, plus 50 with direction 1 give cost 30 and income 50.
                        double cost = 0 ;
                        double income = 0 ;
                        for (int i = 0 ; i < entry1.getValue().size() ; i++){
                            UserBill bill =  entry1.getValue().get(i) ;
                            // direction 0 counts as cost and any other value as income. A cost is
                            // added unless baoxiao_had is 1. A baoxiao_had of 1 leaves the bill
                            // out of both totals.
                            if(bill.getDirection() == 0){
                                if(bill.getBaoxiao_had() == null || bill.getBaoxiao_had() != 1){
                                    cost += bill.getCash() ;
                                }
                            }else{
                                income += bill.getCash() ;
                            }
                        }
                        sectionBill.setCost(cost);
                        sectionBill.setIncome(income);
                        map.put(sectionBill,entry1.getValue()) ;
                    }
                }
            }
            // Sorting runs only after every section is built; an exception before this skips it,
            // and the map comes back in insertion order with the sections added so far.
            map = sortSectionsByDate(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map ;
    }

    /**
     * Same sectioning as getSectionBillsBySheetId, but over the bills of one child inside the
     * entry keyed by sheet_id. Each of those bills is also flagged as belonging to an example
     * child sheet.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>> getSectionBillsByChildId(long sheet_id,long child_id) {
        LinkedHashMap<SectionUserBill, List<UserBill>> map = new LinkedHashMap<SectionUserBill, List<UserBill>>();
        try {
            String data = FileUtil.getInstance().readAsset("sample.json");
            if (StringUtil.isNotEmpty(data)) {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, SampleDTO>>() { // 传入data的类型
                }.getType();
                Map<String, SampleDTO> sheetExamples = gson.fromJson(data, type);
                SampleDTO sampleDTO1 = sheetExamples.get(String.valueOf(sheet_id));
                if(sampleDTO1 == null) return  map ;

                int length1 = sampleDTO1.getListUserSheetChild().size() ;
                List<UserBill> childBills = null ;
                // Every child is checked, and the last one whose id equals child_id supplies the
                // bills; with no match an empty map is returned.
                for(int i = 0 ; i< length1 ; i++){
                    SampleDTO.SampleUserSheetChild  sampleChild = sampleDTO1.getListUserSheetChild().get(i) ;
                    childBills = child_id == sampleChild.getUserSheetChild().getId()?sampleChild.getListBill():childBills ;
                }
                if(childBills == null || childBills.size() == 0)  return  map ;

                int length = childBills.size() ;
                LinkedHashMap<String, List<UserBill>> map_fenzu = new LinkedHashMap<String, List<UserBill>>();
                for(int i = 0 ; i < length ; i ++){
                    UserBill bill = childBills.get(i) ;
                    bill.setUid(UserInfoUtil.getInstance().getUid()) ;
                    bill.setExample(true);
                    // This flag is set only on this path, which lets these bills be told apart
                    // from ones returned by the sheet-level method.
                    bill.setExampleChildSheet(true);
                    String year_month = DateHelper.formatTime(bill.getCash_time(), "yyyyMMdd");
                    if (map_fenzu.get(year_month) != null) {
                        List<UserBill> list_temp = map_fenzu.get(year_month);
                        list_temp.add(bill);
                        map_fenzu.put(year_month, list_temp);
                    } else {
                        List<UserBill> list_temp = new ArrayList<UserBill>();
                        list_temp.add(bill);
                        map_fenzu.put(year_month, list_temp);
                    }
                }
                Set<Map.Entry<String, List<UserBill>>> entry = map_fenzu.entrySet();
                for (Map.Entry<String, List<UserBill>> entry1 : entry) {
                    if (entry1.getValue() != null && entry1.getValue().size() > 0) {
                        SectionUserBill sectionBill = new SectionUserBill() ;
                        sectionBill.setClientSelfUserDate(entry1.getKey());
                        sectionBill.setExpanded(true);
                        double cost = 0 ;
                        double income = 0 ;
                        for (int i = 0 ; i < entry1.getValue().size() ; i++){
                            UserBill bill =  entry1.getValue().get(i) ;
                            if(bill.getDirection() == 0){
                                // Same rule as the sheet view: a direction-0 bill with
                                // baoxiao_had 1 adds to neither cost nor income.
                                if(bill.getBaoxiao_had() == null || bill.getBaoxiao_had() != 1){
                                    cost += bill.getCash() ;
                                }
                            }else{
                                income += bill.getCash() ;
                            }
                        }
                        sectionBill.setCost(cost);
                        sectionBill.setIncome(income);
                        map.put(sectionBill,entry1.getValue()) ;
                    }
                }
            }
            // Same latest-day-first ordering as the sheet view.
            map = sortSectionsByDate(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map ;
    }

    /**
     * Returns a new LinkedHashMap with sections ordered by their day string, latest first, while a
     * null map or one with fewer than two sections comes back unchanged. Sections whose bill list
     * is null or empty are left out of the sorted map.
     */
    private LinkedHashMap<SectionUserBill ,List<UserBill>> sortSectionsByDate(LinkedHashMap<SectionUserBill ,List<UserBill>> map) {

        // 排序
        if (map != null && map.size() >= 2) {
            LinkedHashMap<SectionUserBill, List<UserBill> > map_sort = new LinkedHashMap<SectionUserBill, List<UserBill>>();
            List<SectionUserBill> lists = new ArrayList<SectionUserBill>();
            // 调整数据位置
            Set<SectionUserBill > keys = map.keySet();
            for (SectionUserBill bean : keys) {
                List<UserBill> beans = map.get(bean);
                if (beans != null && beans.size() > 0)
                    lists.add(bean);
            }
            Comparator comparator = new Comparator() {
                public int compare(Object arg0, Object arg1) {
                    return compareByDateDesc((SectionUserBill) arg0, (SectionUserBill) arg1);
                }

                // 按日期降序排列
                public int compareByDateDesc(SectionUserBill user1, SectionUserBill user2) {
                    // Keys are fixed-width yyyyMMdd digits, so string order matches date order,
                    // and comparing the second argument to the first puts the later day first;
                    // ignoring case has no effect on digits.
                    return user2.getClientSelfUserDate().compareToIgnoreCase(user1.getClientSelfUserDate());
                }
            };
            Collections.sort(lists, comparator);
            for (int i = 0; i < lists.size(); i++) {
                // The bill lists are reused as they are under the same section objects; only the
                // order of the entries changes.
                map_sort.put(lists.get(i), map.get(lists.get(i)));
            }
            map = map_sort;
        }
        return map;
    }
}
