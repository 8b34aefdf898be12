/*
 * Base activity that adds swipe-to-go-back through the swipeback library's
 * SwipeBackActivityHelper. The helper is created in onCreate and completed in onPostCreate, and
 * view lookup, gesture toggling and swipe-to-finish all go through it.
 */
package com.selravo.wjz.basicres.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public abstract class BaseSwipeBackActivity extends Base implements SwipeBackActivityBase {

    private SwipeBackActivityHelper mHelper;

    public Handler getHandler() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before onPostCreate and getSwipeBackLayout run, because both
        // dereference it without a null check.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // mHelper is null until onCreate, so earlier lookups search only the activity's own views;
        // after that, ids not found there are searched through the helper.
        if (v == null && mHelper != null) {
            return mHelper.findViewById(id);
        }
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The activity is made translucent first so that the window beneath shows while the layout
        // slides away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The action-bar home button is handled as Back and consumed.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
