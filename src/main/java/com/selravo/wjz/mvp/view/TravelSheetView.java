/*
 * Adds only a getter for the Base instance; AccountFragView builds on it.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.mvp.IView;

public interface TravelSheetView  extends IView {
    Base getThisActivity();

}
