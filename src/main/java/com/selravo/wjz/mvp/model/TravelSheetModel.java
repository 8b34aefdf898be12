/*
 * Keeps the rows shown for a travel sheet. These are TravelSheetChildModel entries, or sample
 * entries when there are none. refreshList replaces the contents and then decides about samples
 * from a stored flag keyed by the current sheet template id. update and delete match entries by
 * sheet_child_id.
 */
package com.selravo.wjz.mvp.model;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.logic.SPHelper;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.ExampleNewData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TravelSheetModel extends ViewModel {
    /**
     * Typed as Object so real and sample rows can share it. It is created on first use by
     * getLists; if setLists stores null, the next getLists replaces it with a new empty list.
     */
    private List<Object> lists;

    public List<Object> getLists() {
        if (lists == null) {
            lists = new ArrayList<>();
        }
        return lists;
    }

    public void refreshList(List<TravelSheetChildModel> models) {
        getLists().clear();
        getLists().addAll(models);
        // Must run after the real models are added, because it checks whether the list is empty.
        addExampleClassModel();
    }

    private void addExampleClassModel() {
        // If the list is empty, samples are added only when the template's flag reads true and
        // samples exist. If it is not empty, the flag is saved as false, so samples will not come
        // back for that template even if the list empties later.
        if (getLists().size() == 0) {
            if (SPHelper.readExampleFlag(MyApplication.getInstance().getAppContext(), Long.toString(PresenterController.getInstance().getSheetTempleteId()))){
                List<TravelSheetChildModel> travelSheetChildSamples = ExampleNewData.getInstance().getTravelSheetChildSamples();
                if (travelSheetChildSamples != null && travelSheetChildSamples.size() > 0) {
                    getLists().addAll(travelSheetChildSamples);
                }
            }
        } else {
            SPHelper.saveExampleFlag(MyApplication.getInstance().getAppContext(), Long.toString(PresenterController.getInstance().getSheetTempleteId()), false);
        }
    }

    public void setLists(List<Object> lists) {
        this.lists = lists;
    }

    /**
     * Replaces the first entry with the same sheet_child_id. Rows of other types are skipped, and
     * nothing changes if there is no match.
     */
    public void update(TravelSheetChildModel model) {
        int size = getLists().size();
        for (int i = 0; i < size; i++) {
            if (getLists().get(i) instanceof TravelSheetChildModel) {
                if (model.getSheet_child_id() == (((TravelSheetChildModel) getLists().get(i)).getSheet_child_id())) {
                    getLists().set(i, model);
                    break;
                }
            }
        }
    }

    public void delete(TravelSheetChildModel model) {
        // Removes through the iterator, so deleting while looping does not throw
        // ConcurrentModificationException; only the first match is removed.
        for (Iterator<Object> ite = getLists().iterator(); ite.hasNext(); ) {
            Object item = ite.next();
            if (item instanceof TravelSheetChildModel) {
                if (((TravelSheetChildModel) item).getSheet_child_id() == model.getSheet_child_id()) {
                    ite.remove();
                    break;
                }
            }
        }

    }
}
