/*
 * Standalone contract, not an IView, with one setter whose title argument is marked non-null.
 */
package com.selravo.wjz.mvp.view;

import android.support.annotation.NonNull;

public interface  TitleSettingView {

    void setTitle(@NonNull String title);

}
