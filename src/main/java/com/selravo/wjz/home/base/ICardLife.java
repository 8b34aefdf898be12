/*
 * Lifecycle hooks for a card, plus a ledger-change hook whose flag tells whether the sheet was
 * deleted.
 */
package com.selravo.wjz.home.base;

public interface ICardLife {

    /**
     * 创建
     */
    void onCreate();

    /**
     * 销毁
     */
    void onDestory();

    /**
     * 暂停
     */
    void onPause();

    /**
     * 恢复
     */
    void onResume();

    /**
     * 账本变更
     */
    void onUserSheetChange(boolean isDeleted);

    /**
     * view创建之后回调
     */
    void onViewCreated();
}
