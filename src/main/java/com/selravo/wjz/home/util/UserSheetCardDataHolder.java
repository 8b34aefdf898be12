/*
 * Keeps per-sheet card state as Gson JSON strings in shared preferences. It stores card lists per
 * sheet and month, deleted template ids per sheet, and bill record lists per sheet. Each kind has
 * its own key prefix followed by the sheet id, plus the month for card lists. The reader and
 * writer of each kind must build the same key string. Missing data is handled differently by kind:
 * card lists come back null, while record lists come back empty and are written back.
 */
package com.selravo.wjz.home.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.home.entity.data.CardJsonObj;
import com.selravo.wjz.home.entity.data.SheetRecordJsonObj;
import com.lanrovan.wjz.pref.base.SharedPrefsManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserSheetCardDataHolder {

    private Gson gson = new Gson();
    private Context context;

    private SharedPrefsManager prefs;

    public UserSheetCardDataHolder(Context c) {
        this.context = c;
        prefs = new SharedPrefsManager(context);
    }

    /**
     * 根据账本 ID 获取卡片列表
     * @param sheetId
     * @return
     */
    public List<CardJsonObj> getCardList(long sheetId,long yearMonth) {
        List<CardJsonObj> list = null;
        Type type = new TypeToken<ArrayList<CardJsonObj>>() {
        }.getType();

        StringBuilder key = new StringBuilder();
        key.append("card_list").append("_").append(sheetId)
                .append("_").append(yearMonth);
        // An absent key yields an empty string, which Gson reads as null. The method therefore
        // returns null both when nothing was saved and when the stored JSON fails to parse.
        String json = prefs.get(key.toString(), "");

        try {
            list = gson.fromJson(json, type);

        } catch (Exception e) {

        }

        return list;
    }


    public List<Long> getCardDeleteList(long sheetId) {
        List<Long> list = null;
        Type type = new TypeToken<ArrayList<Long>>() {
        }.getType();
        StringBuilder key = new StringBuilder();
        key.append("card_list_delete").append("_").append(sheetId);
        // Shares its key format with setCardStatusDelete; both must stay in step.
        String json = prefs.get(key.toString(), "");
        // This empty list survives only if parsing throws. Otherwise Gson's result replaces it,
        // and that result is null when nothing was stored.
        list = new ArrayList<>();
        try {
            list = gson.fromJson(json, type);

        } catch (Exception e) {

        }

        return list;
    }

    public void setCardStatusDelete(long sheetId, long templateId) {
        List<Long> list = getCardDeleteList(sheetId);
        // Null and empty lists are treated alike, and a new one-element list gets saved.
        if (list == null || list.size() <= 0) {
            list = new ArrayList<>();
            list.add(templateId);

        } else {
            boolean exist = false;
            for (Long Id :
                    list) {
                // Id == templateId unboxes Id to a long, so values rather than references are
                // compared. The null check guards that unboxing.
                if (Id != null && Id == templateId) {
                    exist = true;
                    break;
                }
            }

            // A template id that is already present returns before any write, so the stored list
            // never holds duplicates.
            if (!exist) {
                // 如果不存在,则将之加入 list
                list.add(templateId);

            } else {
                // 如果存在,则直接返回
                return;
            }
        }

        StringBuilder key = new StringBuilder();
        key.append("card_list_delete").append("_").append(sheetId);
        prefs.put(key.toString(), gson.toJson(list));
    }

    /**
     * 保存卡片列表
     * @param sheetId
     * @param cardJsonObjList
     */
    public void saveCardList(long sheetId, long yearMonth, List<CardJsonObj> cardJsonObjList) {

        StringBuilder key = new StringBuilder();
        // The key is card_list_<sheetId>_<yearMonth>; for example, sheet 7 with month value 3
        // gives card_list_7_3. getCardList reads the same string.
        key.append("card_list").append("_").append(sheetId).append("_").append(yearMonth);
        prefs.put(key.toString(), gson.toJson(cardJsonObjList));
    }


    public List<SheetRecordJsonObj> getSheetRecordList(long sheetId) {
        List<SheetRecordJsonObj> sheetRecordJsonObjList = null;
        Type type = new TypeToken<ArrayList<SheetRecordJsonObj>>() {
        }.getType();

        StringBuilder key = new StringBuilder();
        key.append("user_sheet_bill_record_list").append("_").append(sheetId);
        String json = prefs.get(key.toString(), "");

        try {
            sheetRecordJsonObjList = gson.fromJson(json, type);
            // When nothing is stored Gson yields null, and an empty list is then written back so
            // the key exists from then on. A parse error returns an empty list without overwriting
            // what is stored.
            if (sheetRecordJsonObjList == null) {
                // 默认本地储存
                sheetRecordJsonObjList = new ArrayList<>();
                saveSheetRecordList(sheetId, sheetRecordJsonObjList);
            }

        } catch (Exception e) {
            sheetRecordJsonObjList = new ArrayList<>();
        }

        return sheetRecordJsonObjList;
    }


    public void saveSheetRecordList(long sheetId, List<SheetRecordJsonObj> sheetRecordJsonObjList) {

        StringBuilder key = new StringBuilder();
        key.append("user_sheet_bill_record_list").append("_").append(sheetId);
        prefs.put(key.toString(), gson.toJson(sheetRecordJsonObjList));
    }

}
