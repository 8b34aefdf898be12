/*
 * Activity base that dismisses any toast ToastWjz is showing as the screen is created and sends
 * the toolbar home button to onBackPressed.
 */
package com.selravo.wjz.basicres.base;

import android.os.Bundle;
import android.view.MenuItem;

import com.selravo.wjz.basicres.view.ToastWjz;

/**
 * The base activity  for app module
 */

public abstract class BaseActivity extends Base {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastWjz.getInstance().dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        // The home item is always reported as handled; other items get super's result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
