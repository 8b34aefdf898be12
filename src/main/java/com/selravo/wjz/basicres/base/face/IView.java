/*
 * Lets callers fetch a view by resource id, typed as whichever View subclass the call site
 * expects.
 */
package com.selravo.wjz.basicres.base.face;

import android.view.View;

public interface IView {

    <T extends View> T getView(int resId);
}
