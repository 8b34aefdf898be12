/*
 * Marker contract with no methods of its own beyond IView.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface ShareQRCodeView extends IView {
}
