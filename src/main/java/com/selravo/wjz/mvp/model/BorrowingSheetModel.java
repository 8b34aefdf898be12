/*
 * Keeps borrowing bills grouped by day key and flattens them into one mixed list, where each
 * non-empty group contributes its key followed by its bills, ready for a sectioned list view.
 * Setting the map or deleting a bill rebuilds that flat list. When the result is empty and a
 * preference flag for the current sheet template allows it, sample rows are shown instead. Once
 * real rows exist, the flag is cleared.
 */
package com.selravo.wjz.mvp.model;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.logic.SPHelper;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.ExampleNewData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BorrowingSheetModel extends ViewModel {

    /**
     * Insertion ordered, so sections appear in the order the caller put the day keys in.
     */
    private LinkedHashMap<String, List<BorrowingBillClass>> map;

    /**
     * Mixed list: String entries are section keys and BorrowingBillClass entries are rows, so
     * readers must check the element type.
     */
    private List<Object> lists;

    public LinkedHashMap<String, List<BorrowingBillClass>> getMap() {
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        return map;
    }

    public void setMap(LinkedHashMap<String, List<BorrowingBillClass>> map) {
        this.map = map;
        listOrder();
    }

    private void listOrder() {
        getLists().clear();
        for (Map.Entry<String, List<BorrowingBillClass>> entry : getMap().entrySet()) {
            // Empty or null groups are skipped, so a day whose last bill was removed loses its
            // header too.
            if (entry.getValue() == null || entry.getValue().size() <= 0) {
                continue;
            }
            getLists().add(entry.getKey());
            getLists().addAll(entry.getValue());
        }
        // For a map {D: [a, b]} the list becomes [D, a, b] before the sample check runs.
        addExampleClassModel();
    }


    private void addExampleClassModel() {
        if (getLists().size() == 0) {
            // The flag is stored per sheet template id, so each template decides on its own
            // whether samples may still appear.
            boolean b = SPHelper.readExampleFlag(MyApplication.getInstance().getAppContext(), Long.toString(PresenterController.getInstance().getSheetTempleteId()));
            if (!b) {
                return;
            }
            List<Object> exampleClassModels = ExampleNewData.getInstance().getBorrowingBillSamples();
            if (exampleClassModels != null && exampleClassModels.size() > 0) {
                getLists().addAll(exampleClassModels);
            }

        } else {
            // Having real rows turns samples off for good for this template, so they do not come
            // back after the list is emptied again.
            SPHelper.saveExampleFlag(MyApplication.getInstance().getAppContext(), Long.toString(PresenterController.getInstance().getSheetTempleteId()), false);
        }
    }

    public List<Object> getLists() {
        if (lists == null) {
            lists = new ArrayList<>();
        }
        return lists;
    }

    public void setLists(List<Object> lists) {
        this.lists = lists;
    }

    public void delete(BorrowingBillClass bbc) {
        // The key is rebuilt as yyyyMMdd from the bill's creation time, so deletion only finds the
        // bill if the map was keyed in that same format.
        String day = DateHelper.formatTime(bbc.getCreated(), "yyyyMMdd");
        for (Map.Entry<String, List<BorrowingBillClass>> entry : getMap().entrySet()) {
            if (day.equals(entry.getKey())) {
                // Removes by equals from the first matching day; if no key matches, nothing is
                // removed but the list is still rebuilt.
                entry.getValue().remove(bbc);
                break;
            }
        }
        listOrder();
    }

}
