/*
 * Wraps the speech-understanding SDK's SpeechUnderstander to record one utterance at a time,
 * saving the audio as PCM to a fresh file and turning the JSON result into plain text.
 * toggleRecording starts a session or stops the running one, stopRecording ends it (cancelling
 * instead if under 200 ms), and cancelRecording drops it. The inner listener maps SDK callbacks
 * onto AnalysisTextListener, and each call is skipped while no listener is set. maxVolume and
 * errorState persist across callbacks so that silence errors can be told apart.
 */
package com.selravo.wjz.logic;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.model.api.KXFUnderstander;
import com.selravo.wjz.utils.PathUtil;

/**
 * 管理语音录入
 */
public class RecordManager {
    private final String logTag = "RecordManager";

    /***
     * 调用分析结果解析的接口
     ***/
    private AnalysisTextListener listener;
    /**
     * 语义理解对象（语音到语义）。
     */
    private SpeechUnderstander speechUnderstander;

    /**
     * Highest volume seen since the last toggleRecording; zero means no sound was picked up, which
     * onError uses for error code 10118.
     */
    private int maxVolume;
    private long recordStartTime;
    private String audioPath;
    /**
     * Set to 1 after a first silent failure; a second silent one in a row reports unSpeech and
     * resets it to 0, and any other error also resets it.
     */
    private int errorState = 0;

    public RecordManager() {
        speechUnderstander = SpeechUnderstander.createUnderstander(MyApplication.getInstance().getAppContext(), new MyInitListener());
    }

    /**
     * Parameters, including a fresh audio path, are reapplied on each start, so getAudioPath
     * refers to the latest session. A call made while a session is running stops it instead of
     * starting a new one, and keeps its path.
     */
    public void toggleRecording() {
        // Reset on both starting and stopping, so each session measures its own peak volume.
        maxVolume = 0;
        if (speechUnderstander.isUnderstanding()) {// 开始前检查状态
            speechUnderstander.stopUnderstanding();
            Log.d(logTag, "\u505c\u6b62\u5f55\u97f3");
        } else {
            applyParameters();
            int ret = speechUnderstander.startUnderstanding(new MySpeechUnderstanderListener());
            // A non-zero code means the session did not start; the listener gets prepareFail and
            // recordStartTime keeps its earlier value.
            if (ret != 0) {
                if (null != listener) {
                    listener.prepareFail();
                }
                Log.d(logTag, "\u8bed\u4e49\u7406\u89e3\u5931\u8d25,\u9519\u8bef\u7801:" + ret);
            } else {
                recordStartTime = System.currentTimeMillis();
            }
        }
    }

    public void stopRecording() {
        Log.d(logTag, "\u505c\u6b62\u5f55\u97f3");
        /** 录音时间过短则取消，不执行解析 **/
        if (System.currentTimeMillis() - recordStartTime <= 200) {
            if (null != listener) {
                listener.recordTooShort();
            }
            speechUnderstander.cancel();
        } else {
            speechUnderstander.stopUnderstanding();
        }
    }

    public void cancelRecording() {
        Log.d(logTag, "\u53d6\u6d88\u5f55\u97f3");
        speechUnderstander.cancel();
    }

    /**
     * 参数设置
     */
    private void applyParameters() {
        String emotion = "";
        // 设置语言
        if ("".equals("en_us")) {
            // 设置语言
            speechUnderstander.setParameter("language", "en_us");
        } else {
            // 设置语言
            speechUnderstander.setParameter("language", "zh_cn");
            // 设置语言区域
            speechUnderstander.setParameter("accent", emotion);
        }

        speechUnderstander.setParameter("engine_type", "cloud");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        speechUnderstander.setParameter("vad_bos", "5000");
        speechUnderstander.setParameter("sample_rate", "16000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        speechUnderstander.setParameter("vad_eos", "5000");

        // 设置语音输入超时时间,即用户最多可以连续说多长时间；
        speechUnderstander.setParameter("speech_timeout", "15000");

        // 设置标点符号,设置为"0"返回结果无标点
        speechUnderstander.setParameter("asr_ptt", "0");
        // 设置音频格式为pcm
        speechUnderstander.setParameter("audio_format", "pcm");

        // 设置音频保存路径
        audioPath = System.currentTimeMillis() + ".pcm";
        // The file name is the current time in milliseconds plus ".pcm", so each session writes a
        // new file, and PathUtil places it in a directory.
        audioPath = PathUtil.getInstance().getPath(1, audioPath);
        speechUnderstander.setParameter("asr_audio_path", audioPath);
    }

    public String getAudioPath() {
        return audioPath;
    }

    /**
     * 初始化监听。
     */
    private class MyInitListener implements InitListener {
        @Override
        public void onInit(int code) {
            Log.d(logTag, "init() code = " + code);
        }
    }

    private class MySpeechUnderstanderListener implements SpeechUnderstanderListener {
        @Override
        public void onResult(UnderstanderResult result) {
            try {
                Log.d(logTag, " ----> \u6536\u5230\u8baf\u98de\u89e3\u6790\u7684\u7ed3\u679c\u4e86\uff01\uff01\uff01");
                if (null != result) {
                    String text = result.getResultString();
                    if (!TextUtils.isEmpty(text)) {
                        Gson gson = new Gson();
                        // The result is parsed twice: the outer JSON's content field holds more
                        // JSON whose content is the text; if the second parse fails,
                        // extractContent returns the inner string unchanged.
                        text = extractContent(gson.fromJson(text, KXFUnderstander.class).getContent());
                        if (null != listener) {
                            Log.d(logTag, "\u672c\u6587\u4e3a\uff1a" + text);
                            if (TextUtils.isEmpty(text)) {
                                Log.d(logTag, "\u672c\u6587\u4e3a\u7a7a\uff01\uff01\uff01\uff01\uff01\uff0c\u63d0\u793a\u89e3\u6790\u5931\u8d25");
                                listener.analysisFail();
                            } else {
                                listener.analysisText(text);
                            }
                        }
                    } else {
                        Log.d(logTag, "\u672c\u6587\u4e3a\u7a7a\uff01\uff01\uff01\uff01\uff01\uff0c\u63d0\u793a\u89e3\u6790\u5931\u8d25");
                        if (null != listener) {
                            listener.analysisFail();
                        }
                    }
                } else {
                    Log.d(logTag, "\u8fd4\u56de\u5bf9\u8c61\u4e3a\u7a7a\uff01\uff01\uff01\uff01\uff01\uff0c\u63d0\u793a\u89e3\u6790\u5931\u8d25");
                    if (null != listener) {
                        listener.analysisFail();
                    }
                }

            } catch (Exception e) {
                // Any exception while parsing or calling the listener ends in analysisFail, so the
                // panel always gets an outcome for this result.
                Log.d(logTag, "\u89e3\u6790\u51fa\u73b0\u5f02\u5e38\uff01\uff01\uff01\uff01\uff01\uff0c\u63d0\u793a\u89e3\u6790\u5931\u8d25");
                if (null != listener) {
                    listener.analysisFail();
                }
            }
        }

        private String extractContent(String content) {
            String result = content;
            try {
                Gson gson = new Gson();
                result = gson.fromJson(content, KXFUnderstander.class).getContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Tracked for onError: a peak of 0 means the session heard only silence.
            maxVolume = volume > maxVolume ? volume : maxVolume;
            Log.d(logTag, data.length + "");
            Log.d(logTag, "\u5f53\u524d\u6b63\u5728\u8bf4\u8bdd\uff0c\u97f3\u91cf\u5927\u5c0f\uff1a" + volume);
            if (null != listener) {
                listener.soundValue(volume);
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (null != listener) {
                listener.startAnalysis();
            }
            Log.d(logTag, "\u7ed3\u675f\u8bf4\u8bdd");
        }

        @Override
        public void onBeginOfSpeech() {
            if (null != listener) {
                listener.prepareSuccess();
            }
            Log.d(logTag, "\u5f00\u59cb\u8bf4\u8bdd");
        }

        @Override
        public void onError(SpeechError error) {
            Log.d(logTag, error.toString());
            if (listener != null) {
                // Error 20006 goes to initMacFail and resets errorState; other codes are not
                // interpreted here beyond 10118.
                if (error.getErrorCode() == 20006) {
                    listener.initMacFail();
                    errorState = 0;
                } else if (error.getErrorCode() == 10118) {
                    // For 10118 with no sound: the first time gives recordFail and errorState 1,
                    // the next consecutive time gives unSpeech and errorState 0. With some sound
                    // it gives recordFail and resets errorState.
                    if (maxVolume <= 0) {
                        if (errorState > 0) {
                            errorState = 0;
                            listener.unSpeech();
                        /*已经弹出过一次 没有检测到录音的提示，需要回到原有状态显示*/
                        } else {
                            errorState = 1;
                            listener.recordFail();
                        }
                    } else {
                        errorState = 0;
                        listener.recordFail();
                    }
                } else {
                    errorState = 0;
                    listener.recordFail();
                }
            }
            // Every error cancels the session, whether or not a listener is set.
            cancelRecording();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        }
    }

    public void setListener(AnalysisTextListener l) {
        this.listener = l;
    }

    /**
     * Callbacks come from the SDK listener: prepareSuccess on start of speech, startAnalysis on
     * end of speech, then analysisText or analysisFail, with the other methods on errors, short
     * recordings and volume changes.
     */
    public interface AnalysisTextListener {
        void startAnalysis();

        void analysisText(String text);

        void prepareFail();

        void prepareSuccess();

        void soundValue(int volume);

        void analysisFail();

        void recordFail();

        void recordTooShort();

        void initMacFail();

        void unSpeech();
    }
}
