/*
 * Single-method listener that delivers a FinanceBack result to its caller.
 */
package com.selravo.wjz.componentservice.usercenter.callback;

import com.selravo.wjz.componentservice.usercenter.data.FinanceBack;

public interface FinanceCallback {
    void onGetFinance(FinanceBack finance);
}
