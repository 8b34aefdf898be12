/*
 * Builds tab items from fragment classes. produce casts its argument to a BaseTabFragment subclass
 * and hands it to createTabItem. That method creates one fragment by reflection and wraps it in an
 * ITabFragmentItem whose title, tag and icon are read from that same fragment on every call. The
 * factory itself is a lazily created singleton.
 */
package com.selravo.wjz.shoplist.base;

import android.graphics.drawable.Drawable;

import com.selravo.wjz.sdk.planck.IFactory;

public class FragmentItemFactory implements IFactory {

    public static volatile FragmentItemFactory instance;


    @Override
    public Object produce(Object o) {
        return createTabItem((Class<? extends BaseTabFragment>) o);
    }


    private FragmentItemFactory() {

    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static FragmentItemFactory getInstance() {
        if (instance == null) {
            synchronized (FragmentItemFactory.class) {
                if (instance == null) {
                    instance = new FragmentItemFactory();
                }
            }
        }
        return instance;
    }

    public ITabFragmentItem createTabItem(Class<? extends BaseTabFragment> cls) {
        try {
            // newInstance needs an accessible no-argument constructor. If instantiation or access
            // fails, the stack trace is printed and null is returned, so callers must handle null.
            BaseTabFragment fragment = (BaseTabFragment) cls.newInstance();
            return new ITabFragmentItem() {

                @Override
                public String getTitle() {
                    return fragment.getTabTitle();
                }

                @Override
                public BaseTabFragment getFragmentInstance() {
                    return fragment;
                }

                @Override
                public String getTag() {
                    return fragment.getTabTag();
                }

                @Override
                public Drawable getIcon() {
                    return fragment.getTabIcon();
                }
            };
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
