/*
 * Runs the bookkeeping entry panel: it turns press, hover, slide-away and release gestures from
 * the press-to-speak view into a small recording state machine, switches between voice and text
 * input, and shows or collapses the centre panel over the activity. Gesture callbacks and click
 * handlers call into a RecordLayoutManager1, which handles recording, recognition timers, the text
 * buffer and sounds, while this class keeps prompts, icons and wave animations in step with the
 * state. The state field moves from idle to recording, between recording and cancel, and on to
 * recognizing; waiting is set from outside and leads to failed. Most transitions return early when
 * layoutManager.isPrepared() is true or the current state does not fit. Registered ViewEvent
 * listeners are told when the panel is shown and when it collapses, and every view is looked up on
 * the activity by id each time it is used.
 */
package com.selravo.wjz.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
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
import com.selravo.wjz.common.Log;
import com.selravo.wjz.custom_interface.ViewEvent;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.ui.TouchActionView;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.AnalysisView;
import com.selravo.wjz.ui.view.AudioWaveView;
import com.selravo.wjz.ui.view.RoundTextView;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.ui.view.WaveView;
import com.selravo.wjz.utils.DrawableUtil;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.tool.UmengUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.util.ArrayList;
import java.util.List;

public class RecordViewAction implements View.OnClickListener {
    final private String tag = "RecordViewAction";
    /**
     * State codes held in state; idle, recording, cancel, recognizing, waiting and failed are
     * assigned in this class, while stateSpareA is only checked, as a state that blocks resuming
     * and the cancel hint.
     */
    final private int stateIdle = 0;
    final private int stateRecording = 1;
    final private int stateCancel = 2;
    final private int stateRecognizing = 3;
    final private int stateWaiting = 4;
    final private int stateFailed = 5;
    final private int stateSpareA = 6;
    final private int stateSpareB = 7;

    /**
     * Starts at 0, which is stateIdle, through Java's default; isActive treats idle and failed as
     * inactive.
     */
    private int state;

    private RecordLayoutManager1 layoutManager;

    // 1: voice input, 2: text input
    private int inputMode = 1;

    /**
     * When true, a voice tap opens the panel through applyInputMode, setCenterVisibility picks the
     * other fade animation, and cancel leaves the activity for the home screen; it is also sent as
     * wjz_if_widget on the analytics events.
     */
    private boolean fromWidget = false;

    /**
     * Forwards the flag to the layout manager so both sides agree; the null check covers a manager
     * passed in as null.
     */
    public void setFromWidget(boolean fromWidget) {
        this.fromWidget = fromWidget;
        if (layoutManager != null) {
            layoutManager.setFromWidget(fromWidget);
        }
    }

    /**
     * While true, every gesture and click shows the example toast and does nothing else.
     */
    private boolean exampleMode = false;

    /**
     * Listeners get show() at the end of refreshRecordView and hide() in collapse, but only when
     * the centre panel was visible.
     */
    private List<ViewEvent> viewEvents = new ArrayList<>();

    /**
     * Gesture handler that initViews attaches to the press-to-speak view; each callback first
     * returns through blockIfExample in example mode.
     */
    TouchActionView.ActionEventCallback actionCallback = new TouchActionView.ActionEventCallback() {
        // The tap analytics are sent before the example-mode check, so taps are counted even when
        // blocked; a tap while the centre is already visible changes nothing.
        @Override
        public void actionClick() {
            PointSdkWrapper.logEvent("VoiceEntrance_Click");

            SkyLineManager.create().put("wjz_if_widget", fromWidget ? 1 : 0)
                    .send("wjz_jzentrance_voice");

            if (blockIfExample()) {
                return;
            }
            if (isCenterVisible()) {
                return;
            }
            // The widget path uses applyInputMode, which skips the checkSheetState and modeChanged
            // gates of refreshRecordView.
            if (fromWidget) {
                applyInputMode(1);
            } else {
                setInputMode(1);
            }

            UmengUtil.reportEvent(context, "click_bill_sound");
        }

        // Unlike a tap, hovering has no centre-visibility check: it opens voice mode and then
        // tells the manager to start recording.
        @Override
        public void actionHover() {
            if (blockIfExample()) {
                return;
            }

            if (fromWidget) {
                applyInputMode(1);
            } else {
                setInputMode(1);
            }
            UmengUtil.reportEvent(context, "click_bill_sound");
            layoutManager.startRecording();
        }

        // The finger came back onto the view after sliding off, so the cancel hint is replaced by
        // the listening state.
        @Override
        public void actionHoverAgain() {
            if (blockIfExample()) {
                return;
            }
            resumeRecording();
        }

        @Override
        public void actionToCancel() {
            if (blockIfExample()) {
                return;
            }
            showCancelHint();
        }

        // A release finishes only from recording or cancel, so a release after sliding away still
        // stops and sends the audio for recognition; a release while already recognizing, prepared
        // or idle is ignored.
        @Override
        public void actionUp() {
            if (blockIfExample()) {
                return;
            }

            if (layoutManager.isPrepared()) {
                return;
            }

            if (state == stateRecognizing) {
                return;
            }

            if (state != stateRecording && state != stateCancel) {
                return;
            }

            // The manager's recording stops before the UI switches to recognizing;
            // startRecognizing repeats the isPrepared and state checks made above, so they pass
            // here.
            layoutManager.stopRecording();

            startRecognizing();
            PointSdkWrapper.logEvent("VoiceInput_LongPress");
            SkyLineManager.create().put("wjz_if_widget", fromWidget ? 1 : 0)
                    .send("wjz_jzentrance_voice_longpressinput");

            SkyLineManager.create().put("wjz_jz_page_title", 1).send("wjz_jz_voice_longpressinput");
        }

        // The recording is thrown away by the manager, and prepareRecord puts the state and views
        // back to idle.
        @Override
        public void actionCancel() {
            if (blockIfExample()) {
                return;
            }
            layoutManager.cancelRecording();
            prepareRecord();
        }
    };

    private FrameLayout decorView;

    private TouchActionView pressSpeechView;
    private WaveView waveView;
    private InputMethodManager inputMethodManager;
    private Context context;
    private ImageView voiceIcon;
    private AnalysisView analysisView;
    private AudioWaveView audioWaveView;

    /**
     * context must be an Activity whose content already holds the panel views, because initViews
     * casts it and calls methods on the views it finds.
     */
    public RecordViewAction(Context context, RecordLayoutManager1 layoutManager1) {
        this.context = context;
        this.layoutManager = layoutManager1;
        initViews();
    }

    private void initViews() {
        // The decor view's height is used later to stretch ll_bottom over the whole window while
        // the panel is open.
        decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        pressSpeechView = (TouchActionView) findView(R.id.tav_press_speech);
        pressSpeechView.setActionEventListener(actionCallback);
        voiceIcon = (ImageView) findView(R.id.iv_voice);
        analysisView = (AnalysisView) findView(R.id.iv_analysis);
        waveView = (WaveView) findView(R.id.wv_wave);
        audioWaveView = (AudioWaveView) findView(R.id.awv_view);
        // These four views route their taps to onClick below.
        bindClicks(R.id.iv_cancel, R.id.tv_send, R.id.iv_handwork, R.id.iv_textwork);
        inputMethodManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Set by setInputMode to true when the requested mode equals the current one;
     * refreshRecordView then does nothing while the centre is visible, for example a second
     * setInputMode(1) in voice mode.
     */
    private boolean modeChanged;

    /**
     * Handles the manual, text, send and cancel buttons; in example mode all of them only show the
     * toast.
     */
    @Override
    public void onClick(View view) {
        if (exampleMode) {
            ToastWjz.getInstance().showBottomToast(
                    context.getString(R.string.text_is_example_new));
            return;
        }
        switch (view.getId()) {
            // Manual entry collapses the panel first, which also discards any recording, before
            // the manager opens the manual bill.
            case R.id.iv_handwork:
                collapse();
                layoutManager.openManualBill();
                PointSdkWrapper.logEvent("ManualEntrance_Click");
                SkyLineManager.create().put("wjz_if_widget", fromWidget ? 1 : 0)
                        .send("wjz_jzentrance_manual");
                break;
            case R.id.iv_textwork:
                setInputMode(2);
                UmengUtil.reportEvent(context, "click_bill_text");
                PointSdkWrapper.logEvent("TextEntrance_Click");
                SkyLineManager.create().put("wjz_if_widget", fromWidget ? 1 : 0)
                        .send("wjz_jzentrance_text");
                break;
            // Empty text only shows a toast; with a network connection the input replaces the
            // manager's text and starts the recognition timer with true, where voice uses false.
            case R.id.tv_send:
                EditText editText = (EditText) findView(R.id.et_input);
                String text = editText.getText().toString();
                if (StringUtil.isEmpty(text)) {
                    ToastWjz.getInstance().showBottomToast("请输入内容");
                    return;
                }
                if (layoutManager.isNetworkAvailable()) {
                    ((Base) context).showLoadingView(false);
                    layoutManager.clearText();
                    layoutManager.appendText(text);
                    layoutManager.startRecognitionTimer(true);
                } else {
                    // Without a network connection, the panel is reset and collapsed only in
                    // filling mode; in every case a toast points the user to manual bookkeeping.
                    if (layoutManager.isFillingMode()) {
                        prepareRecord();
                        collapse();
                    }
                    ToastWjz.getInstance().showBottomToast("没有网络\n请选用\"手工记账\"");
                }
                break;
            case R.id.iv_cancel:
                // Opened from a widget: the flag is cleared, the activity finishes and a MAIN/HOME
                // intent brings up the home screen; otherwise the panel just collapses.
                if (fromWidget) {
                    fromWidget = false;
                    ((Activity) context).finish();
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    context.startActivity(intent);
                } else {
                    collapse();
                }
                break;
            default:
        }
    }

    /**
     * enable is passed to setFillingMode; when true the text field is disabled, and with
     * immediately both mode buttons too, while false re-enables all three.
     */
    public void setInputEnabled(boolean enable, boolean immediately) {

        layoutManager.setFillingMode(enable);

        EditText editText = (EditText) findView(R.id.et_input);
        if (enable) {
            if (immediately) {
                findView(R.id.iv_textwork).setEnabled(false);
                findView(R.id.iv_handwork).setEnabled(false);
            }
            editText.setEnabled(false);
        } else {
            findView(R.id.iv_textwork).setEnabled(true);
            findView(R.id.iv_handwork).setEnabled(true);
            editText.setEnabled(true);
        }
    }

    public void setExampleMode(boolean exampleMode) {
        this.exampleMode = exampleMode;
    }

    public boolean isTextInputAvailable() {
        return layoutManager.isFillingMode();
    }

    public int getInputMode() {
        return inputMode;
    }

    /**
     * Records whether the mode is unchanged before storing it, then runs the gated refresh.
     */
    public void setInputMode(int mode) {
        this.modeChanged = this.inputMode == mode;
        this.inputMode = mode;
        refreshRecordView();
    }

    /**
     * Applies the same theme and mode views as refreshRecordView but without the checkSheetState
     * and modeChanged gates, the ll_bottom resize and the listener show() calls, and it also sends
     * an entrance event.
     */
    public void applyInputMode(int mode) {
        this.inputMode = mode;

        int themeColor = ThemeMenager.themeColor();

        setTextColorById(R.id.tv_prompt, themeColor);
        waveView.setColor(themeColor);

        analysisView.setColor(themeColor);
        layoutManager.setSoundPath(0, "sounds/mic_start.mp3");

        if (inputMode == 2) {
            SkyLineManager.create().put("wjz_jz_page_title", 3).send("wjz_jz_gatherpage_page", "记账操作页");
            showTextInput();
            if (layoutManager.isFillingMode()) {
                setViewVisibility(R.id.cwv_press, View.VISIBLE);
            }
        } else {
            SkyLineManager.create().put("wjz_jz_page_title", 1).send("wjz_jz_gatherpage_page", "记账操作页");
            layoutManager.refreshTemplateName();
            prepareRecord();
        }
        View mainView = findView(R.id.tav_main_recordview);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainView.setLayoutParams(params);
        setCenterVisibility(View.VISIBLE);
        // Entrance event name by mode: 2 sends the text entrance, 1 the voice entrance, and any
        // other value the manual entrance.
        SkyLineManager.create().put("wjz_if_widget", fromWidget ? 1 : 0)
                .send(inputMode == 2 ? "wjz_jzentrance_text"
                        : (inputMode == 1
                        ? "wjz_jzentrance_voice"
                        : "wjz_jzentrance_manual"));
    }

    /**
     * Shows the panel for the current inputMode, mode 2 as text input and any other value as
     * voice.
     */
    public void refreshRecordView() {
        // When the manager's sheet check fails, nothing on screen changes.
        if (!layoutManager.checkSheetState()) {
            return;
        }

        if (isCenterVisible() && modeChanged) {
            return;
        }

        int themeColor = ThemeMenager.themeColor();

        setTextColorById(R.id.tv_prompt, themeColor);
        waveView.setColor(themeColor);

        analysisView.setColor(themeColor);
        layoutManager.setSoundPath(0, "sounds/mic_start.mp3");

        if (inputMode == 2) {
            SkyLineManager.create().put("wjz_jz_page_title", 3).send("wjz_jz_gatherpage_page", "记账操作页");
            showTextInput();
            if (layoutManager.isFillingMode()) {
                setViewVisibility(R.id.cwv_press, View.VISIBLE);
            }
        } else {
            SkyLineManager.create().put("wjz_jz_page_title", 1).send("wjz_jz_gatherpage_page", "记账操作页");
            layoutManager.refreshTemplateName();
            prepareRecord();
        }

        // ll_bottom is stretched to the full decor height while open; collapse shrinks it back to
        // the record view's height.
        ViewGroup.LayoutParams param = findView(R.id.ll_bottom)
                .getLayoutParams();
        param.height = decorView.getHeight();
        findView(R.id.ll_bottom).setLayoutParams(param);


        View mainView = findView(R.id.tav_main_recordview);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainView.setLayoutParams(params);

        setCenterVisibility(View.VISIBLE);

        // Listeners are told only after the centre has been made visible.
        for (ViewEvent viewEvent : viewEvents) {
            viewEvent.show();
        }
    }


    /**
     * The timer is always cancelled, but the rest runs only while the centre is visible, so a
     * second call only cancels the timer again.
     */
    public void collapse() {
        layoutManager.cancelTimer();

        if (isCenterVisible()) {
            pressSpeechView.clearState();

            // The recording is discarded before prepareRecord sets the state back to idle.
            layoutManager.discardRecording();

            prepareRecord();
            pressSpeechView.setVisibility(View.VISIBLE);
            if (inputMode == 2) {
                hideKeyboard();
                clearInput();
                setViewVisibility(R.id.rl_input, View.GONE);
                if (layoutManager.isFillingMode()) {
                    setViewVisibility(R.id.cwv_press, View.GONE);
                }
            }

            ViewGroup.LayoutParams param = findView(R.id.ll_bottom)
                    .getLayoutParams();
            param.height = findView(R.id.tav_main_recordview).getHeight();
            findView(R.id.ll_bottom).setLayoutParams(param);

            // The centre is hidden directly, without the fade that setCenterVisibility would play.
            setViewVisibility(R.id.rl_center, View.GONE);
            setViewVisibility(R.id.tav_main_recordview, View.VISIBLE);
            layoutManager.cancelAnalysisTask();
            // Leaving filling mode re-enables the text field and mode buttons.
            if (layoutManager.isFillingMode()) {
                setInputEnabled(false, false);
            }

            for (ViewEvent viewEvent : viewEvents) {
                viewEvent.hide();
            }
        }

    }

    /**
     * The field must be made focusable and focused first, because showSoftInput works on the view
     * that has focus.
     */
    public void showKeyboard() {
        EditText inputText = (EditText) findView(R.id.et_input);
        inputText.setFocusable(true);
        inputText.setFocusableInTouchMode(true);
        inputText.requestFocus();
        inputMethodManager.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void setRecordDuration(long duration) {
        layoutManager.setSheetChildId(duration);
    }


    private void hideKeyboard() {
        View et = findView(R.id.et_input);
        inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Duplicates are allowed; the same listener added twice is notified twice.
     */
    public void addViewEvent(ViewEvent viewEvent) {
        viewEvents.add(viewEvent);
    }

    /**
     * Matches by identity and removes only the first match; the break right after remove keeps the
     * for-each iterator from throwing ConcurrentModificationException.
     */
    public void removeViewEvent(ViewEvent viewEvent) {
        for (ViewEvent thisEvent : viewEvents) {
            if (thisEvent == viewEvent) {
                viewEvents.remove(thisEvent);
                break;
            }
        }
    }

    public void resetTouch() {
        pressSpeechView.reset();
    }


    /**
     * Swaps the voice views for the text field: clears the manager's text, sets the hint from the
     * manager, looks up the input method service again and opens the keyboard.
     */
    private void showTextInput() {
        layoutManager.clearText();
        setPromptRes(R.id.tv_prompt, R.string.input_text_record_quickly);
        waveView.setVisibility(View.GONE);
        pressSpeechView.setVisibility(View.GONE);

        layoutManager.prepareTextInput();

        findView(R.id.rl_voice).setVisibility(View.GONE);

        findView(R.id.rl_input).setVisibility(View.VISIBLE);
        setSpeechPrompt(View.VISIBLE, layoutManager.buildInputHint());
        inputMethodManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        showKeyboard();
    }

    /**
     * When a fade ends and rl_center is not VISIBLE, for example INVISIBLE, it is forced to GONE.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!isCenterVisible()) {
                setViewVisibility(R.id.rl_center, View.GONE);
            }

        }
    };

    /**
     * Acts only when the visibility actually changes, so a repeated call does not replay the fade;
     * widget mode loads alpha_int_1f and otherwise alpha_int_0_55f.
     */
    private void setCenterVisibility(int visibility) {
        View centerView = findView(R.id.rl_center);
        if (centerView != null && centerView.getVisibility() != visibility) {
            centerView.setVisibility(visibility);
            Animation animation;
            if (fromWidget) {
                animation = AnimationUtils.loadAnimation(context, R.anim.alpha_int_1f);
            } else {
                animation = AnimationUtils.loadAnimation(context, R.anim.alpha_int_0_55f);
            }
            animation.setAnimationListener(animationListener);
            centerView.setAnimation(animation);
            animation.start();
        }
    }

    /**
     * Returns true and shows the example toast while example mode is on; callers return at once on
     * true.
     */
    private boolean blockIfExample() {
        if (exampleMode) {
            ToastWjz.getInstance().showBottomToast(
                    context.getString(R.string.text_is_example_new));
            return true;
        }

        return false;
    }

    /**
     * The only way into the waiting state, and onParseFailed acts only from waiting.
     */
    public void setStateWaiting() {
        this.state = stateWaiting;
    }

    public int getState() {
        return state;
    }

    public boolean isActive() {
        return state != stateIdle && state != stateFailed;
    }


    /**
     * Resets to idle and the voice layout: wave views stopped, default icon, manager text cleared,
     * text field hidden, analysis stopped and the operate hint hidden in gray.
     */
    public void prepareRecord() {
        Log.d(tag, "准备录音");
        state = stateIdle;

        waveView.setVisibility(View.VISIBLE);
        pressSpeechView.setVisibility(View.VISIBLE);
        audioWaveView.stop();
        waveView.stopAnimation();
        setVoiceIcon(R.drawable.ic_voice);
        layoutManager.clearText();
        findView(R.id.rl_voice).setVisibility(View.VISIBLE);
        setPromptRes(R.id.tv_prompt, R.string.hover_to_speak_and_bookkeeping);
        setViewVisibility(R.id.rl_input, View.GONE);
        hideAnalysis();
        setSpeechPrompt(View.VISIBLE, layoutManager.buildCanTryPrompt());
        setOperateHint(View.GONE, R.string.up_enter_cancel,
                ContextCompat.getColor(context, R.color.color_999999));
    }

    private void setVoiceIcon(int resId) {
        voiceIcon.setImageDrawable(ImageUtil.getDrawable(context, resId));
    }

    /**
     * Updates the UI into recording; a second call while already recording, or while the manager
     * is prepared, is ignored.
     */
    public void startRecording() {

        if (state == stateRecording || layoutManager.isPrepared()) {
            return;
        }

        state = stateRecording;
        Log.d(tag, "正在录音");
        showListening();
        waveView.startAnimation();
        audioWaveView.start();
        setVoiceIcon(R.drawable.ic_voice);
        analysisView.setVisibility(View.GONE);

        setSpeechPrompt(View.VISIBLE, layoutManager.buildCanTryPrompt());
        layoutManager.clearText();
    }

    /**
     * Returns from the cancel hint to recording; blocked from failed and stateSpareA so a failure
     * result stays on screen.
     */
    private void resumeRecording() {
        if (layoutManager.isPrepared()) {
            return;
        }
        if (state == stateRecording) {
            return;
        }
        if (state == stateFailed || state == stateSpareA) {
            return;
        }
        Log.d(tag, "回到正在录音状态");

        state = stateRecording;

        waveView.startAnimation();
        layoutManager.cancelTimer();
        showListening();
    }

    /**
     * The finger slid off the view: the wave stops, the manager timer is cancelled and the
     * release-to-cancel hint turns to the theme colour.
     */
    private void showCancelHint() {
        if (layoutManager.isPrepared()) {
            return;
        }
        if (state == stateCancel) {
            return;
        }
        if (state == stateFailed || state == stateSpareA) {
            return;
        }
        Log.d(tag, "正在录音，手指移出录音控件");
        state = stateCancel;
        setPromptRes(R.id.tv_prompt, R.string.listening);
        waveView.stopAnimation();
        layoutManager.cancelTimer();
        setOperateHint(View.VISIBLE, R.string.takeoff_enter_cancel, ThemeMenager.themeColor());
    }


    /**
     * setFinish runs before the guards, so the press view is marked finished even when the switch
     * to recognizing is refused.
     */
    public void startRecognizing() {
        pressSpeechView.setFinish(true);
        if (layoutManager.isPrepared()) {
            return;
        }
        if (state == stateRecognizing) {
            return;
        }

        if (state != stateRecording && state != stateCancel) {
            return;
        }
        Log.d(tag, "语音识别中");
        state = stateRecognizing;
        // false starts the voice recognition timer; the text send path passes true.
        layoutManager.startRecognitionTimer(false);
        audioWaveView.stop();
        waveView.stopAnimation();

        setVoiceIcon(R.drawable.ic_circle_red);
        analysisView.setVisibility(View.VISIBLE);
        analysisView.start();
        setPromptRes(R.id.tv_prompt, R.string.record_analysis);
        setViewVisibility(R.id.tv_prompt_speech, View.GONE);
        setOperateHint(View.GONE, R.string.up_enter_cancel,
                ContextCompat.getColor(context, R.color.color_999999));
    }

    private void showListening() {
        setPromptRes(R.id.tv_prompt, R.string.listening);
        setOperateHint(View.VISIBLE, R.string.up_enter_cancel,
                ContextCompat.getColor(context, R.color.color_999999));
    }

    /**
     * Leaves the voice panel showing the given text with the unknown-keyword icon, and has the
     * manager clear its text and delete the audio file.
     */
    private void showParseResult(CharSequence text) {
        waveView.stopAnimation();
        audioWaveView.stop();
        setOperateHint(View.GONE, R.string.takeoff_enter_cancel, ThemeMenager.themeColor());
        setSpeechPrompt(View.VISIBLE, text);
        hideAnalysis();
        setVoiceIcon(R.drawable.ic_unknow_keyword);
        pressSpeechView.setVisibility(View.VISIBLE);
        layoutManager.clearText();
        layoutManager.deleteAudioFile();
    }


    /**
     * Null-safe, so it returns false when the activity has no centre view or context is null.
     */
    public boolean isCenterVisible() {
        return findView(R.id.rl_center) != null
                && findView(R.id.rl_center).getVisibility() == View.VISIBLE;
    }

    /**
     * Typewriter step: appends the character of src at the position equal to the field's current
     * length and returns true, or false once the field is as long as src. Example: src "lunch" and
     * field "lun" appends "c". Only lengths are compared, so the field is expected to hold a
     * prefix of src.
     */
    public boolean appendNextChar(String src) {
        EditText et = (EditText) findView(R.id.et_input);
        Editable editable = et.getEditableText();
        int index = editable.toString().length();
        if (index < src.length()) {
            String text = src.substring(index, index + 1);
            if (StringUtil.isNotEmpty(text)) {
                AudioManager audioManager = (AudioManager) context.getSystemService(
                        Context.AUDIO_SERVICE);
                editable.append(text);
                return true;
            }
        }
        return false;
    }

    public void setVolume(int volume) {
        audioWaveView.setValue(volume);
    }

    public boolean isRecognizing() {
        return state == stateRecognizing;
    }


    /**
     * Acts only from the waiting state and not while prepared: it moves to failed, stops the
     * timer, plays the fail sound and shows the text passed in.
     */
    public void onParseFailed(CharSequence string) {
        if (layoutManager.isPrepared()) {
            return;
        }
        if (state == stateFailed) {
            return;
        }
        if (state != stateWaiting) {
            return;
        }
        Log.d(tag, "语音解析失败");
        state = stateFailed;
        layoutManager.cancelTimer();
        layoutManager.playFailSound();
        setPromptRes(R.id.tv_prompt, R.string.unknow_what_you_say);
        showParseResult(string);
    }


    public void clearInput() {
        EditText et = (EditText) findView(R.id.et_input);
        et.setText("");
    }

    private void hideAnalysis() {
        analysisView.stop();
        analysisView.setVisibility(View.GONE);
    }

    /**
     * Skips views that are missing instead of failing.
     */
    public void setPressDrawable(int colorNormal, int colorHover) {
        ThemeMenager.ThemeCircleBackgroundDrawable dra = ThemeMenager.circleBackground(colorNormal, colorHover);
        View v = findView(R.id.tav_press_speech);
        if (v != null) {
            DrawableUtil.setViewBackground(v, dra);
        }
    }

    public void updateLayoutState(int state) {
        layoutManager.setChildCount(state);
    }

    /**
     * A stringId of 0 keeps the current text; the colour is used for both the text and the
     * background.
     */
    private void setOperateHint(int visibility, int stringId, int color) {
        RoundTextView promptOperate = (RoundTextView) findView(R.id.tv_prompt_operate);
        promptOperate.setVisibility(visibility);
        promptOperate.setTextColor(color);
        promptOperate.setBackGround(color);
        if (stringId != 0) {
            promptOperate.setText(stringId);
        }
    }

    private void setSpeechPrompt(int visibility, CharSequence text) {
        setViewVisibility(R.id.tv_prompt_speech, visibility);
        setTextById(R.id.tv_prompt_speech, text);
    }

    /**
     * Each id must exist in the activity, or setOnClickListener is called on null.
     */
    private void bindClicks(int... ids) {
        for (int id : ids) {
            findView(id).setOnClickListener(this);
        }
    }

    private void setPromptRes(int id, int res) {
        setTextById(id, context.getString(res));
    }

    /**
     * Does nothing when the view is missing.
     */
    public void setTextById(int id, CharSequence text) {
        TextView view = (TextView) findView(id);
        if (view != null) {
            view.setText(text);
        }
    }

    private void setTextColorById(int id, @ColorInt int color) {
        TextView view = (TextView) findView(id);
        if (view != null) {
            view.setTextColor(color);
        }
    }

    /**
     * Sets visibility only when it differs from the current one.
     */
    private void setViewVisibility(int id, int visibility) {
        View view = findView(id);
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Unchecked generic cast, so a wrong view type fails with ClassCastException at the caller's
     * assignment; returns null when context is null.
     */
    private <T extends View> T findView(int id) {
        return context == null ? null : (T) ((Activity) context).findViewById(id);
    }
}
