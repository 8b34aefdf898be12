/*
 * Hosts UserCenterFragment inside the swipe-back base activity and shows or hides a notice dot
 * when a Bubble event arrives. onCreate adds the fragment on a fresh start and looks it up by tag
 * after a restore. EventBus delivery is switched on, and onEventMainThread sends only the
 * notice-point code on to handleNoticeVisible, which updates the dot's visibility and colour on
 * the view's own message queue.
 */
package com.selravo.usercenter.ui.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.selravo.usercenter.R;
import com.selravo.usercenter.cons.Cons;
import com.selravo.usercenter.data.eventbus.Bubble;
import com.selravo.usercenter.ui.fragment.UserCenterFragment;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.luojilab.router.facade.annotation.RouteNode;
import com.lanrovan.wjz.event.event.EventCenter;

@RouteNode(path = "/usercenterIndex", desc = "用户中心首页")
public class UserCenterIndexActivity extends BaseSwipeBackActivity {
    private static final String FRAGMENT_TAG = "usercenterfragment";

    private UserCenterFragment userCenterFragment;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // A null bundle means a fresh start; on a restore the fragment manager has already
        // recreated the fragment under FRAGMENT_TAG, so replacing again would add a duplicate.
        if (null == saveInstance) {
            userCenterFragment = new UserCenterFragment();
            userCenterFragment.setUserVisibleHint(true);
            // commitAllowingStateLoss does not throw if state is already saved, at the cost of the
            // transaction possibly being lost.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, userCenterFragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            userCenterFragment = (UserCenterFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if (null == userCenterFragment) {
                userCenterFragment = new UserCenterFragment();
            }
            userCenterFragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().show(userCenterFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.usercenter_index_activity;
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        if (null != eventCenter) {
            // Only the notice-point code is handled; the Bubble cast relies on
            // UserCenterReverseServiceImpl posting a Bubble with this code.
            if (eventCenter.getCode() == Cons.uniqueNumber1) {
                handleNoticeVisible((Bubble)eventCenter.getData());
            }
        }

    }

    private void handleNoticeVisible(Bubble data) {
        if (null != data) {
            View pupple_notice_point = this.findViewById(R.id.pupple_notice_point);
            if (null != pupple_notice_point) {
                // Posting to the view defers the change until the view's queue runs it, after any
                // pending layout.
                pupple_notice_point.post(() -> {
                    pupple_notice_point.setVisibility(data.isVisible() ? View.VISIBLE : View.GONE);
                    if (data.isVisible()) {
                        // Theme ids 9 and 1 get the yellow dot and any other id gets red; for
                        // example, themeId 9 with visible true shows yellow, while visible false
                        // only sets GONE and leaves the background unchanged.
                        if (data.getThemeId() == 9L || data.getThemeId() == 1L) {
                            pupple_notice_point.setBackgroundResource(R.drawable.basicres_shape_yellowview_point);
                        } else {
                            pupple_notice_point.setBackgroundResource(R.drawable.basicres_shape_redview_point);
                        }
                    }
                });
            }

        }
    }


    public float getActionBarSize() {
        float actionBarHeight;
        TypedValue tv = new TypedValue();
        int[] textSizeAttr = new int[] {R.attr.actionBarSize};
        int indexOfAttrTextSize = 0;
        TypedArray a = obtainStyledAttributes(tv.data, textSizeAttr);
        // Returns -1 when the theme does not define actionBarSize; recycle returns the TypedArray
        // to the system for reuse.
        actionBarHeight = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
        a.recycle();
        return actionBarHeight;
    }

}
