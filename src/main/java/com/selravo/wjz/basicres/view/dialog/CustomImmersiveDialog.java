/*
 * isImmersive answers through needImmersiveStatusBar, which returns false here. A subclass turns
 * the immersive status bar on by overriding needImmersiveStatusBar rather than isImmersive.
 */
package com.selravo.wjz.basicres.view.dialog;

import android.content.Context;

/**
 * The app's immersive dialog (op.dialog), asked through needImmersiveStatusBar.
 */
public class CustomImmersiveDialog extends com.selravo.wjz.op.dialog.CustomImmersiveDialog {

    public CustomImmersiveDialog(Context context) {
        super(context);
    }

    public boolean needImmersiveStatusBar() {
        return false;
    }

    @Override
    public boolean isImmersive() {
        return needImmersiveStatusBar();
    }
}
