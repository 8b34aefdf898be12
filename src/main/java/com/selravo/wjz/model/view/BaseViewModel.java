/*
 * Generic base for observable view models that turn a source object of type U into a bindable T,
 * returning null unless overridden.
 */
package com.selravo.wjz.model.view;

import android.databinding.BaseObservable;

import java.io.Serializable;

/**
 * Mvvm ViewModel 对象基类
 */
public class BaseViewModel<T, U> extends BaseObservable implements Serializable {

    protected final String TAG = getClass().getSimpleName();

    /**
     * 将V层需要的表示自己的值处理好绑定好
     */
    public T assignment(U data) {
        return null;
    }

}
