/*
 * Loads the enabled sheet templates from the database on a background thread, wraps each one as a
 * VSheetTemplete, and stores them in mSheetTempletes before passing that same list to the
 * callback. The bundle flag "is_first" is only kept and read back through isFirst.
 */
package com.selravo.wjz.mvp.model;

import android.os.AsyncTask;
import android.os.Bundle;

import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.model.view.VSheetTemplete;

import java.util.ArrayList;
import java.util.List;

public class AddSheetModel extends ViewModel {
    private List<VSheetTemplete> mSheetTempletes = new ArrayList();

    /**
     * Stays false when no bundle is given.
     */
    private boolean isFirst;
    public AddSheetModel(Bundle bundle){
        if (bundle != null) {
            isFirst = bundle.getBoolean("is_first");
        }
    }

    @Override
    public void initDataFinish(final TaskFinish taskFinish,int from) {
        AsyncTask<Void, Void, List<VSheetTemplete>> task = new AsyncTask<Void, Void, List<VSheetTemplete>>() {
            @Override
            protected List<VSheetTemplete> doInBackground(Void... params) {
                SheetTempleteService dbService = SheetTempleteService.getInstance();
                List<SheetTempleteDb> sheetTempletes = dbService.getEnabledTempletes();
                List<VSheetTemplete> vSheetTempletes = new ArrayList<>();
                for (SheetTempleteDb sheetTempleteDb : sheetTempletes){
                    vSheetTempletes.add(new VSheetTemplete().assignment(sheetTempleteDb));
                }
                return vSheetTempletes;
            }

            @Override
            protected void onPostExecute(List<VSheetTemplete> vSheetTempletes) {
                // A null result keeps the previously loaded templates, and the callback still
                // fires with them.
                if (vSheetTempletes != null){
                    mSheetTempletes.clear();
                    mSheetTempletes.addAll(vSheetTempletes);
                }
                taskFinish.finish(mSheetTempletes);
            }
        };
        task.execute();
    }

    public List<VSheetTemplete> getSheetTempletes() {
        return mSheetTempletes;
    }

    public boolean isFirst() {
        return isFirst;
    }
}
