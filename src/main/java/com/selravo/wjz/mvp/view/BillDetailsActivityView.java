/*
 * A presenter drives a bill detail screen through this wide contract. It sets text, hints, colors
 * and visibility by view id, and runs a photo pager with its current list, selection, deletion and
 * image loading. It also shows several dialogs, some built around a custom View, runs expand and
 * arrow animations, and handles keyboard and cost-input focus. initBillOperateStyle passes a
 * BillOperatePresenter into the view.
 */
package com.selravo.wjz.mvp.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.mvp.presenter.BillOperatePresenter;
import com.selravo.wjz.picker.bean.PhotoEntity;

import java.util.Calendar;
import java.util.List;

public interface BillDetailsActivityView extends IView {
    void setText(int id, CharSequence charSequence);
    void setHint(int id, String str);
    void setTranslationX(float x);
    void setImageLongClick();
    void hideInput();
    void setCategoryStyle(int categoryColor, int categoryDrawableResource, boolean isMulit);
    ViewPager getViewPager();
    List<PhotoEntity>  getCurrentPhotoList();
    void setCurrentItem(int position);
    void notifyPhotoDelete(int position);
    void showSelectedPictureDialog(int position);
    void showPhotoHint();
    void loadImages(List<String> photoPaths, boolean isPickerImages);
    void loadImage(String photoPath, int lastRes);
    /**
     * Marked deprecated; the two-argument overload takes the same path plus a lastRes int.
     */
    @Deprecated
    void loadImage(String photoPath);

    void showDeleteDialog();
    void showLoadingDialog();
    void hideLoadingDialog();
    void showDeletePayChannelItemsDialog();
    void showDeleteMemberItemsDialog();
    void initBillOperateStyle(BillOperatePresenter billOperatePresenter);

    void setViewTextColor(int id, int color);
    void setAddBillReimbursingDrawable();
    void setUniteStyle();
    void setExpandViewHeight(int height);
    void setVisible(int viewId, int visible);
    void expandAnimation(int length, boolean state);
    void createAnimation(ImageView arrowImageView, TextView moreItemTextView);
    void hideDialog();
    void showDialog(int dialogType, String context, int positive, int navtive, int buttons);
    void costInputReuqestFource();
    void changeCostLayout(boolean isCostLayout);
    void setReimbursing(int viewId, int color, int bgId, boolean state);
    void showDetailTimeDialog(Calendar calendar);
    /**
     * getDialogView and getSetExchangeView both return a View, which matches the View parameter of
     * showCustomViewDialog.
     */
    View getDialogView();
    void showCustomViewDialog(View view, int height);

    View getSetExchangeView(String title,String desc,String value,String rate);

    void showToast(String text);
}
