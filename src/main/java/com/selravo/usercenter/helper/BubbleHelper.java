/*
 * Keeps one shared set of bubble ids, so the same id counts once however often it is added. Every
 * add or remove logs the new count and pushes it to the UserCenterService looked up through
 * WJZRouter. All access to the set goes through synchronized methods.
 */
package com.selravo.usercenter.helper;

import android.text.TextUtils;

import com.selravo.wjz.componentservice.router.WJZRouter;
import com.selravo.wjz.componentservice.usercenter.UserCenterService;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.HashSet;

public class BubbleHelper {
    private static final String TAG = BubbleHelper.class.getSimpleName();
    private static BubbleHelper instance;
    private HashSet<String> bubbleIds = new HashSet<>();

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static BubbleHelper getInstance() {
        if (instance == null) {
            synchronized (BubbleHelper.class) {
                instance = new BubbleHelper();
            }
        }
        return instance;
    }

    public synchronized void addBubble(String id) {
        // An empty or null id is ignored, but the log and notification below still run.
        if (!TextUtils.isEmpty(id)) {
            bubbleIds.add(id);
        }
        LogUtil.tag(TAG).i("气泡数量add--》" + getBubbleCount());
        // Notifies even when the set did not change, so the service receives the current count on
        // every call.
        notifyUserCenterService();
    }

    public synchronized void removeBubble(String id) {
        if (!TextUtils.isEmpty(id) && bubbleIds.contains(id)) {
            bubbleIds.remove(id);
        }
        LogUtil.tag(TAG).i("气泡数量remove--》" + getBubbleCount());
        notifyUserCenterService();
    }

    public synchronized int getBubbleCount() {
        return bubbleIds.size();
    }


    private void notifyUserCenterService() {
        // Without a registered UserCenterService this does nothing, and the count stays only here.
        if (WJZRouter.getInstance().getService(UserCenterService.class.getSimpleName())!=null) {
            ((UserCenterService)WJZRouter.getInstance().getService(UserCenterService.class.getSimpleName())).bubbleVisible(getBubbleCount());
        }
    }
}
