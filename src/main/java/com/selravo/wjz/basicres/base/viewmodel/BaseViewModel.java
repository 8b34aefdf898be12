/*
 * Architecture-components ViewModel that loads a Model into its state with applyModel, builds one
 * back with convert2Model and resets itself with clear.
 */
package com.selravo.wjz.basicres.base.viewmodel;

import android.arch.lifecycle.ViewModel;

public abstract class BaseViewModel<Model> extends ViewModel {
    public abstract void applyModel(Model model);

    public abstract Model convert2Model();

    public abstract void clear();
}
