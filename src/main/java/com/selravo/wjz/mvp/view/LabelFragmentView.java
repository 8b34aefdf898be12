/*
 * A label screen is driven through this contract. It sends list change notices by whole set or by
 * a start position and item count, and updates, removes or restyles tag views by position. It
 * offers color hooks for a TagGroup.TagView in user, chosen and cancelled states, and navigation
 * to an edit screen carrying a LabelList and its label models.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.ui.view.TagGroup;

import java.util.List;

public interface LabelFragmentView  extends IView{


    void customAction(int actionSettingsType);

    void collapseActionView();
    public void notifyDataSetChanged();
    public void notifyItemRangeInserted(int positionStart, int itemCount);
    public void notifyItemRangeChanged(int positionStart, int itemCount);
    public void notifyItemRangeRemoved(int positionStart, int itemCount);
    public void toLabelSettingEditActivity(  LabelList model, List<LabelFragment.LabelModel> list);
    void removeTagView(int position, String normalLabel);
    void updateTagView(int position, String normalLabel,String newLabel);
    void setVisible(int resId,int state);
    void showDialog(int dialogtag, int context, int positive, int navtive, int buttons);
    /**
     * Varargs lets callers pass any number of labels; passing none gives an empty array, not null.
     */
    void showItemsDialog( String context, String... str_operater_labels);
    void updateTagViewStyle(int position, int fontcolor, int bgcolor, boolean isFocus);
    void setColorByUser(TagGroup.TagView view);
    void setColorByChoose(TagGroup.TagView view);
    void setColorByCancel(TagGroup.TagView view);
}
