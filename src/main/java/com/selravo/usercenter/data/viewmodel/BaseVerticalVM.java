/*
 * Adds no members and only groups vertical item view models under BaseItemVM.
 */
package com.selravo.usercenter.data.viewmodel;

public abstract class BaseVerticalVM<Model> extends BaseItemVM<Model>{
}
