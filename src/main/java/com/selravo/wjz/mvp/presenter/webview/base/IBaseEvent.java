/*
 * Event payload shape: an integer code plus optional typed data.
 */
package com.selravo.wjz.mvp.presenter.webview.base;

public interface IBaseEvent<DATA> {
    int getCode();

    DATA getData();
}
