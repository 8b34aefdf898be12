package com.selravo.wjz.keyboard.rule;

import android.widget.EditText;

import com.selravo.wjz.keyboard.view.KeyBoardView;

/**
 * keybord的规则
 */
public interface KeyBoardRule<T extends KeyBoardView> {

    /**
     * keyboard点击了输入动作
     *
     * @param code
     */
    void input(int code);

    /**
     * keyboard点击了删除动作
     *
     * @param code
     */
    void delete(int code);

    /**
     * keyboard 点击了计算动作
     *
     * @param code
     */
    void add(int code);

    /**
     * keyboard点击了清空动作
     *
     * @param code
     */
    void clear(int code);

    /**
     * keyboard点击了确定动作
     *
     * @param code
     */
    void sure(int code);

    /**
     * keyboard弹出监听
     */
    void showListener();

    /**
     * keyboard收起监听
     */
    void hideListener();

    /**
     * 获取动作view
     *
     * @return
     */
    T getActionView();

    /**
     * 动画
     *
     * @return
     */
    boolean animation();

    /**
     * 弹出动画
     *
     * @return
     */
    int showAnimationXml();

    /**
     * 收起动画
     *
     * @return
     */
    int hideAnimactionXml();

    /**
     * 是否需要keyboard按键音
     *
     * @return
     */
    boolean needActionSound();

    /**
     * keyboard按键音的声音大小
     *
     * @param key
     * @return
     */
    float soundValue(int key);

    /**
     * keyboard按键音的资源路径
     */
    String soundSource();


    /**
     * 设置编辑
     *
     * @param editText
     */
    void setEditText(EditText editText);
    //设置最大值

    void setMaxNum(double maxNum);

    /**
     * The listener type is nested in the KeyboardRuleImplRecord implementation, so the interface
     * depends on that class.
     */
    public void setNumberInputListener(KeyboardRuleImplRecord.NumberInputListener listener);

}
