/*
 * Marker contract that extends IView and declares nothing else.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface ThemeView  extends IView {
}
