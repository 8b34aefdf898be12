/*
 * Drives the bill entry panel: recognized or typed text is gathered in a buffer, sent to a
 * text-to-bill service, and the reply opens either a single-bill details screen or a multi-bill
 * list. It owns a RecordManager and registers itself as its listener, so speech events flow back
 * here and are passed on to a RecordViewAction, which must be set before any of them fire. One
 * Handler carries both the 15-second busy timeout and the 100 ms filling-mode typing poll, and
 * each service reply clears every pending callback on it. Sheet and child-sheet ids come from
 * PresenterController and the setters, and checkSheetState gates manual entry on them.
 */
package com.selravo.wjz.logic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.bill.BillAddListActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.imp.ApiTask;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.model.api.request.ReqText2Bill;
import com.selravo.wjz.model.api.response.RespText2Bill;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.utils.AudioUtil;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.FileUtil;
import com.selravo.wjz.utils.MemoryData;
import com.lanrovan.wjz.tool.NetworkUtil;
import com.selravo.wjz.utils.RPermissionUril;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.tool.UmengUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.io.Serializable;

public class RecordLayoutManager1 {
    private final String logTag = "RecordLayoutManager";

    private boolean fromWidget;
    private RecordManager recordManager;
    private StringBuffer textBuffer;

    /**
     * Starts true, turns false once speech begins in prepareSuccess, and turns true again when the
     * recorder fails to start.
     */
    private boolean prepared;
    /**
     * When true, prompts come from MemoryData for the current sheet template, and pollRunnable
     * types a sample sentence into the view.
     */
    private boolean fillingMode;    //填充模式
    private Base activity;
    /**
     * Slot 0 is filled only through setSoundPath and is cleared after it plays once in
     * prepareSuccess, so that sound plays at most once per call to setSoundPath.
     */
    private String[] soundPaths;         //0、提示音 1、成功 2、失败
    private String templateName;/*模版名称*/
    private ApiTask apiTask;
    private RecordViewAction viewAction;
    /**
     * Zero means no child sheet is selected; together with a positive childCount this makes
     * checkSheetState refuse.
     */
    private long sheetChildId;
    private int childCount;//子账本个数

    public RecordLayoutManager1(Context context) {
        prepared = true;
        fillingMode = false;
        soundPaths = new String[3];
        // Handler() binds to the constructing thread's Looper, so this object must be built on a
        // thread that has one, normally the UI thread.
        handler = new Handler();
        // The context must be a Base, or this cast throws ClassCastException.
        activity = (Base) context;
        recordManager = new RecordManager();
        textBuffer = new StringBuffer();
        // Lets a grant for request code 8 from startRecording start the recording through
        // permissionListener.
        activity.setRequestPermissionListener(permissionListener);
        recordManager.setListener(analysisListener);
        initSoundPaths();
    }

    public void setFromWidget(boolean fromWidget) {
        this.fromWidget = fromWidget;
    }

    public void setViewAction(RecordViewAction viewAction) {
        this.viewAction = viewAction;
    }

    private void initSoundPaths() {
        soundPaths[1] = "sounds/mic_success.mp3";
        soundPaths[2] = "sounds/mic_fail.mp3";
    }

    public void setFillingMode(boolean fillingMode) {
        this.fillingMode = fillingMode;
    }

    /**
     * Returns false with a toast when sheet id is 0, or when the sheet has child sheets but
     * sheetChildId is still 0; otherwise true.
     */
    public boolean checkSheetState() {
        if (PresenterController.getInstance().getSheetId() == 0) {
            activity.showToast("\u76ee\u524d\u65e0\u8d26\u672c\uff0c\u9700\u89e3\u9501\u540e\u65b0\u5efa\u8d26\u672c");
            return false;
        } else if (childCount > 0 && sheetChildId == 0) {
            activity.showToast("\u76ee\u524d\u65e0\u5b50\u8d26\u672c\uff0c\u9700\u89e3\u9501\u540e\u65b0\u5efa\u5b50\u8d26\u672c");
            return false;
        }
        return true;
    }

    public boolean isFillingMode() {
        return fillingMode;
    }

    /**
     * Opens an empty bill stamped with the current sheet, child sheet and time, using operate type
     * 0, which marks manual entry.
     */
    public void openManualBill() {
        if (checkSheetState()) {
            VUserBill bill = new VUserBill();
            bill.user_sheet_child_id.set(sheetChildId);
            bill.user_sheet_id.set(PresenterController.getInstance().getSheetId());
            bill.transformTime(DateHelper.getCurrentTime(true));
            BillHelper.normalizeBill(bill);
            Intent intent = new Intent(activity, BillDetailsActivity.class);
            intent.putExtra("bill_operate_type", 0);
            intent.putExtra("RespText2Bill", bill);
            activity.startActivity(intent);
            UmengUtil.reportEvent(activity, "click_bill_manual");
        }
    }

    public boolean isNetworkAvailable() {
        // NetworkUtil reports -1 when there is no connection; any other type counts as available.
        return -1 != NetworkUtil.getNetworkType(activity);
    }

    public void setSheetChildId(long sheetChildId) {
        this.sheetChildId = sheetChildId;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void refreshTemplateName() {
        templateName = this.loadTemplateName();
    }

    /**
     * Styles characters 0 to 4, the start of the resource prefix; the text must be at least four
     * characters long or setSpan throws.
     */
    private SpannableString buildPromptSpan(String name) {
        SpannableString ss = new SpannableString(name);
        TextAppearanceSpan tas = new TextAppearanceSpan(activity, R.style.text_record_prompt_style);
        ss.setSpan(tas, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /** Switching to text input: no voice poll stays pending. */
    public void prepareTextInput() {
        // Removes every pending callback on the shared handler, so neither the busy timeout nor
        // the filling poll can fire after the switch.
        cancelPendingCallbacks();
    }

    private void cancelPendingCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    /***分析请求***/
    public void sendTextForAnalysis() {
        // Text that is empty or only whitespace sends nothing and goes straight to the error path
        // with an empty message.
        if (StringUtil.isNotEmpty(textBuffer.toString().trim())) {
            ReqText2Bill rt2b = new ReqText2Bill();
            rt2b.setUser_sheet_id(PresenterController.getInstance().getSheetId());
            rt2b.setContent(this.textBuffer.toString());
            // The way sent is the current input mode; reportRequestPoint treats 1 as voice and 2
            // as text.
            rt2b.setWay(viewAction.getInputMode());
            apiTask = ApiInterfaceMethods.text2Bill(rt2b, new HttpListener() {
                @Override
                public void finish(Object response) {
                    handleResult((RespText2Bill) response);
                }

                public void handleResult(RespText2Bill bill) {
                    // Clearing apiTask makes cancelAnalysisTask a no-op once a reply has arrived,
                    // and clearing callbacks stops the 15-second busy timeout.
                    apiTask = null;
                    cancelPendingCallbacks();
                    // A reply that arrives after the center panel is hidden is dropped with no
                    // sound, toast or navigation.
                    if (viewAction.isCenterVisible()) {
                        // Only status "0000" opens a bill; any other status plays the fail sound
                        // in voice mode and shows the service message.
                        if ("0000".equals(bill.getStatus())) {
                            activity.hideLoadingView(true);
                            openBillFromResponse(bill);
                            if (viewAction.getInputMode() == 2) {
                                viewAction.clearInput();
                            }
                        } else {
                            if (viewAction.getInputMode() == 1) {
                                playSound(soundPaths[2]);
                            }
                            handleRecognizeError(bill.getMessage());
                        }
                    }
                }
            }, activity.hashCode());
            // Runs after the request is queued; only ways 1 and 2 are reported.
            reportRequestPoint(rt2b);
        } else {
            handleRecognizeError("");
        }

    }

    /**
     * Sent Recognition Request Point
     */
    private void reportRequestPoint(ReqText2Bill rt2b) {
        if (rt2b != null) {
            // Any exception from the analytics calls is swallowed, so reporting cannot interrupt
            // the request.
            try {
                if (rt2b.getWay() == 1) {
                    PointSdkWrapper.logEvent("VoiceRecognize_Req");
                    SkyLineManager.create().put("wjz_jz_page_title", 1).send("wjz_jz_voice_recognize_req");

                } else if (rt2b.getWay() == 2) {
                    PointSdkWrapper.logEvent("TextRecognize_Req");
                    SkyLineManager.create().put("wjz_jz_page_title", 3).send("wjz_jz_text_recognize_req");

                }
            } catch (Exception e) {
            }
        }
    }

    private void handleRecognizeError(String message) {
        // Text mode keeps the typed text and shows the message as a toast; voice mode shows the
        // retry prompt and empties the buffer so the next utterance starts clean. The recorded
        // audio is deleted in both cases.
        if (viewAction.getInputMode() == 2) {
            activity.hideLoadingView(true);
            ToastWjz.getInstance().show(message);
        } else {
            viewAction.onParseFailed(buildCanTryPrompt());
            textBuffer.delete(0, textBuffer.length());
        }
        this.deleteAudioFile();
    }

    private void openBillFromResponse(RespText2Bill responseValue) {
        //跳转
        Intent completeDetailsIntent;
        Serializable inputValue;
        boolean isSingleBill;
        Class<?> targetClass;
        // A non-null list means several bills, so the whole response goes to the list screen;
        // otherwise the single bill is converted to a VUserBill bound to the current user and
        // child sheet.
        if (responseValue.getDatas() != null) {
            inputValue = responseValue;
            targetClass = BillAddListActivity.class;
            isSingleBill = false;
        } else {
            responseValue.getData().setWay(viewAction.getInputMode());
            VUserBill bills = new VUserBill().assignment(responseValue.getData());
            inputValue = bills;
            bills.uid.set(UserInfoUtil.getInstance().getUid());
            bills.user_sheet_child_id.set(sheetChildId);
            BillHelper.normalizeBill(bills);
            targetClass = BillDetailsActivity.class;
            isSingleBill = true;
        }
        completeDetailsIntent = new Intent(activity, targetClass);

        completeDetailsIntent.putExtra("RespText2Bill", inputValue);
        completeDetailsIntent.putExtra("User_sheet_child_id", sheetChildId);
        completeDetailsIntent.putExtra("isImmerseGuide", fillingMode);
        completeDetailsIntent.putExtra("intent_is_point_event", isSingleBill);
        completeDetailsIntent.putExtra("intent_from_widget", fromWidget);
        // Text mode opens the screen with operate type 2. Voice mode plays the success sound and,
        // for a single bill, attaches the recorded audio and opens it for a result with operate
        // type 1; a multi-bill reply in voice mode goes to the error path instead.
        if (viewAction.getInputMode() == 2) {
            completeDetailsIntent.putExtra("bill_operate_type", 2);
            activity.startActivity(completeDetailsIntent);
            // When the panel was opened from the widget, the host activity closes once the bill
            // screen is started.
            if (fromWidget) {
                activity.finish();
            }
        } else {
            playSound(soundPaths[1]);
            if (inputValue instanceof VUserBill) {
                completeDetailsIntent.putExtra("bill_operate_type", 1);
                ((VUserBill) inputValue).soundPath.set(recordManager.getAudioPath());
                ((VUserBill) inputValue).soundPathType.set(1);
                activity.startActivityForResult(completeDetailsIntent, 0);
                if (fromWidget) {
                    activity.finish();
                }
            } else {
                handleRecognizeError("");
            }
        }
        // The panel collapses on every path through this method, the voice-mode error path
        // included.
        viewAction.collapse();
        activity.overridePendingTransition(R.anim.anim_dialog_bottom_in, R.anim.anim_dialog_bottom_out);
    }

    public boolean deleteAudioFile() {
        return FileUtil.getInstance().deleteFile(recordManager.getAudioPath());
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Network is checked before permission; without the record permission, request code 8 is used,
     * which permissionListener matches. If a session is already running, toggleRecording stops it
     * instead.
     */
    public void startRecording() {
        if (this.isNetworkAvailable()) {
            if (RPermissionUril.hasRecordAudioPermission(activity)) {
                recordManager.toggleRecording();
            } else {
                RPermissionUril.requestRecordAudioPermission(activity, 8);
            }
        } else {
            ToastWjz.getInstance().show("\u6ca1\u6709\u7f51\u7edc\n\u8bf7\u9009\u7528\"\u624b\u5de5\u8bb0\u8d26\"");
        }
    }

    public void startRecognitionTimer(boolean toStartTimer) {
        // If no reply clears the handler within 15000 ms, pollRunnable runs; in voice mode it
        // shows the busy toast and collapses the panel.
        handler.postDelayed(pollRunnable, 15000L);
        if (toStartTimer) {
            sendTextForAnalysis();
        }
    }

    public void cancelAnalysisTask() {
        // Does nothing unless a request is still pending; the audio file is deleted before the
        // request is cancelled.
        if (apiTask != null) {
            deleteAudioFile();
            apiTask.cancel();
            apiTask = null;
        }
    }

    public void stopRecording() {
        recordManager.stopRecording();
    }

    public void cancelRecording() {
        discardRecording();
        // The fail sound plays only while the view reports itself active, and playSound also needs
        // the center visible.
        if (viewAction.isActive()) {
            playSound(soundPaths[2]);
        }
    }

    public void discardRecording() {
        recordManager.cancelRecording();
    }

    public void cancelTimer() {
        // Removes every pending callback, the busy timeout and the filling poll alike.
        handler.removeCallbacksAndMessages(null);
    }

    public void playFailSound() {
        playSound(soundPaths[2]);
    }

    public SpannableString buildCanTryPrompt() {
        // Filling mode reloads templateName from MemoryData for the current template, so the retry
        // prompt follows the stored sample and not the cached tips.
        if (fillingMode) {
            templateName = MemoryData.get(2, PresenterController.getInstance().getSheetTempleteId());
        }
        return buildPromptSpan(activity.getString(R.string.can_try) + templateName);
    }

    public SpannableString buildInputHint() {
        String mode;
        // Order of choice: filling mode uses the stored sample or a fixed string resource when it
        // is empty; a hidden center or a blank templateName falls back to the template's bill
        // tips; otherwise the cached templateName is used.
        if (fillingMode) {
            mode = MemoryData.get(2, PresenterController.getInstance().getSheetTempleteId());
            if (StringUtil.isEmpty(mode)) {
                mode = activity.getString(R.string.please_input_that_filling_100_yuan_calls_to_mother);
            }
        } else if (!viewAction.isCenterVisible()) {
            mode = BillHelper.getBillTips(activity, PresenterController.getInstance().getSheetTempleteId());
        } else if (StringUtil.isBlank(templateName)) {
            mode = BillHelper.getBillTips(activity, PresenterController.getInstance().getSheetTempleteId());
        } else {
            mode = templateName;
        }
        return buildPromptSpan(activity.getString(R.string.can_input) + mode);
    }

    public void startFillingPoll() {
        if (fillingMode) {
            // The first typed character appears 100 ms after this call; pollRunnable then keeps
            // itself going.
            handler.postDelayed(pollRunnable, 100L);
        }
    }

    public String loadTemplateName() {
        templateName = BillHelper.getBillTips(activity, PresenterController.getInstance().getSheetTempleteId());
        return templateName;
    }

    public void appendText(String recordText) {
        this.textBuffer.append(recordText);
    }

    public void clearText() {
        this.textBuffer.delete(0, textBuffer.length());
    }

    private void playSound(String path) {
        // The key-sound setting defaults to true when it has never been stored.
        boolean isWatchTimeMode = new SPUtils(activity).get("set_keysound", Boolean.valueOf(true)).booleanValue();
        /**
         * 按键音开启且中心区域可见时才播放声音
         */
        if (isWatchTimeMode && viewAction.isCenterVisible()) {
            AudioUtil.play(path);
        }
    }

    public void setSoundPath(int position, String path) {
        soundPaths[position] = path;
    }

    /**
     * One runnable serves two schedules. In voice mode it is the busy timeout. In filling mode it
     * reposts itself every 100 ms while appendNextChar returns true, so typing stops as soon as
     * the view returns false.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewAction.getInputMode() == 1) {
                ToastWjz.getInstance().showLong(activity.getString(R.string.network_is_busy_have_a_try_handwork_or_text_record));
                viewAction.collapse();
            } else if (fillingMode) {
                String nextChar = activity.getString(R.string.filling_100_yuan_calls_to_mother);
                if (viewAction.appendNextChar(nextChar)) {
                    handler.postDelayed(this, 100L);
                }
            }
        }
    };
    /**
     * Receives RecordManager callbacks and turns them into view state changes, sounds and analysis
     * requests.
     */
    RecordManager.AnalysisTextListener analysisListener = new RecordManager.AnalysisTextListener() {
        @Override
        public void prepareSuccess() {
            prepared = false;
            // Reads slot 0 before clearing it, so the prompt sound plays only on the first speech
            // start after it was set.
            String soundPath = soundPaths[0];
            if (StringUtil.isNotEmpty(soundPath)) {
                playSound(soundPath);
                soundPaths[0] = null;
            }
            viewAction.startRecording();
        }

        @Override
        public void recordFail() {
            viewAction.setStateWaiting();
            viewAction.onParseFailed(buildCanTryPrompt());
        }

        @Override
        public void startAnalysis() {
            viewAction.startRecognizing();
            // Sends only if the view actually entered the recognizing state after
            // startRecognizing.
            if (viewAction.isRecognizing()) {
                sendTextForAnalysis();
            }
        }

        @Override
        public void analysisText(String err) {
            // The argument is the recognized text: it is appended to the buffer and shown in the
            // prompt view; empty text is ignored, but a send is still attempted, which goes to the
            // error path if the buffer is blank.
            if (StringUtil.isNotEmpty(err)) {
                textBuffer.append(err);
                viewAction.setTextById(R.id.tv_prompt, err);
            }
            if (viewAction.isRecognizing()) {
                sendTextForAnalysis();
            }
        }

        @Override
        public void prepareFail() {
            prepared = true;
        }

        @Override
        public void recordTooShort() {
            ToastWjz.getInstance().show("\u5f55\u97f3\u65f6\u95f4\u592a\u77ed\uff01");
            viewAction.prepareRecord();
        }

        @Override
        public void initMacFail() {
            viewAction.resetTouch();
            // Below Android 6.0 (API 23) permission is not asked for at runtime, so the toast
            // points the user to the app settings.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ToastWjz.getInstance().show("\u5f55\u97f3\u5931\u8d25\uff0c\u8bf7\u5728\u8bbe\u7f6e\u7684\u5e94\u7528\u8be6\u60c5\u754c\u9762\u68c0\u67e5\u662f\u5426\u6388\u4e88\u5f55\u97f3\u6743\u9650\uff01");
            }
        }

        @Override
        public void analysisFail() {
            viewAction.onParseFailed(buildCanTryPrompt());
        }

        @Override
        public void soundValue(int value) {
            viewAction.setVolume(value);
        }

        @Override
        public void unSpeech() {
            viewAction.setStateWaiting();
            viewAction.onParseFailed(buildCanTryPrompt());
            // The settings hint is shown only below API 23, for the same reason as in initMacFail.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ToastWjz.getInstance().show("\u672a\u68c0\u6d4b\u5230\u60a8\u7684\u8bed\u97f3\uff0c\u8bf7\u786e\u8ba4\u8bbe\u7f6e\u4e2d\u5e94\u7528\u8be6\u60c5\u7684\u5f55\u97f3\u6743\u9650\u662f\u5426\u5f00\u542f");
            }
        }
    };
    private Handler handler;
    private Base.RequestPermission permissionListener = new Base.RequestPermission() {
        @Override
        public void onRequestResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Only request code 8, the one used by startRecording, is handled; an empty
            // grantResults, as from a cancelled dialog, counts as a denial.
            switch (requestCode) {
                case 8: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        recordManager.toggleRecording();
                    } else {
                        activity.showToast("\u672a\u6388\u4e88\u5f55\u97f3\u6743\u9650\uff01\uff01\uff01");
                    }
                    break;
                }
            }
        }
    };
}
