/*
 * Binds its ShareViewModel into the share layout under BR.bindingId and adds no other behaviour.
 */
package com.selravo.usercenter.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selravo.usercenter.BR;
import com.selravo.usercenter.data.viewmodel.widgetvm.ShareViewModel;
import com.selravo.usercenter.databinding.UsercenterDialogImageShareBinding;
import com.selravo.wjz.basicres.view.dialog.BaseBindingDialog;

public class ShareDialog extends BaseBindingDialog<UsercenterDialogImageShareBinding,ShareViewModel> {
    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindVaribale() {
        // Binding happens only when both binding and view model exist; otherwise the layout
        // variable stays unset.
        if (getDataBinding() != null && getViewModel() != null) {
            getDataBinding().setVariable(BR.bindingId, getViewModel());
        }
    }

}
