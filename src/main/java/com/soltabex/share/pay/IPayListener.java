/*
 * Hears a repayment's start and, later, its Result.
 */
package com.soltabex.share.pay;

import com.soltabex.share.pay.data.Result;

/**
 * 还款过程回调
 */
public interface IPayListener {

    void onPayStart();

    void onPayFinish(Result result);
}
