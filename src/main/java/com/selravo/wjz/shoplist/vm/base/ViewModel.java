package com.selravo.wjz.shoplist.vm.base;

/**
 * Data Binding version of a ViewModel class
 *
 * @param <T> DataType
 */
public abstract class ViewModel<T> {

}
