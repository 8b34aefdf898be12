package com.selravo.wjz.op.base;

import android.view.View;

/**
 * 点击事件处理器接口。
 */
public interface IClickHandler {

    /**
     * 通过指定的View获取点击事件监听器。
     *
     * @param view 要创建点击事件的View。
     * @return 点击事件监听器
     */
    View.OnClickListener getClickHandlerByView(View view);
}
