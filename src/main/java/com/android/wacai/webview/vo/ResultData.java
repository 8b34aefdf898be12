/*
 * Mutable holder pairing an activity result code with its data intent, which the constructor takes
 * as given, null included.
 */
package com.android.wacai.webview.vo;

import android.content.Intent;

/**
 * A page's result handed back through a neutron route.
 */
public class ResultData {
    public int resultCode;
    public Intent data;

    public ResultData(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
