/*
 * Static helpers for entering and showing bills. normalizeBill fills in a recorded bill's
 * currency, exchange rate and cash from the sheet's recording currency or the base currency.
 * Catalog lookups read the in-memory catalog map for each sheet, and icon lookups turn codes into
 * drawable ids, with an unknown-icon fallback. getBillTips picks one random tip, first from the
 * cached per-template tips, then from a general preference list, and otherwise uses a string
 * resource.
 */
package com.selravo.wjz.logic;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.R;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.api.BillLabel;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.logic.RecordCurrencyInfo;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.DrawableUtil;
import com.selravo.wjz.utils.MemoryData;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BillHelper {

    /***
     * 账单 带入记账所需参数
     */
    public static void normalizeBill(VUserBill vuserBill){
        // Only ways 0, 1 and 2 are normalized; any other value leaves the bill unchanged.
        switch (vuserBill.way.get()){
            case 0:
            case 1:
            case 2:
                RecordCurrencyInfo currencyInfo = CurrencyTacticsUtil.getInstance().getRecordCurrencyInfo(vuserBill.user_sheet_id.get());
                // With no currency yet, the sheet's recording currency and its rate are used if
                // present; otherwise the base currency at rate 1 is used. The amount is then reset
                // to 0.
                if(StringUtil.isEmpty(vuserBill.getCurrency())){

                    if (currencyInfo != null && StringUtil.isNotEmpty(currencyInfo.getCurrency())) {

                        vuserBill.exchange.set(currencyInfo.getExchange());
                        vuserBill.setCurrency(currencyInfo.getCurrency());
                    }else {
                        vuserBill.exchange.set(1d);
                        vuserBill.setCurrency(PresenterController.getInstance().getCurrency());
                    }

                    vuserBill.ammount.set(0d);
                    vuserBill.setCash(vuserBill.getCash());
                }
                else{

                    // The stored exchange is the reciprocal of the looked-up rate, so a rate of
                    // 4.0 stores 0.25.
                    double exchange = CurrencyTacticsUtil.getInstance().getExchangeRate(vuserBill.user_sheet_id.get(),vuserBill.getCurrency());

                    if(exchange>0){
                        vuserBill.exchange.set(1/exchange);
                    }
                    else{
                        // Without a positive rate, the bill's existing exchange is inverted
                        // instead; null or 0 falls back to 1.
                        Double re2 = vuserBill.exchange.get();
                        if(null!=re2 && re2!=0){
                            vuserBill.exchange.set(1/re2);
                        }
                        else{
                            vuserBill.exchange.set(1d);
                        }
                    }

                    vuserBill.setCash(vuserBill.ammount.get());
                }
                break;

        }
    }

    /**
     * A null or empty currency counts as the base currency.
     */
    public static boolean isBaseCurrency(String currency){
        if(StringUtil.isEmpty(currency) || currency.equals(PresenterController.getInstance().getCurrency())){
            return true;
        }
        return false;
    }

    public static UserSheetCatalogDb getCatalog(long sheetId,long id){
        LinkedHashMap<Long, UserSheetCatalogDb> catalogs = MemoryData.getSheetCatalogs(sheetId);
        return catalogs.get(id);
    }

    /**
     * Scans in the map's insertion order and returns the first catalog whose non-empty icon code
     * equals icon_code. Returns null when nothing matches or the sheet has no map.
     */
    public static UserSheetCatalogDb findCatalogByIconCode(long sheetId,String icon_code){

        LinkedHashMap<Long, UserSheetCatalogDb> catalogs = MemoryData.getSheetCatalogs(sheetId);
        if(null != catalogs){
            Iterator<Map.Entry<Long, UserSheetCatalogDb>> it = catalogs.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<Long, UserSheetCatalogDb> entry = it.next();
                UserSheetCatalogDb catalog = entry.getValue();
                if(StringUtil.isNotEmpty(catalog.getIcon_code()))
                    if (catalog.getIcon_code().equals(icon_code)) {
                        return catalog;
                    }
            }
        }

        return null;
    }

    /**
     * Builds ic_catelog_ plus the code, so "food" looks up ic_catelog_food. Codes -1000 and -1001
     * share ic_catelog_setting, and an id of 0 falls back to ic_catelog_unkown.
     */
    public static int getCategoryIconRes(String iconCode){

        String key = iconCode ;
        if ("-1000".equals(iconCode) || "-1001".equals(iconCode)) {
            key = "setting";
        }
        String icon_name = "ic_catelog_" + key;
        int resultId = DrawableUtil.getDrawableId(icon_name);
        if (resultId == 0) {
            resultId = DrawableUtil.getDrawableId("ic_catelog_unkown");
        }
        return resultId;
    }

    /**
     * iconCode is used as the full drawable name; null or not found gives ic_catelog_unkown.
     */
    public static int getIconResByName(String iconCode){
        int resultId = iconCode == null ? 0 : DrawableUtil.getDrawableId(iconCode);
        if (resultId == 0) {
            resultId = DrawableUtil.getDrawableId("ic_catelog_unkown");
        }
        return resultId;
    }

    public final static boolean isIncome(UserSheetCatalogDb catalog) {
        return catalog.getIsincome().shortValue() == 1;
    }

    public final static boolean isIncomeById(long sheetId,long catalogid){
        UserSheetCatalogDb catalog = getCatalog(sheetId,catalogid);
        if (catalog != null){
            return isIncome(catalog);
        }

        return false;
    }

    public static List<String> getBillTags(UserBill bill){
        List<String> ls = new ArrayList<String>();

        // A status tag is added only when getBaoxiao_allow() is 1 and getBaoxiao_had() is 0 or 1;
        // other values add nothing. Labels then follow in list order, and empty ones are skipped.
        if (bill.getBaoxiao_allow() == 1 && bill.getBaoxiao_had() != null) {
            if (bill.getBaoxiao_had()  == 0) {
                ls.add("待报销");
            } else if (bill.getBaoxiao_had() == 1) {
                ls.add("已报销");
            }
        }
        List<BillLabel> labels = bill.getBill_label_list();
        if (labels != null && labels.size() > 0) {
            for (int i = 0; i < labels.size(); i++) {
                if(StringUtil.isNotEmpty(labels.get(i).getLabel())) {
                    ls.add(labels.get(i).getLabel());
                }
            }
        }

        return ls;
    }

    /**
     * Parsed once from the templete_bill_tips preference and then reused. While that preference is
     * empty, it stays null and is read again on each call.
     */
    private static HashMap<Long,List<String>> templateTips;

    public static String getBillTips(Context context, long templateId) {
        String result ;
        try {
            StringBuffer sb = new StringBuffer();
            if (templateTips == null) {
                SPUtils spUtils = new SPUtils(context);
                String str = spUtils.get("templete_bill_tips", "");
                if(!StringUtil.isNotEmpty(str)) {
                } else {
                    Type type = new TypeToken<HashMap<Long, List<String>>>() {
                    }.getType();
                    templateTips = new Gson().fromJson(str,type);
                }
            }

            if (templateTips != null) {
                List<String> tips = templateTips.get(templateId);
                if (tips != null) {
                    sb.append(pickRandomLines(tips, 1));
                }
            }

            // With no template tip, the cons_list preference is used, but only when it has at
            // least 4 entries; otherwise the default prompt is returned.
            if (sb.length() == 0) {
                SPUtils spUtils = new SPUtils(context);
                String str = spUtils.get("cons_list", "");
                List<String> ls = null;
                if(!StringUtil.isNotEmpty(str)) {
                } else {
                    Type type = new TypeToken<ArrayList<String>>(){}.getType();
                    ls =  new Gson().fromJson(str,type);
                }
                if (ls == null || ls.size() < 4) {
                    return context.getResources().getString(R.string.record_prompt_text);
                }
                sb.append(pickRandomLines(ls, 1));
            }

            result = sb.toString();
        } catch (Exception e) {
            return context.getResources().getString(R.string.record_prompt_text);
        }

        return result;
    }

    /**
     * Draws random indexes until randomLineCount distinct ones are collected, then appends each
     * chosen line followed by a newline. randomLineCount must not exceed lines.size(), or the loop
     * never ends.
     */
    private static String pickRandomLines(List<String> lines, int randomLineCount) {
        Random random = new Random();
        HashSet<Integer> selected = new HashSet<Integer>();
        while (selected.size() < randomLineCount) {
            int rand = random.nextInt(lines.size());
            selected.add(rand);
        }
        Object[] selectedArray = selected.toArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < randomLineCount; i++) {
            sb.append(lines.get((Integer) selectedArray[i]) + "\n");
        }
        return sb.toString();
    }

}
