/*
 * Serializable model that holds one attached view model of type VM and hands it back.
 */
package com.selravo.wjz.budget.entity;

import java.io.Serializable;

public interface IModelEntity<VM> extends Serializable{
    public void attachViewModel(VM viewModel);
    public VM getViewModel();
}
