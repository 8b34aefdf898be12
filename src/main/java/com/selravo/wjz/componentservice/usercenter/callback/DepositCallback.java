/*
 * Single-method listener that hands a caller the deposit value as a double.
 */
package com.selravo.wjz.componentservice.usercenter.callback;

public interface DepositCallback {
    void onGetDeposit(double deposit);
}
