/*
 * Two no-argument notices, one for a sheet share change and one for a sheet edit.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface StatisticalAnalysisViewOnlyUser  extends IView {

    void  userSheetShareChange();
    void  onchangeSheetEdit();
}
