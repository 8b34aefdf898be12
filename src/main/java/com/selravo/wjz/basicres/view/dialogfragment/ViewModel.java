/*
 * A minimal model type whose subclasses implement apply to receive a value of type T.
 */
package com.selravo.wjz.basicres.view.dialogfragment;

public abstract class ViewModel<T> {

    public abstract void apply(T o);
}
