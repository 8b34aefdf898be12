/*
 * Base contract every MVP model extends; initData is its only required method.
 */
package com.selravo.wjz.mvp.base;

/**
 * Model side of the app's MVP contracts.
 */
public interface IBaseModel {
    void initData();
}
