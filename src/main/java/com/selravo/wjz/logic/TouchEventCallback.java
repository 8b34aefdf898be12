/*
 * Maps gestures on the record button to the manager and its recorder. A tap opens the voice
 * overlay. A long press opens it and starts recording when the network and audio permission are
 * present. Sliding out and back switches between the cancel prompt and listening. Release stops
 * recording and starts analysis, and cancel discards the recording. A missing permission is
 * requested with code 8, which PermissionCallback handles.
 */
package com.selravo.wjz.logic;

import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.ui.TouchActionView;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.utils.RPermissionUril;
import com.lanrovan.wjz.tool.UmengUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

class TouchEventCallback implements TouchActionView.ActionEventCallback {
    RecordLayoutManager manager;

    @Override
    public void actionClick() {
        // A tap only opens the overlay when it is closed; a long press always calls setRecordWay,
        // which does nothing if voice is already showing.
        if(!manager.isShowing){
            manager.setRecordWay(RecordLayoutManager.RECORD_WAY_VOICE);
            UmengUtil.reportEvent(manager.context, "click_bill_sound");
        }
    }

    @Override
    public void actionHover() {
        manager.setRecordWay(RecordLayoutManager.RECORD_WAY_VOICE);
        UmengUtil.reportEvent(manager.context, "click_bill_sound");
        // Without the permission, recording starts later from the permission result instead of
        // here.
        if(manager.isNetworkAvailable()) {
            if (RPermissionUril.hasRecordAudioPermission(manager.context)) {
                manager.recordManager.toggleRecording();
                PointSdkWrapper.logEvent("VoiceInput_LongPress");
                SkyLineManager.create().put("wjz_if_widget", 0).send("wjz_jzentrance_voice_longpressinput");
                SkyLineManager.create().put("wjz_jz_page_title", 1).send("wjz_jz_voice_longpressinput");
            } else {
                RPermissionUril.requestRecordAudioPermission(manager.context, 8);
            }
        }else {
            ToastWjz.getInstance().showBottomToast("没有网络\n请选用\"手工记账\"");
        }
    }

    @Override
    public void actionHoverAgain() {
        manager.backToRecording();
    }

    @Override
    public void actionToCancel() {
        manager.onTakeOff();
    }

    @Override
    public void actionUp() {
        // Same guard as startAnalysis, so stopRecording is only called while the state shows an
        // active recording.
        if (!manager.prepareFailed && manager.recordState != RecordLayoutManager.RECORD_STOP
                && (manager.recordState == RecordLayoutManager.RECORD_START
                || manager.recordState == RecordLayoutManager.RECORD_PREPARE_TO_CANCEL)) {
            manager.recordManager.stopRecording();
            manager.startAnalysis();
        }
    }

    @Override
    public void actionCancel() {
        manager.recordManager.cancelRecording();
        // The cancel cue plays only if something was under way, not from idle or from a view that
        // already shows a failure.
        if (manager.recordState != RecordLayoutManager.RECORD_PREPARE
                && manager.recordState != RecordLayoutManager.RECORD_ANALYSIS_FAIL) {
            manager.playSound(manager.soundPaths[2]);
        }
        manager.prepareVoice();
    }
}
