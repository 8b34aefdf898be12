/*
 * Marker contract that adds nothing to IView.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface FeedbackHistoryView extends IView{
}
