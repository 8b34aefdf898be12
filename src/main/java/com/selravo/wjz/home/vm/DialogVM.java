/*
 * Holds the texts for a two-button dialog and forwards the view's button clicks to listeners
 * supplied by the caller.
 */
package com.selravo.wjz.home.vm;

import android.view.View;

import com.selravo.wjz.budget.vm.BaseViewModel;
import com.lanrovan.wjz.databinding.ObservableString;

public class DialogVM extends BaseViewModel {
    public ObservableString titleText = new ObservableString();
    public ObservableString contentText = new ObservableString();
    public ObservableString positiveText = new ObservableString();
    public ObservableString negativeText = new ObservableString();

    private View.OnClickListener positiveListener;

    private View.OnClickListener negativeListener;

    /**
     * The title and listener are stored together; setting them again replaces both.
     */
    public void setPositiveButton(String title, View.OnClickListener listener) {
        positiveText.setValue(title);
        this.positiveListener = listener;
    }

    public void setNegativeButton(String title, View.OnClickListener listener) {
        negativeText.setValue(title);
        this.negativeListener = listener;
    }

    @Override
    public void setData(Object data) {
    }

    @Override
    public Object getModel() {
        return null;
    }

    /**
     * Does nothing if no positive listener was set; the view passed in from the click is handed on
     * unchanged.
     */
    public void onPositiveClick(View view){
        if(positiveListener != null){
            positiveListener.onClick(view);
        }
    }

    public void onNegativeClick(View view){
        if(negativeListener != null){
            negativeListener.onClick(view);
        }
    }
}
