/*
 * Subscribes to the default EventBus for sticky main-view-enter events and forwards them to the
 * main-view attach component. A flag makes register and unregister idempotent. Known enter types
 * are logged, handed to startMainEvent together with the use-cache flag, and then the sticky event
 * is removed so it is not delivered again. Type 5 is only logged and removed. Unknown types return
 * with the sticky event left in place.
 */
package com.selravo.wjz.op.base;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.op.event.MainViewEnterEvent;
import com.lanrovan.wjz.common.logger.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OPEventCenter {
    private static final String logTag = OPEventCenter.class.getSimpleName();
    /**
     * Tracks bus registration, so repeated register or unregister calls do nothing.
     */
    private boolean registered;

    public OPEventCenter() {
    }

    public void register() {
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    /**
     * Because it is sticky, the last posted event is also delivered at registration time.
     */
    @Subscribe(sticky = true)
    public void onMainViewEnterEvent(MainViewEnterEvent event) {
        LogUtil.tag(logTag).i("==> Receive eventType :" + event.getEnterType());
        switch (event.getEnterType()) {
            case 0:
                LogUtil.tag(logTag).i("==> 进入非投资／旅行／借贷账本首页");
                break;
            case 1:
                LogUtil.tag(logTag).i("==> 非投资／旅行／借贷账本记一笔回到首页");
                break;
            case 2:
                LogUtil.tag(logTag).i("==> 投资／旅行／借贷账本记一笔回到子账本首页");
                break;
            case 3:
                LogUtil.tag(logTag).i("==> 切换账本回到首页");
                break;
            case 7:
                LogUtil.tag(logTag).i("==> 解锁进入账本首页");
                break;
            case 8:
                LogUtil.tag(logTag).i("==> 关闭语言记账／多笔记账页面");
                break;
            case 9:
                LogUtil.tag(logTag).i("==> 关闭侧滑栏");
                break;
            case 6:
                LogUtil.tag(logTag).i("==> 进入投资／旅行／借贷账本首页");
                break;
            case 5:
                // A child-sheet entry is not forwarded; only the sticky event is cleared.
                LogUtil.tag(logTag).i("==> 进入子账本首页");
                removeStickyEvent2(MainViewEnterEvent.class);
                return;
            default:
                // An unknown type leaves the sticky event in place, so it is delivered again on
                // the next registration.
                return;
        }
        MyApplication.getComponent().getMainViewAttach().startMainEvent(event.getEnterType(), event.isUseCache());
        removeStickyEvent2(MainViewEnterEvent.class);
    }

    public  <T> void removeStickyEvent2(Class<T> eventType) {
        EventBus.getDefault().removeStickyEvent(eventType);
    }
}
