/*
 * Base keyboard rule that holds the view it acts on and supplies quiet defaults: no animation,
 * resource id 0 for both animations, no key sound, zero volume and an empty sound path. Input,
 * delete, add, clear, sure, the show and hide listeners and the editor setters are left to
 * subclasses.
 */
package com.selravo.wjz.keyboard.rule;

import com.selravo.wjz.keyboard.view.KeyBoardView;

public abstract class KeyBoardCommonRule<T extends KeyBoardView> implements KeyBoardRule<T> {
    private T actionView;

    public KeyBoardCommonRule(T actionView) {
        this.actionView = actionView;
    }

    @Override
    public T getActionView() {
        return actionView;
    }

    @Override
    public boolean animation() {
        return false;
    }

    @Override
    public int showAnimationXml() {
        return 0;
    }

    @Override
    public int hideAnimactionXml() {
        return 0;
    }

    @Override
    public boolean needActionSound() {
        return false;
    }

    @Override
    public float soundValue(int key) {
        return 0;
    }

    @Override
    public String soundSource() {
        return "";
    }
}
