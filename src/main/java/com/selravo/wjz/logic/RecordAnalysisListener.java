/*
 * Relays recorder events into the layout manager's shared fields and views. Sound levels drive the
 * waveform, and prepare results set prepareFailed and then start recording. Recognized text
 * collects in the manager's buffer, and the buffer is sent as a bill request once the state is
 * already RECORD_STOP. The failure callbacks first set RECORD_REQUEST, because onAnalysisFailed
 * only acts in that state.
 */
package com.selravo.wjz.logic;

import android.os.Build;

import com.selravo.wjz.ui.view.ToastWjz;
import com.lanrovan.wjz.tool.StringUtil;

class RecordAnalysisListener implements RecordManager.AnalysisTextListener {
    RecordLayoutManager manager;

    @Override
    public void soundValue(int value) {
        manager.audioWaveView.setValue(value);
    }

    @Override
    public void prepareFail() {
        manager.prepareFailed = true;
    }

    @Override
    public void prepareSuccess() {
        manager.prepareFailed = false;
        // Slot 0 holds the start cue queued by show(); it is played once and cleared, so a later
        // prepare does not replay it.
        String path = manager.soundPaths[0];
        if (StringUtil.isNotEmpty(path)) {
            manager.playSound(path);
            manager.soundPaths[0] = null;
        }
        manager.startRecording();
    }

    @Override
    public void recordTooShort() {
        ToastWjz.getInstance().showBottomToast("录音时间太短！");
        manager.prepareVoice();
    }

    @Override
    public void startAnalysis() {
        manager.startAnalysis();
        if(manager.recordState==RecordLayoutManager.RECORD_STOP) {
            manager.requestBill();
        }
    }

    @Override
    public void initMacFail() {
        manager.touchActionView.clearState();
        // Runtime permission prompts only exist from Android M on, so older devices get a toast
        // that points to the app settings instead.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
            ToastWjz.getInstance().showBottomToast("录音失败，请在设置的应用详情界面检查是否授予录音权限！");
        }
    }

    @Override
    public void recordFail() {
        manager.recordState = RecordLayoutManager.RECORD_REQUEST;
        manager.onAnalysisFailed("");
    }

    @Override
    public void unSpeech() {
        manager.recordState = RecordLayoutManager.RECORD_REQUEST;
        manager.onAnalysisFailed("");
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
            ToastWjz.getInstance().showBottomToast("未检测到您的语音，请确认设置中应用详情的录音权限是否开启");
        }
    }

    @Override
    public void analysisFail() {
        manager.onAnalysisFailed("");
    }

    @Override
    public void analysisText(String text) {
        if (StringUtil.isNotEmpty(text)) {
            manager.recognizedText.append(text);
            manager.promptText.setText(manager.recognizedText.toString());
        }
        if (manager.recordState == RecordLayoutManager.RECORD_STOP) {
            manager.requestBill();
        }
    }
}
