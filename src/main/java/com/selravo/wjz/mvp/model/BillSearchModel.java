/*
 * Holds the state of the bill search screen and turns the user's picks into a BillQueryReq. A
 * comma and pipe coded query string is parsed by analysisQuery into time codes, filter codes and
 * an input flag, and initDataMap maps each code to the label shown for it. The screen fills the
 * user, time and type lists and the amount bounds, then calls makeBillQueryReq, which reads the
 * chosen entries by their shown labels. Those labels must match the Chinese constants declared
 * here, because the request builder compares label text rather than codes.
 */
package com.selravo.wjz.mvp.model;

import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.view.SearchTypeModel;
import com.selravo.wjz.model.view.SearchUserModel;
import com.selravo.wjz.model.view.SerchTimeModel;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillSearchModel extends ViewModel {

    /**
     * Display labels for the filter codes; makeBillQueryReq compares chosen entries against the
     * same literal text, so changing a label here without changing it there breaks the match.
     */
    public final String suoyou = "所有";
    public final String benzhou = "本周";
    public final String shangzhou = "上周";
    public final String benyue = "本月";
    public final String shangyue = "上月";
    public final String bennian = "本年";
    public final String qunian = "去年";
    public final String leibei = "类别";
    public final String zhifufangshi = "支付方式";
    public final String chengyuan = "成员";
    public final String duixiang = "对象";
    public final String daibaoxiao = "待报销";
    public final String yibaoxiao = "已报销";
    public final String yuanjilu = "源纪录";
    public final String CUSTOM = "自定义";

    private long begin_time;
    private long ending_time;
    private String mQueryTime;
    /**
     * Segments are separated by commas: time codes, then filter type codes, then the input
     * segment; codes inside a segment are separated by pipes.
     */
    private String query = "10|13|11|12|14|15|17,20|21|22|23|25|26,30";
    private String search_word;
    private double minAmount;
    private double maxAmount;
    /**
     * Code to label table, filled by initDataMap; codes 10 to 17 are time ranges, 20 to 26 are
     * filter types and 30 is the source record option.
     */
    private Map<Integer, String> map = new HashMap<>();
    private List<Integer> timeList = new ArrayList<>();
    private List<Integer> typeList = new ArrayList<>();
    private List<SearchUserModel> listUsers;
    private List<SerchTimeModel> listTimes;
    private List<SearchTypeModel> listTypes;

    /**
     * Set by analysisQuery from the third query segment; true when that segment is non-empty.
     */
    private boolean haveEdietextView;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }


    /**
     * Codes 16 and 24 have labels here even though the default query does not list them, so a
     * query that includes them still gets a label.
     */
    public void initDataMap() {
        map.put(10, suoyou);
        map.put(11, benzhou);
        map.put(12, shangzhou);
        map.put(13, benyue);
        map.put(14, shangyue);
        map.put(15, bennian);
        map.put(16, qunian);
        map.put(17, CUSTOM);

        map.put(20, suoyou);
        map.put(21, leibei);
        map.put(22, chengyuan);
        map.put(23, zhifufangshi);
        map.put(24, duixiang);
        map.put(25, daibaoxiao);
        map.put(26, yibaoxiao);

        map.put(30, yuanjilu);
    }

    public Map<Integer, String> getMap() {
        return map;
    }

    /**
     * With the default query this yields timeList [10,13,11,12,14,15,17] and typeList
     * [20,21,22,23,25,26], and "30" sets the flag to true. Codes are appended without clearing, so
     * each call adds them again, and a non-numeric code throws NumberFormatException. With fewer
     * than three segments the flag keeps its previous value.
     */
    public void analysisQuery() {
        String[] split = getQuery().split(",");
        for (int i = 0, length = split.length; i < length; i++) {
            if (i == 0) {
                String[] split1 = split[i].split("\\|");
                for (int k = 0; k < split1.length; k++) {
                    timeList.add(Integer.parseInt(split1[k]));
                }
            } else if (i == 1) {
                String[] split1 = split[i].split("\\|");
                for (int k = 0; k < split1.length; k++) {
                    typeList.add(Integer.parseInt(split1[k]));
                }
            } else if (i == 2) {
                if (StringUtil.isNotEmpty(split[i])) {
                    haveEdietextView = true;
                } else {
                    haveEdietextView = false;
                }
            }
        }
    }

    public List<Integer> getTimeList() {
        return timeList;
    }

    public List<Integer> getTypeList() {
        return typeList;
    }

    public boolean isHaveEdietextView() {
        return haveEdietextView;
    }

    public String getSearch_word() {
        return search_word;
    }

    public void setSearch_word(String search_word) {
        this.search_word = search_word;
    }

    public List<SearchUserModel> getListUsers() {
        // Created lazily, so this getter never returns null, unlike the time and type getters.
        if (listUsers == null) {
            listUsers = new ArrayList<>();
        }
        return listUsers;
    }

    public void setListUsers(List<SearchUserModel> listUsers) {
        this.listUsers = listUsers;
    }

    public List<SerchTimeModel> getListTimes() {
        return listTimes;
    }

    public void setListTimes(List<SerchTimeModel> listTimes) {
        this.listTimes = listTimes;
    }

    public List<SearchTypeModel> getListTypes() {
        return listTypes;
    }

    public void setListTypes(List<SearchTypeModel> listTypes) {
        this.listTypes = listTypes;
    }

    /**
     * setListTimes and setListTypes must have been called first, because their getters are not
     * lazily created and a null list fails in the loops below.
     */
    public BillQueryReq makeBillQueryReq() {
        BillQueryReq reqlist = new BillQueryReq();
        // A non-empty user list with nothing chosen still sets an empty uid list on the request.
        if (getListUsers() != null && getListUsers().size() != 0) {
            List<Long> uidList = new ArrayList<>();
            for (int i = 0, isize = getListUsers().size(); i < isize; i++) {
                if (getListUsers().get(i).isChoose()) {
                    uidList.add(getListUsers().get(i).getUid());
                }
            }
            reqlist.setUidlist(uidList);
        }

        // Only the first chosen time entry is used; begin and end are sent only for the custom
        // range, while other ranges travel as their label through setType.
        for (int i = 0; i < getListTimes().size(); i++) {
            if (getListTimes().get(i).isChoose()) {
                mQueryTime = getListTimes().get(i).getShowName();
                if (mQueryTime.equals("自定义")) {//此处应该拿个常量的
                    begin_time = getListTimes().get(i).getStarttime();
                    ending_time = getListTimes().get(i).getEndtime();
                    reqlist.setBegin(begin_time);
                    reqlist.setEnd(ending_time);
                }
                break;
            }
        }
        // When no time entry is chosen, mQueryTime keeps whatever an earlier call stored, or null
        // on the first call.
        reqlist.setType(mQueryTime);

        reqlist.setSearch_word(search_word);

        //单选搜索条件
        for (int i = 0, isize = getListTypes().size(); i < isize; i++) {
            // A chosen "所有" entry stops the scan, but chosen entries placed before it in the list
            // have already been applied to the request.
            if (getListTypes().get(i).isChoose() && getListTypes().get(i).getShowName().equals("所有")) {
                break;
            }
            if (getListTypes().get(i).isChoose() && getListTypes().get(i).getShowName().equals("类别")) {
                reqlist.setCateloglist(getListTypes().get(i).getValueList());
            } else if (getListTypes().get(i).isChoose() && getListTypes().get(i).getShowName().equals("支付方式")) {
                reqlist.setPaylist(getListTypes().get(i).getValueList());
            } else if (getListTypes().get(i).isChoose() && (getListTypes().get(i).getShowName().equals("成员") || getListTypes().get(i).getShowName().equals("对象"))) {
                reqlist.setMemberlist(getListTypes().get(i).getValueList());
            } else if (getListTypes().get(i).isChoose() && getListTypes().get(i).getShowName().equals("待报销")) {
                // The two reimbursement labels set the same field to 0 or 1; if both are chosen,
                // the later entry overwrites the earlier one.
                reqlist.setBaoxiao_had(0);
            } else if (getListTypes().get(i).isChoose() && getListTypes().get(i).getShowName().equals("已报销")) {
                reqlist.setBaoxiao_had(1);
            }
        }
        // The amounts are sent as stored; an unset bound goes out as 0.0.
        reqlist.setMaxAmount(maxAmount);
        reqlist.setMinAmount(minAmount);
        return reqlist;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }
}
