/*
 * Drives an overlay for adding a bill by voice or text on top of an activity's FrameLayout. show()
 * attaches the root view and sets up either the voice or the text layout. In the voice path,
 * touch, recorder and timeout callbacks move recordState through the RECORD_* values via
 * prepareVoice, startRecording, onTakeOff, startAnalysis and onAnalysisFailed. The collected text
 * goes out through requestBill; a successful response opens a list or detail screen and hides the
 * overlay. A single Handler carries both the timeout and the guide typing, and the context is cast
 * to both Activity and Base.
 */
package com.selravo.wjz.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.bill.BillAddListActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.imp.ApiTask;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.custom_interface.ViewEvent;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.model.api.request.ReqText2Bill;
import com.selravo.wjz.model.api.response.RespText2Bill;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.TouchActionView;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.AnalysisView;
import com.selravo.wjz.ui.view.AudioWaveView;
import com.selravo.wjz.ui.view.RoundTextView;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.ui.view.WaveView;
import com.lanrovan.wjz.tool.AppUtil;
import com.selravo.wjz.utils.AudioUtil;
import com.selravo.wjz.utils.FileUtil;
import com.selravo.wjz.utils.HardwareUtil;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.MemoryData;
import com.lanrovan.wjz.tool.NetworkUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 主页记录布局 修改界面布局和状态
 */
public class RecordLayoutManager implements View.OnClickListener, ViewEvent {

    public static final int RECORD_REMARK=-111;

    private static final String TAG = "RecordLayoutManager";

    //录音方式
    static final int RECORD_WAY_VOICE = 1;
    /**
     * The way value is sent as the request's way field and is also set on the parsed bill, so
     * these numbers leave this class.
     */
    static final int RECORD_WAY_TEXT = 2;

    //录音状态
    static final int RECORD_PREPARE = 0;
    /**
     * Voice flow: PREPARE becomes START when the recorder is ready. START and PREPARE_TO_CANCEL
     * switch back and forth as the finger leaves and returns. The state becomes STOP when analysis
     * begins, REQUEST while the bill is requested, and ANALYSIS_FAIL after a failed recognition or
     * request.
     */
    static final int RECORD_START = 1;
    static final int RECORD_PREPARE_TO_CANCEL = 2;
    static final int RECORD_STOP = 3;
    static final int RECORD_REQUEST = 4;
    static final int RECORD_ANALYSIS_FAIL = 5;
    static final int RECORD_CANCEL = 6;

    /**
     * Cast to Activity for view lookup, window, fragments and launching screens, and to Base for
     * toasts and the loading view, so it must be both.
     */
    Context context;
    /**
     * rootView is added here by show() and removed by hide() or the animation listener;
     * onBillResponse treats a rootView without a parent as a closed overlay.
     */
    FrameLayout container;
    View rootView;//录音控件
    TouchActionView touchActionView;
    RecordManager recordManager;
    //规则提示
    private TextView tipText;
    private ImageView micIcon;
    TextView promptText;//语音提示

    /**
     * 记录录音状态
     */
    int recordState;
    private AppUtil.MyGlonbaLayoutListener softKeyboardListener;
    private RoundTextView cancelButton;
    private AnalysisView analysisView;
    private WaveView waveView;
    AudioWaveView audioWaveView;

    private InputMethodManager inputMethodManager;
    private String hintText;
    /**
     * Index 0 is the start cue, set in show() and cleared after playing. Index 1 plays after a
     * successful bill, and index 2 plays on failure or cancel.
     */
    String[] soundPaths;
    /**
     * Holds the recognition fragments or the typed text for the current attempt. prepareVoice,
     * startRecording, prepareTextInput and the failure paths clear it, so each request carries
     * only one utterance.
     */
    StringBuffer recognizedText;

    /**
     * 记录录音方式：语音（默认）、文字
     */
    int recordWay;
    /**
     * 是否是浸入式引导
     */
    boolean immerseGuide;
    /**
     * True from the first show() until hide(); playSound also stays silent while it is false.
     */
    boolean isShowing;
    /**
     * Set by the recorder's prepare callbacks. While it is true, startRecording, backToRecording,
     * onTakeOff, startAnalysis and onAnalysisFailed all do nothing.
     */
    boolean prepareFailed;
    /**
     * Posted with 15000 ms as the request timeout and with 100 ms to start guide typing, both on
     * recordHandler, so one removePendingCallbacks cancels either.
     */
    private Runnable timeoutRunnable;
    /**
     * Non-null only while a bill request is in flight. hide() cancels it, and onBillResponse
     * clears it before doing anything else.
     */
    private ApiTask requestTask;
    private long subSheetId;
    /**
     * When child sheets exist (count above 0) and none is selected (id 0), show() refuses to open.
     */
    private int subSheetCount;
    /**
     * Set by setRecordWay before the new way is stored; if it is true while already showing,
     * show() skips all re-layout.
     */
    private boolean wayUnchanged;
    /**
     * Each child is shown after the overlay is first attached and hidden when it closes.
     */
    private List<ViewEvent> childViewEvents;
    private Animation.AnimationListener animationListener;
    /**
     * The single handler behind every delayed task here; TimeoutRunnable reposts itself on it, so
     * clearing it stops the guide typing as well.
     */
    Handler recordHandler;

    /**
     * @param immerse 是否开启
     * @param showTip 是否同时禁用文字和手工记账入口
     */
    public void setInputEnabled(boolean immerse, boolean showTip) {
        immerseGuide = immerse;
        EditText view = findView(R.id.et_input);
        // Turning the guide on with showTip disables the text and manual entry icons as well as
        // the input. Without showTip those icons keep their current state. Turning it off
        // re-enables all three.
        if (immerse) {
            if (showTip) {
                findView(R.id.iv_textwork).setEnabled(false);
                findView(R.id.iv_handwork).setEnabled(false);
            }
            view.setEnabled(false);
        } else {
            findView(R.id.iv_textwork).setEnabled(true);
            findView(R.id.iv_handwork).setEnabled(true);
            view.setEnabled(true);
        }
    }

    /**
     * 是否是引导流程
     */
    public boolean isImmerseGuide() {
        return immerseGuide;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                String text = ((EditText) findView(R.id.et_input)).getText().toString();
                if (StringUtil.isEmpty(text)) {
                    ToastWjz.getInstance().showBottomToast("请输入内容");
                } else {
                    // Typed text skips recognition: it replaces the buffer and is requested right
                    // away under the loading view.
                    if (isNetworkAvailable()) {
                        ((Base) context).showLoadingView(false);
                        // Clearing first ensures the request carries only what was typed, not
                        // leftover recognition text.
                        recognizedText.delete(0, recognizedText.length());
                        recognizedText.append(text);
                        requestBill();
                        // If no response clears the handler within 15 s, TimeoutRunnable runs; in
                        // text mode outside the guide it does nothing.
                        recordHandler.postDelayed(timeoutRunnable, 15000L);
                    } else {
                        // Offline during the guide, the overlay is reset to voice and closed;
                        // hide() then also ends guide mode.
                        if (immerseGuide) {
                            prepareVoice();
                            hide();
                        }
                        ToastWjz.getInstance().showBottomToast("没有网络\n请选用\"手工记账\"");
                    }
                }
                break;
            case R.id.iv_cancel:
                hide();
                break;
        }
    }

    final boolean isNetworkAvailable() {
        // NetworkUtil returning -1 is the only value treated as offline.
        return NetworkUtil.getNetworkType(context) != -1;
    }

    /**
     * @param id view id
     * @param <T> 控件类型
     */
    <T extends View> T findView(int id) {
        // Searches the whole activity, not just rootView, and returns null when there is no
        // context. The cast is unchecked, so a wrong view type only fails where the caller uses
        // the result.
        return context == null ? null : (T) ((Activity) context).findViewById(id);
    }

    public void setRecordWay(int way) {
        // Compared before the assignment, so choosing the same way again yields true; for example,
        // text followed by text while open leaves the overlay untouched.
        wayUnchanged = recordWay == way;
        recordWay = way;
        show();
    }

    /**
     * 显示录音界面
     */
    @Override
    public void show() {
        //如果不存在账本，提示无账本
        if (PresenterController.getInstance().getSheetId() == 0) {
            ((Base) context).showToast("目前无账本，需解锁后新建账本");
            return;
        }
        // A missing sheet (id 0) or a missing selected child sheet each stop the overlay with only
        // a toast, before any state changes.
        if (subSheetCount > 0 && subSheetId == 0) {
            ((Base) context).showToast("目前无子账本，需解锁后新建子账本");
            return;
        }
        // Setup runs on the first open or when the way changes while open. A repeat call with the
        // same way while already open does nothing.
        if (!isShowing || !wayUnchanged) {
            int color = ThemeMenager.themeColor();
            promptText.setTextColor(color);
            waveView.setColor(color);
            analysisView.setColor(color);
            // Queues the start cue; RecordAnalysisListener.prepareSuccess plays it once the
            // recorder is ready, then clears it.
            soundPaths[0] = "sounds/mic_start.mp3";
            if (recordWay == RECORD_WAY_TEXT) {
                prepareTextInput();
                if (immerseGuide) {
                    findView(R.id.cwv_press).setVisibility(View.VISIBLE);
                }
            } else {
                // Fresh tips are fetched for the voice layout and kept in hintText, which
                // prepareTextInput reuses if the user switches to text while the overlay is open.
                hintText = BillHelper.getBillTips(context, PresenterController.getInstance().getSheetTempleteId());
                prepareVoice();
                setLayoutGravity(false, 0);
            }
            // The view is attached and faded in only on the first open; a way switch while open
            // just lays out the existing view again.
            if (!isShowing) {
                container.addView(rootView);
                showCenterView(View.VISIBLE, R.anim.alpha_int_0_55f);
                for (ViewEvent view : childViewEvents) {
                    view.show();
                }
            }
            isShowing = true;
        }
    }

    @Override
    public void hide() {
        // Pending callbacks are cleared even when the overlay is not showing, so a stray timeout
        // or typing task cannot fire later.
        removePendingCallbacks();
        if (isShowing) {
            touchActionView.reset();
            // The recorder is cancelled before prepareVoice resets the state to RECORD_PREPARE, so
            // no late recording callback finds an active state.
            recordManager.cancelRecording();
            prepareVoice();
            touchActionView.setVisibility(View.VISIBLE);
            container.removeView(rootView);
            if (recordWay == RECORD_WAY_TEXT) {
                hideKeyboard();
                ((EditText) findView(R.id.et_input)).setText("");
                findView(R.id.rl_input).setVisibility(View.GONE);
                if (immerseGuide) {
                    findView(R.id.cwv_press).setVisibility(View.GONE);
                }
            }
            // Only an unfinished request gets its audio file deleted here; after a successful
            // response requestTask is already null, so the file handed to the bill screen
            // survives.
            if (requestTask != null) {
                deleteSoundFile();
                requestTask.cancel();
            }
            // setInputEnabled(false, false) also clears immerseGuide, so closing the overlay
            // always ends guide mode and re-enables the inputs.
            if (immerseGuide)  setInputEnabled(false,false);
            for (ViewEvent view : childViewEvents) {
                view.hide();
            }
            isShowing = false;
        }
    }

    /**
     * 准备文字输入
     */
    private void prepareTextInput() {
        recognizedText.delete(0, recognizedText.length());
        promptText.setText(R.string.input_text_record_quickly);
        waveView.setVisibility(View.GONE);
        touchActionView.setVisibility(View.GONE);
        rootView.findViewById(R.id.rl_voice).setVisibility(View.GONE);
        findView(R.id.rl_input).setVisibility(View.VISIBLE);
        String tips;
        // In the guide, stored text tips are used, falling back to the example resource. On the
        // first open, fresh bill tips are fetched. When switching while open, hintText from the
        // voice setup is reused if it is set.
        if (immerseGuide) {
            tips = MemoryData.getRecordTips(RECORD_WAY_TEXT,PresenterController.getInstance().getSheetTempleteId());
            if (StringUtil.isNullOrEmpty(tips)) {
                tips = context.getString(R.string.please_input_that_filling_100_yuan_calls_to_mother);
            }
            // Starts TimeoutRunnable after 100 ms; in text guide mode it types the example into
            // the field one character at a time.
            recordHandler.postDelayed(timeoutRunnable, 100L);
        } else if (!isShowing) {
            tips = BillHelper.getBillTips(context, PresenterController.getInstance().getSheetTempleteId());
        } else {
            tips = StringUtil.isEmpty(hintText) ? BillHelper.getBillTips(
                    context, PresenterController.getInstance().getSheetTempleteId()) : hintText;
        }
        // The can_input prefix is prepended to the tips, and buildPromptSpan styles the first four
        // characters.
        setTipText(View.VISIBLE, buildPromptSpan(context.getString(R.string.can_input) + tips));
        // showKeyboard and hideKeyboard rely on this manager; it is only fetched here, so the
        // keyboard cannot be shown before text input has been prepared.
        inputMethodManager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        showKeyboard();
    }

    public void showKeyboard() {
        // Registers the layout listener so that keyboard visibility and height changes re-run
        // setLayoutGravity.
        addKeyboardListener();
        EditText et_input = (EditText) findView(R.id.et_input);
        //设置可获得焦点
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        //请求获得焦点
        et_input.requestFocus();
        //调用系统输入法
        inputMethodManager.showSoftInput(et_input, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 准备录音状态
     */
    final void prepareVoice() {
        Log.d(TAG, "准备录音");
        // Resets to the idle voice layout from any state. It is used on open, hide, cancel, a
        // too-short recording and an offline guide send.
        recordState = RECORD_PREPARE;
        waveView.setVisibility(View.VISIBLE);
        touchActionView.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.rl_voice).setVisibility(View.VISIBLE);
        audioWaveView.stop();
        waveView.stopAnimation();
        promptText.setText(R.string.hover_to_speak_and_bookkeeping);
        micIcon.setImageDrawable(ImageUtil.getDrawable(context,R.drawable.ic_voice));
        RelativeLayout rlInput = findView(R.id.rl_input);
        // Null-checked because findView returns null when there is no context.
        if (rlInput != null) {
            rlInput.setVisibility(View.GONE);
        }
        hideAnalysisView();
        setLayoutGravity(false, 0);
        // In guide mode the voice prompt reuses the stored text-way tips.
        if(immerseGuide){
            hintText = MemoryData.getRecordTips(RECORD_WAY_TEXT,PresenterController.getInstance().getSheetTempleteId());
        }
        setTipText(View.VISIBLE, buildPromptSpan(context.getString(R.string.can_try) + hintText));
        setCancelButton(View.GONE, R.string.up_enter_cancel, false,
                context.getResources().getColor(R.color.color_999999));
        // Clearing last ensures no text from a previous attempt survives the reset.
        recognizedText.delete(0, recognizedText.length());
    }

    /**
     * 开始录音
     */
    final void startRecording() {
        // Ignored while already recording or after a failed prepare, so a repeated prepareSuccess
        // does not restart the animations or clear text mid-recording.
        if (recordState != RECORD_START && !prepareFailed) {
            recordState = RECORD_START;
            Log.d(TAG, "正在录音");
            showListening();
            waveView.startAnimation();
            audioWaveView.start();
            micIcon.setImageDrawable(ImageUtil.getDrawable(context,R.drawable.ic_voice));
            analysisView.setVisibility(View.GONE);
            setTipText(View.VISIBLE, buildPromptSpan(context.getString(R.string.can_try) + hintText));
            recognizedText.delete(0, recognizedText.length());
        }
    }

    /**
     * 生成语音提示Span
     *
     * @param tips 提示文字
     */
    private SpannableString buildPromptSpan(String tips) {
        SpannableString ss = new SpannableString(tips);
        TextAppearanceSpan tas = new TextAppearanceSpan(context, R.style.text_record_prompt_style);
        // Only characters 0 to 4 get the prompt style, so the text passed in must be at least four
        // characters long or setSpan throws.
        ss.setSpan(tas, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 返回正在录音状态
     */
    final void backToRecording() {
        // The finger came back onto the control. Any state except START, CANCEL or ANALYSIS_FAIL
        // returns to START, restoring the listening prompt and dropping pending timeouts.
        if (!prepareFailed && recordState != RECORD_START
                && recordState != RECORD_CANCEL && recordState != RECORD_ANALYSIS_FAIL) {
            Log.d(TAG, "回到正在录音状态");
            recordState = RECORD_START;
            waveView.startAnimation();
            removePendingCallbacks();
            showListening();
        }
    }


    /**
     * 手指移出控件停止录音
     */
    final void onTakeOff() {
        // The finger left the control, but recording continues. The prompt changes and the cancel
        // button appears in the theme color. A failure view stays as it is.
        if (!prepareFailed && recordState != RECORD_PREPARE_TO_CANCEL
                && recordState != RECORD_CANCEL && recordState != RECORD_ANALYSIS_FAIL) {
            Log.d(TAG, "正在录音，手指移出录音控件");
            recordState = RECORD_PREPARE_TO_CANCEL;
            promptText.setText(R.string.listening);
            waveView.stopAnimation();
            removePendingCallbacks();
            setCancelButton(View.VISIBLE, R.string.takeoff_enter_cancel, true, ThemeMenager.themeColor());
        }
    }

    /**
     * 开始语音解析
     */
    final void startAnalysis() {
        // Marks the touch view finished before the guard, so this happens even when the state
        // check rejects the call.
        touchActionView.setFinish(true);
        // Both actionUp and the recorder's startAnalysis callback call this. Only the first call
        // from START or PREPARE_TO_CANCEL acts; the second finds STOP and does nothing.
        if (!prepareFailed && recordState != RECORD_STOP
                && (recordState == RECORD_START || recordState == RECORD_PREPARE_TO_CANCEL)) {
            Log.d(TAG, "语音识别中");
            recordState = RECORD_STOP;
            // The 15 s timeout is cleared when the bill response arrives or when a failure calls
            // removePendingCallbacks.
            recordHandler.postDelayed(timeoutRunnable, 15000L);
            audioWaveView.stop();
            waveView.stopAnimation();
            // hideBottom=true keeps the full content height while the analysis animation shows.
            FrameLayout.LayoutParams layoutParams = buildLayoutParams(true, false, 0);
            rootView.setLayoutParams(layoutParams);
            tipText.setVisibility(View.GONE);
            micIcon.setImageDrawable(ImageUtil.getDrawable(context,R.drawable.ic_circle_red));
            analysisView.setVisibility(View.VISIBLE);
            analysisView.start();
            promptText.setText(R.string.record_analysis);
            setCancelButton(View.GONE, R.string.up_enter_cancel, false,
                    context.getResources().getColor(R.color.color_999999));
        }
    }

    private void removePendingCallbacks() {
        // The null token removes every callback and message on this handler, including both the
        // timeout and the guide typing.
        recordHandler.removeCallbacksAndMessages(null);
    }


    /**
     * 语音分析失败，显示不可识别界面
     *
     * @param hint tip
     */
    void onAnalysisFailed(String hint) {
        // Acts only in RECORD_REQUEST, which is why recordFail, unSpeech and requestBill set that
        // state before any failure path reaches here.
        if (!prepareFailed && recordState != RECORD_ANALYSIS_FAIL &&
                recordState == RECORD_REQUEST) {
            Log.d(TAG, "语音解析失败");
            recordState = RECORD_ANALYSIS_FAIL;
            promptText.setText(R.string.unknow_what_you_say);
            removePendingCallbacks();
            showUnknownKeyword(hint);
            // Slot 2 is the failure cue; playSound stays silent if the overlay has already closed.
            playSound(soundPaths[2]);
        }
    }


    /**
     * 显示正在录音界面
     */
    private void showListening() {
        promptText.setText(R.string.listening);
        setCancelButton(View.VISIBLE, R.string.up_enter_cancel, false,
                context.getResources().getColor(R.color.color_999999));
    }

    private void showUnknownKeyword(String hint) {
        waveView.stopAnimation();
        audioWaveView.stop();
        setCancelButton(View.GONE, R.string.takeoff_enter_cancel, false, ThemeMenager.themeColor());
        String tips = StringUtil.isEmpty(hint) ? BillHelper.getBillTips(context,
                PresenterController.getInstance().getSheetTempleteId()) : hint;
        setTipText(View.VISIBLE, buildPromptSpan(context.getString(R.string.can_try) + tips));
        hideAnalysisView();
        micIcon.setImageDrawable(ImageUtil.getDrawable(context,R.drawable.ic_unknow_keyword));
        FrameLayout.LayoutParams layoutParams = buildLayoutParams(false, false, 0);
        rootView.setLayoutParams(layoutParams);
        touchActionView.setVisibility(View.VISIBLE);
        // The buffer and the recorded audio file are discarded, so the next attempt starts fresh.
        recognizedText.delete(0, recognizedText.length());
        deleteSoundFile();
    }

    private void hideAnalysisView() {
        analysisView.stop();
        analysisView.setVisibility(View.GONE);
    }

    /**
     * 根据键盘是否显示，设置对齐方式
     *
     * @param keyboardShow 键盘是否显示
     * @param keyboardHigh 键盘的高度
     */
    private void setLayoutGravity(boolean keyboardShow, int keyboardHigh) {
        FrameLayout.LayoutParams layoutParams = buildLayoutParams(false, keyboardShow, keyboardHigh);
        layoutParams.gravity = Gravity.TOP;
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * 设置提示语
     *
     * @param visibility 是否显示
     * @param text       内容
     */
    private void setTipText(int visibility, CharSequence text) {
        if (tipText.getVisibility() != visibility) {
            tipText.setVisibility(visibility);
        }
        tipText.setText(text);
    }

    /**
     * 生成控件布局规则（根据录音进度的不同）
     *
     * @param hideBottom  是否隐藏底部
     * @param includeIme  是否包含IME
     * @param imeDistance IME空间
     */
    private FrameLayout.LayoutParams buildLayoutParams(boolean hideBottom,
                                                       boolean includeIme, int imeDistance) {
        // Example: a 1920 px screen with a 120 px navigation bar gives a 1800 px limit. Content of
        // 1700 px with a 60 px status bar becomes 1760 px. In voice mode a 150 px ll_bottom then
        // leaves 1610 px.
        int contentHeight = container.findViewById(android.R.id.content).getHeight();
        int screenHeight = HardwareUtil.getScreenHeight(context);
        //内容高度小于可用屏幕高度时，补上状态栏高度
        if (contentHeight < (HardwareUtil.hasNavigationBar(context)
                ? screenHeight - HardwareUtil.getNavigationBarHeight((Base) context) : screenHeight)) {
            // The status bar height is added only when the content is shorter than the limit;
            // content already at the limit keeps its height.
            contentHeight = HardwareUtil.getStatusBarHeight(context) + contentHeight;
        }
        // The view's existing params are reused and changed in place; a new MATCH_PARENT params
        // object is made only if the view has none yet.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        if (!hideBottom) {
            if (recordWay == RECORD_WAY_TEXT) {
                if (includeIme) {
                    int[] local = new int[2];
                    // With the keyboard up in text mode, the height becomes the on-screen y of
                    // ll_bottom rather than the content height.
                    findView(R.id.ll_bottom).getLocationOnScreen(local);
                    contentHeight = local[1];
                    Log.d(TAG, "ll_bottom_height = " + contentHeight);
                } else {
                    // Without the keyboard, text mode reserves a fixed sixty_dp at the bottom
                    // instead of measuring ll_bottom.
                    contentHeight -= context.getResources().getDimensionPixelSize(R.dimen.sixty_dp);
                }
            } else {
                // Voice mode subtracts the measured ll_bottom height, so the overlay stops above
                // it.
                contentHeight -= ((Base) context).findViewById(R.id.ll_bottom).getHeight();
            }
        }
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, contentHeight);
        } else {
            layoutParams.height = contentHeight;
        }
        return layoutParams;
    }

    /**
     * 设置取消按钮状态
     *
     * @param visibility    是否显示
     * @param id            文字资源id
     * @param setText       是否设置文字
     * @param backGroundClr 背景色
     */
    private void setCancelButton(int visibility, int id, boolean setText, int backGroundClr) {
        cancelButton.setVisibility(visibility);
        // Passing id 0 leaves the current text unchanged; the same color is used for both the text
        // and the background.
        if (id != 0) {
            cancelButton.setText(id);
        }
        int color = backGroundClr;
        cancelButton.setTextColor(color);
        cancelButton.setBackGround(color);
    }

    private void showCenterView(int visibility, int drawableId) {
        View centerView = findView(R.id.rl_center);
        centerView.setVisibility(visibility);
        Animation animation = AnimationUtils.loadAnimation(context,
                drawableId);
        // The shared listener receives the end of this fade.
        animation.setAnimationListener(animationListener);
        centerView.setAnimation(animation);
        animation.start();
    }

    final void requestBill() {
        // The state is set before the empty check, so even an empty buffer reaches
        // onAnalysisFailed's REQUEST guard in voice mode.
        recordState = RECORD_REQUEST;
        // Trimming means a buffer of only spaces counts as empty and goes straight to the failure
        // path.
        if (StringUtil.isNotEmpty(recognizedText.toString().trim())) {
            ReqText2Bill request = new ReqText2Bill();
            request.setUser_sheet_id(PresenterController.getInstance().getSheetId());
            request.setContent(recognizedText.toString());
            request.setWay(recordWay);
            // The task is kept so that hide() can cancel it and delete the audio file while the
            // request is still in flight.
            requestTask = ApiInterfaceMethods.text2Bill(request, new HttpListener() {
                @Override
                public void finish(Object obj) {
                    onBillResponse((RespText2Bill) obj);
                }

                public void onBillResponse(RespText2Bill response) {
                    //删除已完成的网络请求
                    requestTask = null;
                    //移除超时回调
                    removePendingCallbacks();
                    //监测是否为有效环境
                    if (container == null || rootView == null || rootView.getParent() == null) {
                        return;
                    }
                    // Only status "0000" counts as success; any other status shows the server
                    // message in text mode or the failure view in voice mode.
                    if ("0000".equals(response.getStatus())) {
                        ((Base) context).hideLoadingView(true);
                        handleBillResult(response);
                        if (recordWay == RECORD_WAY_TEXT) {
                            ((EditText) findView(R.id.et_input)).setText("");
                        }
                    } else {
                        //非正常结果
                        if (recordWay == RECORD_WAY_VOICE) {
                            playSound(soundPaths[2]);
                        }
                        onRequestFailed(response.getMessage());
                    }
                }
            }, context.hashCode());
        } else {
            onRequestFailed("");
        }
    }

    private void onRequestFailed(String message) {
        // Text mode hides the loading view and toasts the server message. Voice mode shows the
        // failure view and clears the buffer.
        if (recordWay == RECORD_WAY_TEXT) {
            ((Base) context).hideLoadingView(true);
            ToastWjz.getInstance().showBottomToast(message);
        } else {
            onAnalysisFailed("");
            //清空音频转换结果
            recognizedText.delete(0, recognizedText.length());
        }
        // The recorded audio is deleted in both modes, so a failed attempt leaves no audio file.
        deleteSoundFile();
    }

    private void handleBillResult(RespText2Bill response) {
        Class<?> billClass;
        Serializable serializable;
        // A non-null datas field means several bills, which open in the list screen with the whole
        // response. Otherwise the single bill becomes a VUserBill filled with the way, uid and
        // child sheet, then normalized.
        if (response.getDatas() != null) {
            billClass = BillAddListActivity.class;
            serializable = response;
        } else {
            billClass = BillDetailsActivity.class;
            response.getData().setWay(recordWay);
            VUserBill vUserBill = (new VUserBill().assignment(response.getData()));
            vUserBill.uid.set(UserInfoUtil.getInstance().getUid());
            vUserBill.user_sheet_child_id.set(subSheetId);
            BillHelper.normalizeBill(vUserBill);
            serializable = vUserBill;
        }
        final Intent intent = new Intent(context, billClass);
        intent.putExtra("RespText2Bill", serializable);
        intent.putExtra("User_sheet_child_id", subSheetId);
        intent.putExtra("isImmerseGuide", immerseGuide);

        // Text bills open with operate type 2 in either case. Voice opens only single bills (type
        // 1, with the recording path attached); a voice multi-bill response goes to the failure
        // path.
        if (recordWay == RECORD_WAY_TEXT) {
            intent.putExtra("bill_operate_type", 2);
            context.startActivity(intent);
        } else {
            playSound(soundPaths[1]);
            if (serializable instanceof VUserBill) {
                intent.putExtra("bill_operate_type", 1);
                ((VUserBill) serializable).soundPath.set(recordManager.getAudioPath());
                ((VUserBill) serializable).soundPathType.set(1);
                // From the main activity the bill screen is started through the AccountFragment,
                // so the result goes to that fragment. If no such fragment is found, nothing
                // opens.
                if(isInMainActivity()) {
                    Fragment fragment = findAccountFragment();
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 0);
                    }
                }else {
                    ((Activity) context).startActivityForResult(intent, 0);
                }
            } else {
                onRequestFailed("");
            }
        }
        // Closing after launching is safe for the recording, because requestTask is already null
        // and hide() therefore skips the file deletion.
        hide();
        ((Activity) context).overridePendingTransition(R.anim.anim_dialog_bottom_in, R.anim.anim_dialog_bottom_out);

    }

    private boolean isInMainActivity() {
        return context instanceof MainViewActivity;
    }

    private Fragment findAccountFragment() {
        Fragment fragment=null;
        List<Fragment> list=((FragmentActivity) context).getSupportFragmentManager().getFragments();
        for(Fragment fm:list){
            if(fm instanceof AccountFragment){
                fragment=fm;
                break;
            }
        }
        return fragment;
    }

    private boolean deleteSoundFile() {
        return FileUtil.getInstance().deleteFile(recordManager.getAudioPath());
    }

    /**
     * 播放提示语音
     *
     * @param path 语音路径
     */
    final void playSound(String path) {
        SPUtils spUtils = new SPUtils(context);
        // Cues play only when the key sound preference is on (it defaults to on) and the overlay
        // is showing.
        if (spUtils.get("set_keysound", true) && isShowing) {
            AudioUtil.play(path);
        }
    }

    /**
     * 删除键盘布局监听
     */
    private void removeKeyboardListener() {
        //移除监听
        ((Activity) context).getWindow().getDecorView().getViewTreeObserver().
                removeGlobalOnLayoutListener(softKeyboardListener);
        softKeyboardListener = null;
    }

    private void addKeyboardListener() {
        // The listener is created once and reused; removeKeyboardListener sets it to null, so the
        // next add creates a new one.
        if (softKeyboardListener == null) {
            softKeyboardListener = new AppUtil.MyGlonbaLayoutListener((Activity) context,
                    new AppUtil.OnSoftKeyBoardVisibleListener() {
                        @Override
                        public void onSoftKeyBoardVisible(boolean isShow, int softKeyboardHeight) {
                            setLayoutGravity(isShow, softKeyboardHeight);
                        }
                    });
        }
        //添加监听
        ((Activity) context).getWindow().getDecorView().getViewTreeObserver().
                addOnGlobalLayoutListener(softKeyboardListener);
    }

    private void hideKeyboard() {
        removeKeyboardListener();
        // Null if text input was never prepared, so hiding works even when the keyboard was never
        // shown.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(findView(R.id.et_input).getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
