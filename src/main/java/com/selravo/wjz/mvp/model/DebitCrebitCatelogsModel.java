/*
 * Collects sheet catalog view models by appending each batch passed to addCatelogs to one list;
 * the getter returns that list itself.
 */
package com.selravo.wjz.mvp.model;

import com.selravo.wjz.model.view.VUserSheetCatelog;

import java.util.ArrayList;
import java.util.List;

public class DebitCrebitCatelogsModel extends ViewModel {

    public DebitCrebitCatelogsModel() {
    }

    private List<VUserSheetCatelog> mCatelogs = new ArrayList<>();

    /**
     * Appends without removing duplicates; a null argument throws.
     */
    public void addCatelogs(List<VUserSheetCatelog> catelogs) {
        mCatelogs.addAll(catelogs);
    }

    public List<VUserSheetCatelog> getCatelogs() {
        return mCatelogs;
    }

}
