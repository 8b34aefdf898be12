/*
 * Shows one-time tip bubbles over an Activity window and records in shared preferences which tips
 * have already been shown. showGuide checks the stored bit for a flag, captures the anchor view's
 * screen position and size into a GuideShowTask, and adds that task to a static queue shared by
 * all instances. Only the head of that queue is ever started. Starting a task builds a
 * GuideManager, which attaches a full-window RelativeLayout holding a positioned TextView to the
 * decor view and, unless skipped, bounces it. A tap anywhere on that layout hides it and finishes
 * the head task, which dequeues it and starts the next one.
 */
package com.selravo.wjz.logic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.custom_interface.ViewEvent;
import com.selravo.wjz.utils.HardwareUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 引导管理
 */
public class GuideManager implements View.OnClickListener, ViewEvent {
    /**
     * Created from the first context passed to hasGuide or addGuideFlag, then reused by every
     * later call.
     */
    private static SPUtils prefs;

    /**
     * Values for GuideShowTask position; each selects one branch of the layout switch in showTask.
     */
    public static final int GRAGIATE_VIEW_CENTER_TOP = 13;
    public static final int GRAVIATE_VIEW_RIGHT_MARGIN_TOP = 11;
    public static final int GRAVIATE_VIEW_LEFT_MARGIN_TOP = 12;
    public static final int GRAVIATE_VIEW_RIGHT_MARGIN_BOTTOM = 10;
    public static final int GRAVIATE_VIEW_LEFT_MARGIN_BOTTOM = 9;
    public static final int GRAVIATE_CENTER_VIEW_TOP = 8;
    public static final int GRAVIATE_BOTTOM_RIGHT_VIEW_TOP_INSIDE = 7;
    public static final int GRAVIATE_CENTER_VIEW_BOTTOM = 6;
    public static final int GRAVIATE_BOTTOM_LEFT_VIEW_TOP = 5;
    public static final int GRAVIATE_RIGHT_VIEW_BOTTOM = 4;
    public static final int GRAVIATE_BOTTOM_RIGHT_VIEW_TOP = 3;
    public static final int GRAVIATE_BOTTOM_CENTER_HORIZONTAL_VIEW_TOP = 2;
    public static final int GRAVIATE_LEFT_VIEW_BOTTOM = 1;

    /**
     * Single-bit flags stored together in the int under "guide_value"; a set bit means that guide
     * was already shown.
     */
    public static final int GUIDE_VOICE_RECORD = 1 << 0;
    public static final int GUIDE_TEXT_RECORD = 1 << 1;
    public static final int GUIDE_HANDWORK_RECORD = 1 << 2;
    public static final int GUIDE_LABEL_CHOOSE = 1 << 3;
    public static final int GUIDE_SELECT_REIMBURSING = 1 << 4;
    public static final int GUIDE_CREATE_A_TRAVEL = 1 << 5;
    public static final int GUIDE_A_CATEGROY = 1 << 6;
    public static final int GUIDE_BILL_DETAIL = 1 << 7;
    public static final int GUIDE_CAN_NOT_EDIT = 1 << 8;
    public static final int GUIDE_CHECK_UNITE_REPORT = 1 << 9;
    public static final int GUIDE_EXPAND_MENU = 1 << 11;
    public static final int GUIDE_RECORD_BYGONE_DAYS = 1 << 10;
    public static final int GUIDE_CLICK_TO_QUERY_BILLS = 1 << 12;
    public static final int GUIDE_CHANGE_CATEGORY = 1 << 13;
    public static final int GUIDE_CHANGE_CURRENCY = 1 << 14;
    public static final int GUIDE_LONG_CLICK_TO_EDIT_SHEET = 1 << 15;
    public static final int GUIDE_LONG_CLICK_TO_EDIT_SHEET_AGAIN = 1 << 16;
    public static final int GUIDE_DISCERN_CATEGORY_WHEN_SMART_RECORD_AND_CONTAIN = 1 << 17;
    public static final int GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_TRAVEL = 1 << 18;
    public static final int GUIDE_LONG_CLICK_TO_DELETE_INVESTMENT = 1 << 21;
    public static final int GUIDE_POI_SET_GONE = 1 << 19;
    public static final int GUIDE_IS_OTHER_INCOME_COST = 1 << 22;
    public static final int GUIDE_YAO_YI_YAO = 1 << 24;
    public static final int GUIDE_TEXT_RECORD2_TEN_HAND = 1 << 25;
    public static final int GUIDE_TEXT_RECORD2_TEN_HAND2 = 1 << 26;
    public static final int GUIDE_TEXT_RECORD2_TEN_HAND_TO_VOICE = 1 << 27;
    public static final int GUIDE_LONG_CLICK_TO_DELETE_BILL = 1 << 28;
    public static final int GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_A_LEND_MONEY = 1 << 29;
    /**
     * The codes from here to GUIDE_SHEET_CAHNGE combine several bits and overlap single-bit flags,
     * so hasGuide and addGuideFlag keep each code above GUIDE_FINISH_THIS_LEND_MONEY under a key of
     * its own.
     */
    public static final int GUIDE_STATS_MIGRATE = 1 << 30 | 1 << 1;
    public static final int GUIDE_SHOPLIT_STATUS = 1 << 30 | 1 << 1 | 1 << 2;
    public static final int GUIDE_SORT_CATELOGS = 1 << 30 | 1 << 2;
    public static final int GUIDE_SHEET_CAHNGE = 1 << 30 | 1 << 3;
    public static final int GUIDE_CREATE_A_INVESTMENT = 1 << 20;
    public static final int GUIDE_CREATE_A_LEND_MONEY =  1 << 23;
    public static final int GUIDE_FINISH_THIS_LEND_MONEY =  1 << 30;

    private Context context;
    private int guideFlags;
    private FrameLayout decorView;
    /**
     * Created anew on each showTask call and placed inside container.
     */
    private TextView tipView;
    /**
     * Full-window overlay attached to decorView; its click listener is this instance, so a tap
     * anywhere dismisses the tip.
     */
    private RelativeLayout container;
    /**
     * Set by hide; once it is true the animator listener stops restarting the bounce.
     */
    private boolean hidden;
    private ViewHideListener hideListener;

    // 未隐藏时循环播放提示动画
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if(!hidden){
                // The restart uses a 300 ms delay, which replaces the 100 ms delay showTask sets
                // on the first start.
                animation.setStartDelay(300);
                animation.start();
            }
        }
    };

    /**
     * Queue shared by all instances and activities; index 0 is the tip on screen or about to
     * start, and later tasks wait until it finishes.
     */
    private static List<IFutureTask> pendingTasks = new ArrayList<>();


    /**
     * Requires an Activity context, because it is cast to Activity to reach the window decor view;
     * the overlay container is built here but only attached in showTask.
     */
    public GuideManager(Context context) {
        this.context = context;

        SPUtils prefs = new SPUtils(context);
        // This value is a copy held by this instance. The bits set below are also written back to
        // "guide_value".
        guideFlags = prefs.get("guide_value", 0);

        // When "show_guide" is stored as false, bits 1 and 2 (GUIDE_VOICE_RECORD and
        // GUIDE_TEXT_RECORD) are marked as shown, and the key is removed so this conversion runs
        // only once.
        boolean showGuide = prefs.get("show_guide", true);
        if(!showGuide){
            guideFlags |= 1;
            guideFlags |= 2;
            prefs.put("guide_value", guideFlags);

            prefs.remove("show_guide");
        }

        Activity activity = (Activity) context;
        decorView = (FrameLayout) activity.getWindow().getDecorView();
        container = new RelativeLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setOnClickListener(this);
    }

    private static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = new SPUtils(context);
        }
    }

    /**
     * True only when every bit of flag is set in its stored value; e.g. stored 10 (binary 1010)
     * with GUIDE_LABEL_CHOOSE (8) gives 10 & 8 = 8, so true, while GUIDE_HANDWORK_RECORD (4) gives
     * 0, so false.
     */
    public static boolean hasGuide(Context context,int flag) {
        initPrefs(context);
        int value = prefs.get(guideKey(flag), 0);

        return (value & flag) == flag;
    }

    /**
     * Reads the stored value, ORs in the flag and writes it back, so earlier bits under the same
     * key are kept; adding the same flag twice leaves the value unchanged.
     */
    public static void addGuideFlag(Context context,int flag) {
        initPrefs(context);
        String key = guideKey(flag);
        int value = prefs.get(key, 0);
        prefs.put(key, (value | flag));
    }

    /** Combined codes, above GUIDE_FINISH_THIS_LEND_MONEY, are kept under a key of their own. */
    private static String guideKey(int flag) {
        return flag > GUIDE_FINISH_THIS_LEND_MONEY ? "guide_value_" + flag : "guide_value";
    }

    /**
     * Builds the tip view and places it from the task's anchor point and size; in showGuide the
     * anchor point is the anchor's top-left screen position. It then attaches the overlay and
     * starts the bounce. Margins that subtract from decorView.getHeight() use the decor view's
     * current height.
     */
    public void showTask(GuideShowTask task) {
        if (null == task) {
            return;
        }
        int offset = task.getOffset();
        int centerX = task.getAnchorPoint().x;
        int centerY = task.getAnchorPoint().y;
        int viewWidth = task.getWidth();
        int viewHeight = task.getHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipView = new TextView(context);
        tipView.setGravity(task.getGravity());
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(14);
        tipView.setText(task.getText());
        tipView.setBackgroundResource(task.getBackgroundRes());
        // A position that matches no case adds no rules or margins, so the tip sits at the
        // container's top-left corner.
        switch (task.getPosition()) {
            // Left-aligned at offset, with the tip's top on the anchor's bottom edge; e.g. anchor
            // y 200 and height 80 give a top margin of 280.
            case GRAVIATE_LEFT_VIEW_BOTTOM:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.setMargins(offset, centerY + viewHeight, 0, 0);
                break;
            // A bottom margin of decor height minus anchor y puts the tip's bottom edge on the
            // anchor's top edge; e.g. height 1920 and anchor y 1500 give 420.
            case GRAVIATE_BOTTOM_CENTER_HORIZONTAL_VIEW_TOP:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.setMargins(0, 0, 0, decorView.getHeight() - centerY);
                break;
            case GRAVIATE_BOTTOM_RIGHT_VIEW_TOP:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.setMargins(0, 0, offset, decorView.getHeight() - centerY);
                break;
            case GRAVIATE_BOTTOM_LEFT_VIEW_TOP:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.setMargins(offset, 0, 0, decorView.getHeight() - centerY);
                break;
            // The vertical position ignores the anchor's y: with decor height 1920 and anchor
            // height 120, the top margin is (1920 - 120) / 2 = 900.
            case GRAVIATE_BOTTOM_RIGHT_VIEW_TOP_INSIDE:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.setMargins(0,( decorView.getHeight() - viewHeight)/2, 0, 0);
                break;
            case GRAVIATE_RIGHT_VIEW_BOTTOM:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(0,centerY + viewHeight,offset, 0);
                break;
            case GRAVIATE_VIEW_LEFT_MARGIN_TOP:

                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // The tip is measured after its text and background are set, so subtracting its
                // height from centerY puts its bottom on the anchor's top. The left edge starts
                // 20% of the anchor width to the left of the anchor's x.
                layoutParams.setMargins(centerX - (int)(viewWidth * 0.2F), centerY - measureHeight(tipView), 0, 0);
                break;
            case GRAVIATE_CENTER_VIEW_TOP:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.setMargins(offset, 0, 0, decorView.getHeight() - centerY);
                break;
            case GRAGIATE_VIEW_CENTER_TOP:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The left edge sits offset pixels left of the anchor's x, and the bottom sits on
                // the anchor's top.
                layoutParams.setMargins(centerX - offset, 0, 0, decorView.getHeight() - centerY);
                break;
            case GRAVIATE_CENTER_VIEW_BOTTOM:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.setMargins(offset, centerY + viewHeight, 0, 0);
                break;
            case GRAVIATE_VIEW_LEFT_MARGIN_BOTTOM:
                // There is no alignment rule, so the margins count from the container's top-left;
                // e.g. anchor x 100 and width 200 give a left margin of 150.
                layoutParams.setMargins(viewWidth / 4 + centerX, centerY + viewHeight, 0, 0);
                break;
            case GRAVIATE_VIEW_RIGHT_MARGIN_BOTTOM://右对齐，右边距为屏幕宽度减去锚点 3/4 宽度处的横坐标
                // E.g. screen width 1080, anchor x 600 and width 200 give 1080 - (int) 750.0 =
                // 330.
                int marginRight = HardwareUtil.getScreenWidth(context) - ((int) (centerX + viewWidth * 0.75 ));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(0, centerY + viewHeight, marginRight,0);
                break;
           case GRAVIATE_VIEW_RIGHT_MARGIN_TOP://右对齐，与锚点右边缘对齐
               // E.g. screen width 1080, anchor x 800 and width 200 give a right margin of 80; the
               // top margin sits one anchor height above the anchor's y.
               int marginRightTop = HardwareUtil.getScreenWidth(context) - (centerX + viewWidth);
               layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
               layoutParams.setMargins(0,centerY -viewHeight, marginRightTop, 0);
               break;
        }
        tipView.setLayoutParams(layoutParams);
        container.addView(tipView);
        // The tip is added before the container is attached. Each showTask call attaches its own
        // container, and hide removes only this instance's container.
        decorView.addView(container);
        if (!task.isSkipAnimation()) {
            int animOffset = context.getResources().getDimensionPixelSize(R.dimen.eight_dp);
            // getBottom() is read right after addView and before any layout pass, so for this new
            // view it is 0. The bounce therefore runs from 0 to the R.dimen.eight_dp size in
            // pixels.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tipView, "translationY", tipView.getBottom(), tipView.getBottom() + animOffset);
            objectAnimator.setInterpolator(new AccelerateInterpolator());
            ObjectAnimator reverseAnimator = ObjectAnimator.ofFloat(tipView, "translationY", tipView.getBottom() + animOffset, tipView.getBottom());
            reverseAnimator.setInterpolator(new DecelerateInterpolator());

            AnimatorSet set = new AnimatorSet();
            set.setDuration(300);
            // Plays the downward move and then the return, 300 ms each; the shared listener
            // restarts the whole set when it ends.
            set.play(reverseAnimator).after(objectAnimator);

            set.addListener(animatorListener);
            set.setStartDelay(100);
            set.start();
        }
    }


    /**
     * Uses UNSPECIFIED specs, so the result is the view's natural height for its current text,
     * text size and background.
     */
    private int measureHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public void setHideListener(ViewHideListener listener) {
        this.hideListener = listener;
    }

    /**
     * A tap anywhere on the full-window container dismisses the tip and advances the queue.
     */
    @Override
    public void onClick(View v) {
        hide();
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
        // hidden is set first so the looping animation does not restart. The overlay is then
        // removed and the context dropped. Last, the head task is finished, which removes it from
        // the queue and starts the next one.
        hidden = true;
        container.removeAllViews();
        decorView.removeView(container);
        this.context = null;
        finishHeadTask();
    }

    public interface ViewHideListener {
        void hide(View hidenView, int id, long killTime);
    }

    /**
     * Shorthand with no hide listener and centered text gravity.
     */
    public static boolean showGuide(Context act, View anchor, int position, int id, int flag, int offset, String text) {
        return GuideManager.showGuide(act,anchor,position,id,flag,offset,text,null);
    }

    public static boolean showGuide(Context act, View anchor, int position, int id, int flag, int offset, String text, GuideManager.ViewHideListener hideListener) {
        return showGuide(act, anchor, position, Gravity.CENTER, id, flag, offset, text, hideListener);
    }

    /**
     * Returns true when the guide was already recorded (nothing is shown) or the task was queued.
     * It returns false only when a task with the same flag is still pending. The anchor's position
     * and size are captured at this call, so a tip shown later from the queue uses where the
     * anchor was at that moment.
     */
    public static boolean showGuide(Context act, View anchor, int position, int gravity, int id, int flag, int offset, String text, GuideManager.ViewHideListener hideListener) {
        boolean result = true;
        if (!(hasGuide(act, flag))) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            LogUtil.tag("GuideManager").i("==> view loc[0]:"+location[0]+", loc[1]:"+location[1]);
            result = enqueueTask(new GuideShowTask.Builder().withFlag(flag).withText(text)
                    .withPosition(position).withGravity(gravity).withOffset(offset).withBackgroundRes(id)
                    .withContext(act).withHideListener(hideListener).withSize(anchor.getWidth(), anchor.getHeight()).withAnchorPoint(new Point(location[0], location[1])).build());
        }
        return result;
    }

    /**
     * Compares getData values with a null-safe equals. For GuideShowTask that value is the Integer
     * flag, so a second showGuide for a flag still in the queue is rejected.
     */
    private static boolean containsTask(IFutureTask task) {
        if (pendingTasks.size() != 0) {
            Iterator iterator = pendingTasks.iterator();

            IFutureTask currentTask;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                currentTask = (IFutureTask) iterator.next();
            } while (currentTask.getData() == null ? task.getData() != null : !currentTask.getData().equals(task.getData()));

            return true;
        }
        return false;
    }

    /**
     * Adds at the tail and then tries the head, so the task starts at once only when the queue was
     * empty.
     */
    private static boolean enqueueTask(IFutureTask task) {
        if (containsTask(task)) {
            return false;
        }

        pendingTasks.add(task);
        startHeadTask();
        return true;
    }

    private static IFutureTask peekTask() {
        return pendingTasks.size() == 0 ? null : pendingTasks.get(0);
    }

    /**
     * Called from GuideShowTask.onFinish; removes index 0 and starts the new head, if there is
     * one.
     */
    public static void finishCurrentTask() {
        removeHeadTask();
        startHeadTask();
    }

    private static void removeHeadTask() {
        if (pendingTasks.size() > 0) {
            pendingTasks.remove(0);
        }
    }

    private static void startHeadTask() {
        IFutureTask headTask = peekTask();
        // Skipping a head that is already executing keeps a new enqueue from showing a second tip
        // while one is visible.
        if (headTask != null && !headTask.isExecuting()) {
            headTask.start();
        }

    }

    private static void finishHeadTask() {
        IFutureTask headTask = peekTask();
        // The head's onFinish calls finishCurrentTask, which dequeues it and starts the next task.
        if (headTask != null) {
            headTask.onFinish();
        }
    }

    public static void clearTasks() {
        // The head is taken before the queue is cleared, so its onFinish runs against an empty
        // queue and removes or starts nothing. Any overlay already on screen stays until it is
        // tapped.
        IFutureTask task = peekTask();
        pendingTasks.clear();
        if (task != null) {
            task.onFinish();
        }
    }
}
