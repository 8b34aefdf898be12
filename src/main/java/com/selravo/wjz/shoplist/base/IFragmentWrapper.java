package com.selravo.wjz.shoplist.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Host容器Wrapper，暴露给Fragment
 */
public interface IFragmentWrapper {

    /**
     * 显示title区域
     * @param title
     */
    void showTabTitle(String title);

    /**
     * 弹并显示下一个item
     */
    boolean popTopItem();

    /**
     * 弹出item
     */
    boolean popItem(String tag);

    /**
     * 获取当前fragment栈大小
     */
    int getChildFragmentCount();

    /**
     * 创建，展示tag对应的fragment
     *
     * @param tag            fragment标签
     * @param fragmentSpec   参数列表
     * @param addToBackStack 是否放进fragment栈
     */
    void showChildFragment(String tag, Bundle fragmentSpec, boolean addToBackStack);

    /**
     * 获取当前栈Top fragment实例
     */
    Fragment getCurrentFrontFragment();


}
