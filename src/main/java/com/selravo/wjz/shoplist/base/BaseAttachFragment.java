/*
 * Base for tab fragments that can sit inside a wrapper. The wrapper arrives through attachWrapper
 * and then receives the child-show, pop and title requests that subclasses make. It also turns a
 * HashMap of arguments into a Bundle.
 */
package com.selravo.wjz.shoplist.base;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Parcelable;

import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.home.fragment.BaseBindingFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseAttachFragment <T extends ViewDataBinding,VM extends BaseViewModel>extends BaseBindingFragment<T,VM> implements IFragmentAttach{
    private IFragmentWrapper fragmentWrapper;

    @Override
    public void attachWrapper(IFragmentWrapper fragmentWrapper) {
        this.fragmentWrapper = fragmentWrapper;
    }

    /**
     * Show and pop requests are dropped when no wrapper is attached. showTabTitle does no such
     * check, so attachWrapper must come first.
     */
    protected void showChildFragment(String fragmentTag, Bundle bundle, boolean autoSwitchTab){
        if(fragmentWrapper != null){
            fragmentWrapper.showChildFragment(fragmentTag,bundle,autoSwitchTab);
        }
    }
    protected void popItem(String tag){
        if(fragmentWrapper != null){
            fragmentWrapper.popItem(tag);
        }

    }

    protected void showTabTitle(String title){
        fragmentWrapper.showTabTitle(title);
    }

    /**
     * Default hooks for subclasses to override: popping back is allowed, and hiding the tab does
     * nothing.
     */
    public boolean canPopBack() {
        return true;
    }

    public void onTabHidden() {

    }

    /**
     * Returns null for a null or empty map. Integer, Long and String use typed puts. Other values
     * fall to Serializable and then Parcelable. Null values and any other type are skipped. For
     * example, {a=1, b=2L, c=null} gives int a and long b.
     */
    protected Bundle toBundle(HashMap<String, Object> args){
        if (args == null || args.size()==0) {
            return null;
        }
        Bundle mBundle=new Bundle();
        for (Map.Entry<String,Object> entry:args.entrySet()) {
            String key = entry.getKey();
            Object value=entry.getValue();
            if(value != null) {
                if (value instanceof Integer) {
                    mBundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    mBundle.putLong(key, (Long) value);
                } else if (value instanceof String) {
                    mBundle.putString(key, (String) value);
                }else if (value instanceof Serializable) {
                    mBundle.putSerializable(key, (Serializable) value);
                }else if (value instanceof Parcelable) {
                    mBundle.putParcelable(key, (Parcelable) value);
                }
            }
        }
        return mBundle;
    }

}
