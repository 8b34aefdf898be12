/*
 * Lets the user turn a gesture lock on or off, choose whether the drawn path is shown, and change
 * the pattern. Turning the lock switch on opens the setup screen (2101), and turning it off opens
 * the verification screen (2103). onActivityResult then works out lock_enable from the result,
 * clears the stored pattern when the lock is turned off, sends the state with saveSetting, updates
 * which rows are visible and posts event 29. canClick stops the lock switch from opening a second
 * screen until that result comes back. Changing the password first verifies the old pattern (2102)
 * and then opens setup (2101).
 */
package com.selravo.wjz.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LockSettingActivity extends BaseSwipeBackActivity {

    private TextView tv_change_pswd;
    private LinearLayout ll_show_gesture;
    private SwitchCompat cb_show_gesture,cb_gesture_pswd;
    /**
     * Whether a gesture lock is set; ChangeUI uses it for visibility, and apiGestureLock uses it
     * to send "on" or "off".
     */
    private boolean lock_enable;
    private SPUtils spUtils;
    /**
     * Set false when the lock switch opens a screen, and set true again only after a 2101/2103
     * result, so any lock-switch change in between is ignored.
     */
    private boolean canClick = true;
    boolean show_gesture_enable = true;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        spUtils = new SPUtils(this);
        initView();
        initData();
        // Must run after initData, because it reads the lock_enable value that initData loads.
        ChangeUI();
    }

    private void initView()
    {
        cb_gesture_pswd=getView(R.id.cb_gesture_pswd);
        ll_show_gesture = getView(R.id.ll_show_gesture);
        cb_show_gesture = getView(R.id.cb_show_gesture);
        tv_change_pswd = getView(R.id.tv_change_pswd);

    }
    private void ChangeUI()
    {
        // The show-path row and the change-password link only make sense while a lock exists, so
        // both are hidden when it is off.
        if (lock_enable){
            ll_show_gesture.setVisibility(View.VISIBLE);
            tv_change_pswd.setVisibility(View.VISIBLE);
        }else {
            ll_show_gesture.setVisibility(View.GONE);
            tv_change_pswd.setVisibility(View.GONE);
        }
    }

    private void initData()
    {
        lock_enable = UserInfoUtil.getInstance().isGestureLockSet();
        // The switches are set before the listeners are attached at 78, so loading the saved state
        // does not fire checkBoxListener and open a screen.
        cb_gesture_pswd.setChecked(lock_enable);
        show_gesture_enable =UserInfoUtil.getInstance().isLockShowGestureEnable();
        cb_show_gesture.setChecked(show_gesture_enable);

        cb_gesture_pswd.setOnCheckedChangeListener(checkBoxListener);
        cb_show_gesture.setOnCheckedChangeListener(checkBoxListener);
        tv_change_pswd.setOnClickListener(onClickListener);
        ThemeMenager.tintSwitch(this, cb_gesture_pswd);
        ThemeMenager.tintSwitch(this, cb_show_gesture);
    }

    private CompoundButton.OnCheckedChangeListener checkBoxListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()){
                case R.id.cb_gesture_pswd:
                    if (canClick) {
                        canClick = false;
                        // The switch already shows the new state at this point; onActivityResult
                        // sets it again from the real outcome.
                        if (isChecked) {
                            /*锁屏*/
                            IntentUtil.startForResult(LockSettingActivity.this,LockSetupActivity.class, 2101);
                        } else {
                            final Map<String, Object> param = new HashMap<String, Object>();
                            param.put("needShowSound",false);
                            param.put("needShowTitle",true);
                            IntentUtil.startForResult(LockSettingActivity.this,LockActivity.class, 2103, param);
                        }
                    }
                    break;

                // Saved at once through UserInfoUtil, with no server call and no canClick guard.
                case R.id.cb_show_gesture:
                    /*开关显示手势轨迹*/
                    if (isChecked) {
                        UserInfoUtil.getInstance().setLockShowGestureEnable(true);
                    } else {
                        UserInfoUtil.getInstance().setLockShowGestureEnable(false);
                    }
                    break;

            }
        }
    };

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            /*修改密码*/
            final Map<String, Object> param = new HashMap<String, Object>();
            param.put("needShowSound",false);
            param.put("needShowTitle",true);
            param.put("needShowWrongtimes",false);
            IntentUtil.startForResult(LockSettingActivity.this, LockActivity.class, 2102, param);

        }
    };




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK and extras, lock_enable follows "finishset". For a cancel or missing data
        // it is read again from UserInfoUtil. Example: the user unchecks the switch, then backs
        // out of LockActivity; the result is not OK, isGestureLockSet still returns true, and the
        // switch turns back on.
        if (2101 == requestCode || 2103 == requestCode) {
            if (RESULT_OK == resultCode && data != null && data.getExtras() != null) {
                if (data.getExtras().getBoolean("finishset", false)) {
                    lock_enable = true;
                } else {
                    lock_enable = false;
                }
            } else {
                lock_enable = UserInfoUtil.getInstance().isGestureLockSet();
            }

            // Verification for turning the lock off succeeded, so the stored pattern is removed
            // under the user's lock key. The show-path option is reset to on, and its listener
            // saves that value.
            if (2103 == requestCode && resultCode == RESULT_OK)
            {
                spUtils.remove(UserInfoUtil.getInstance().getLockKey());
                lock_enable = false;
                cb_show_gesture.setChecked(true);
            }
            // This setChecked fires checkBoxListener while canClick is still false, so it opens
            // nothing; canClick is only reset after the UI has been synced.
            cb_gesture_pswd.setChecked(lock_enable);
            // Runs on every 2101/2103 result, cancels included, so the server gets the current
            // state either way.
            apiGestureLock();
            ChangeUI();
            canClick=true;
            EventBus.getDefault().post(new EventCenter(29,null));
        }else if (2102 == requestCode && RESULT_OK == resultCode) {
            /*重置一遍手势密码步骤*/
            IntentUtil.startForResult(LockSettingActivity.this, LockSetupActivity.class, 2101);
        }
    }


    private void apiGestureLock() {
        // The response is passed to handleResponse, which does nothing, so a failed save has no
        // visible effect.
        ApiInterfaceMethods.saveSetting("gesture", lock_enable?"on":"off", new HttpListener() {
            @Override
            public void finish(Object data) {
                handleResponse((RespBase) data);
            }

            public void handleResponse(RespBase res) {
            }
        },hashCode());
    }


    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.RIGHT;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    /**
     * Unchecked cast; if the view at the id is not of the type being assigned, a
     * ClassCastException is thrown at the assignment.
     */
    public <T extends View> T getView(int resourceId) {
        return (T) findViewById(resourceId);
    }


    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int flag) {
        navigationBar.setTitle(R.string.lock_pswd);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_lock_setting;
    }
}
