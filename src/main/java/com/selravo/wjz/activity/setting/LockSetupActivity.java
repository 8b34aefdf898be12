/*
 * Records a new gesture pattern, which has to be drawn twice. onPatternDetected keeps the first
 * draw, if it has at least four cells, and sets step; updateView turns each step into a prompt and
 * input state. A second draw that matches is saved as a pattern string under the user's lock key
 * with SPUtils, and the screen returns RESULT_OK with "finishset" true. A mismatch shows a red
 * error and shakes the prompt, and after 500 ms the state goes back to step 1. The user's avatar
 * is also shown when a head image is set.
 */
package com.selravo.wjz.activity.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.Bind;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.view.LockPatternView;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LockSetupActivity extends BaseSwipeBackActivity implements LockPatternView.OnPatternListener
{
    @Bind(R.id.lock_pattern)
    LockPatternView lock_pattern;
    @Bind(R.id.tv_activity_lock_setup_t)
    TextView tv_activity_lock_setup_t;
    @Bind(R.id.profile_image)
    CircleImageView iv_head;

    /**
     * The first accepted draw; null means the next valid draw will be treated as the first one.
     */
    private List<LockPatternView.Cell> choosePattern;

    /**
     * Set by onPatternDetected just before step 4, so updateView knows whether to save or to show
     * the error.
     */
    private boolean confirm = false;

    private int step;
    private static final int STEP_1 = 1;
    private static final int STEP_2 = 2;
    private static final int STEP_3 = 3;
    private static final int STEP_4 = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_lock_set;
    }


    private void init()
    {
        // Step 1 clears choosePattern and confirm, empties the pattern view and turns input on.
        step = STEP_1;
        lock_pattern.setOnPatternListener(this);
        updateView();
        UserInfo userInfo=UserInfoUtil.getInstance().getUserInfo();
        // The avatar is loaded only when a head value exists; it is requested at 200x200.
        if (userInfo!=null && StringUtil.isNotEmpty(userInfo.getHead())){
            String image_url = ImageOptionUtil.buildImageUrl("https://files.example/", userInfo.getHead(), 200, 200);
            ImageLoader.getInstance().displayImage(image_url, iv_head, ImageUtil.getDisplayOptions());
        }
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int flag) {
        navigationBar.setTitle(R.string.set_gesture_password);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }

    /**
     * @Description 根据不同步骤改变UI
     */
    private void updateView() {
        switch (step) {
            case STEP_1:
                tv_activity_lock_setup_t.setText(getResources().getString(R.string.activity_lock_setup_huizhit1));
                tv_activity_lock_setup_t.setTextColor(getResources().getColor(R.color.color_999999));
                choosePattern = null;
                confirm = false;
                lock_pattern.clearPattern();
                lock_pattern.enableInput();
                break;
            // A passing step: input is turned off and the code goes straight into step 3, so step
            // is never left at 2.
            case STEP_2:
                lock_pattern.disableInput();
                step = STEP_3;
                updateView();
                break;
            case STEP_3:
                tv_activity_lock_setup_t.setText(getResources().getString(R.string.activity_lock_setup_huizhit2));
                tv_activity_lock_setup_t.setTextColor(getResources().getColor(R.color.color_999999));
                lock_pattern.clearPattern();
                lock_pattern.enableInput();
                break;
            case STEP_4:
                if (confirm) {
                    lock_pattern.disableInput();
                    SPUtils spUtils = new SPUtils(LockSetupActivity.this);
                    String password = LockPatternView.toPatternString(choosePattern);
                    spUtils.put(UserInfoUtil.getInstance().getLockKey(), password);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("finishset", true);
                    intent.putExtras(bundle);
                    // LockSettingActivity reads "finishset" from this result to set its lock
                    // switch.
                    setResult(RESULT_OK, intent);
                    LockSetupActivity.this.finish();
                } else {
                    // Input is turned back on at once, but step, choosePattern and confirm go back
                    // to their start values only after 500 ms.
                    tv_activity_lock_setup_t.setText(getResources().getString(R.string.activity_lock_setup_huizhit3));
                    tv_activity_lock_setup_t.setTextColor(getResources().getColor(R.color.theme_red_color));
                    lock_pattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    lock_pattern.clearPattern();
                    lock_pattern.enableInput();
                    Animation shakeAnim = AnimationUtils.loadAnimation(LockSetupActivity.this, R.anim.shake_x);
                    tv_activity_lock_setup_t.startAnimation(shakeAnim);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            step = STEP_1;
                            choosePattern = null;
                            confirm = false;
                        }
                    },500);
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPatternStart() {
        Log.d(TAG, "onPatternStart");
        // The path turns green when each draw starts; a mismatch turns it red at 425.
        lock_pattern.getmPathPaint().setColor(Color.GREEN);
    }

    @Override
    public void onPatternCleared() {
        Log.d(TAG, "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternCellAdded");
    }

    /**
     * @Description 第一次绘制手势，第二次确认，两次不一致则重新开始
     */
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternDetected");

        // Draws of fewer than four cells are rejected without touching choosePattern. Example: a
        // 3-cell first draw shows the too-short prompt, choosePattern stays null, and the next
        // 5-cell draw is taken as the first draw.
        if (pattern.size() < 4)
        {
            step = STEP_3;
            lock_pattern.disableInput();

            tv_activity_lock_setup_t.setText(getResources().getString(R.string.lockpattern_recording_incorrect_too_short));
            tv_activity_lock_setup_t.setTextColor(getResources().getColor(R.color.theme_red_color));
            lock_pattern.clearPattern();
            lock_pattern.enableInput();

        } else {
            if (choosePattern == null) {
                // The cells are copied into a new list, so choosePattern does not share the list
                // object passed in by the view.
                choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
                step = STEP_2;
                updateView();
            } else {
                // List.equals compares the cells one by one in order, so a different order or a
                // different length is a mismatch.
                if (choosePattern.equals(pattern)) {
                    confirm = true;
                } else {
                    lock_pattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    lock_pattern.getmPathPaint().setColor(Color.RED);
                    confirm = false;
                }
                step = STEP_4;
                updateView();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
