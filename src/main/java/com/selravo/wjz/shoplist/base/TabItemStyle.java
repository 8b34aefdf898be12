/*
 * Chooses between the two tab host styles described on each constant.
 */
package com.selravo.wjz.shoplist.base;

public enum TabItemStyle {

    /**
     * 使用ViewPager, TabView
     */
    VIEW_PAGER,

    /**
     * 使用FragmentContainerView,自定义实现Tab逻辑
     */
    FRAGEMT_HOST,

}
