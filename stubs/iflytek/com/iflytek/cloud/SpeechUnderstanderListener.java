// Stand-in for the iFlytek speech SDK: the callbacks of one recognition session.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SpeechUnderstanderListener {
    void onResult(UnderstanderResult result);

    void onVolumeChanged(int volume, byte[] data);

    void onEndOfSpeech();

    void onBeginOfSpeech();

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
