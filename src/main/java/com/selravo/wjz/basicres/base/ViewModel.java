/*
 * Empty data-binding observable that is also Serializable, so subclasses can notify bound views
 * and be serialized.
 */
package com.selravo.wjz.basicres.base;

import android.databinding.BaseObservable;

import java.io.Serializable;

public class ViewModel extends BaseObservable implements Serializable {

}
