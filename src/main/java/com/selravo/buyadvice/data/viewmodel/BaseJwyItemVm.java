/*
 * Adds nothing to BaseChildItemVM, so subclasses get its child-click forwarding unchanged.
 */
package com.selravo.buyadvice.data.viewmodel;

public abstract class BaseJwyItemVm<Model> extends BaseChildItemVM<Model> {
}
