/*
 * Empty contract that adds no methods to IView.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface StatisticalAnalysisView  extends IView {
}
