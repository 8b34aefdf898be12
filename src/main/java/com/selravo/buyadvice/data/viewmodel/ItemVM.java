/*
 * Base contract for a list row: its layout resource, model-to-field copy, and view setup hook.
 */
package com.selravo.buyadvice.data.viewmodel;

import android.view.View;

/**
 * item viewmodel
 */

public abstract class ItemVM<Model> {

    public abstract int getLayoutId();

    public abstract void applyModel(Model model);

    public abstract void initView(View view, ItemVM viewModel);
}
