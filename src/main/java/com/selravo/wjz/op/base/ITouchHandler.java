package com.selravo.wjz.op.base;

import android.view.View;

/**
 * 视图触摸处理器接口。
 */
public interface ITouchHandler {

    /**
     * 获取视图的触摸监听器。
     * @param view 要创建触摸监听器的View
     * @return 返回触摸监听器
     */
    View.OnTouchListener getTouchHandlerByView(View view);
}
