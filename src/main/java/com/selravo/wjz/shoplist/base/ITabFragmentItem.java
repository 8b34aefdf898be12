/*
 * Tab item that also exposes its fragment instance and tag.
 */
package com.selravo.wjz.shoplist.base;

public interface ITabFragmentItem extends ITabItem {

    public BaseTabFragment getFragmentInstance();

    public String getTag();
}
