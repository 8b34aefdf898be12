/*
 * Head data giving a month string and a CharSequence label, which allows styled text, not only
 * String.
 */
package com.selravo.wjz.home.base;

/**
 * 头信息需要实现该接口
 */
public interface IHeadHolder {

    String getMonth();

    CharSequence getLabelContent();
}
