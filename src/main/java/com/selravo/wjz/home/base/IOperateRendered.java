/*
 * Render-finished callback keyed by card id, so one receiver can serve many cards.
 */
package com.selravo.wjz.home.base;

public interface IOperateRendered {
    /**
     * 卡片操作渲染完成时回调
     */
    void operateCardRendered(long cardId);
}
