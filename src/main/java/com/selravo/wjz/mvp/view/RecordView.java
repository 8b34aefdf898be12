/*
 * Empty extension of IView with no added methods.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface RecordView  extends IView {
}
