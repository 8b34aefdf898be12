/*
 * Contract that a keyboard controller meets: it holds a rule of type T, exposes its view, layout
 * resource and context, looks up and redraws keys by code, and receives key presses.
 */
package com.selravo.wjz.keyboard.view;

import android.content.Context;

import com.selravo.wjz.custom_interface.ViewEvent;
import com.selravo.wjz.keyboard.rule.KeyBoardRule;
import com.selravo.wjz.ui.MyKeyboardView;

public interface KeyBoardView <T extends KeyBoardRule> extends ViewEvent {
    void setKeyBoardRule(T role);
    T getKeyBoardRule();
    void invalidateKey(int key);
    Object[] getKey(int key);
    Context getContext();
    MyKeyboardView getKeyboardView();
    int getXml();
    void setCustomPositionBackground(int index, int backNormal, int backPressed);
    void onKeyPress(int keyCode);
    boolean isShow();
}
