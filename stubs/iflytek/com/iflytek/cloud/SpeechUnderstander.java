// Stand-in for the iFlytek speech SDK (device): the "microphone" is a file holding the spoken words
// (setAudioInput); a session, stopped or ended by its end-point time, saves them to asr_audio_path and answers them as its recognised text.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class SpeechUnderstander {
    private static File audioInput;
    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SpeechUnderstanderListener listener;

    private SpeechUnderstander() {
    }

    /**
     * Always gives an understander with init code 0; the iFlytek SDK gives null before
     * SpeechUtility is created.
     */
    public static SpeechUnderstander createUnderstander(Context context, final InitListener initListener) {
        SpeechUnderstander understander = new SpeechUnderstander();
        if (initListener != null) {
            understander.handler.post(() -> initListener.onInit(0));
        }
        return understander;
    }

    /** What the microphone hears: a file whose text is the spoken words. */
    public static void setAudioInput(File file) {
        audioInput = file;
    }

    public void setParameter(String key, String value) {
        params.put(key, value);
    }

    public boolean isUnderstanding() {
        return listener != null;
    }

    public int startUnderstanding(SpeechUnderstanderListener l) {
        if (l == null) {
            return 20012;
        }
        listener = l;
        handler.post(() -> {
            if (listener == l) {
                l.onBeginOfSpeech();
            }
        });
        // end-point detection: the session stops itself after vad_eos of silence (vad_bos when nothing is said)
        String endPoint = params.get(readWords().isEmpty() ? "vad_bos" : "vad_eos");
        handler.postDelayed(() -> {
            if (listener == l) {
                stopUnderstanding();
            }
        }, endPoint != null ? Long.parseLong(endPoint) : 5000);
        return 0;
    }

    public void stopUnderstanding() {
        final SpeechUnderstanderListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        final String words = readWords();
        handler.post(() -> {
            if (words.isEmpty()) {
                l.onError(new SpeechError(10118, "您好像没有说话哦"));
                return;
            }
            byte[] audio = words.getBytes(StandardCharsets.UTF_8);
            saveAudio(audio);
            // Volume comes once, after stopping, as the text length capped at 30; the SDK reports
            // 0 to 30 repeatedly while recording.
            l.onVolumeChanged(Math.min(30, words.length()), audio);
            // the text comes as it is heard, before the end of speech: the record pages send what they hold then
            try {
                l.onResult(new UnderstanderResult(new JSONObject().put("sn", 1).put("ls", true).put("text", words).toString()));
            } catch (Exception e) {
                l.onError(new SpeechError(20004, e.toString()));
            }
            l.onEndOfSpeech();
        });
    }

    public void cancel() {
        listener = null;
    }

    private String readWords() {
        try {
            return audioInput != null && audioInput.isFile()
                    ? new String(Files.readAllBytes(audioInput.toPath()), StandardCharsets.UTF_8).trim() : "";
        } catch (Exception e) {
            return "";
        }
    }

    private void saveAudio(byte[] audio) {
        String path = params.get("asr_audio_path");
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(audio);
        } catch (Exception ignored) {
        }
    }
}
