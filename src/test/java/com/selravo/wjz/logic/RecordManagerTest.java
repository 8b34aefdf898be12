package com.selravo.wjz.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.cloud.SpeechUnderstander;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void voiceTurnsIntoTheSpokenSentence() throws Exception {
        File spoken = folder.newFile("spoken.txt");
        Files.write(spoken.toPath(), "午饭25元".getBytes(StandardCharsets.UTF_8));
        SpeechUnderstander.setAudioInput(spoken);
        final List<String> texts = new ArrayList<>();
        RecordManager manager = new RecordManager();
        manager.setListener(new RecordAnalysisListenerAdapter() {
            @Override
            public void analysisText(String text) {
                texts.add(text);
            }
        });

        manager.toggleRecording();
        Thread.sleep(250);
        manager.stopRecording();
        ShadowLooper.idleMainLooper();

        assertEquals(1, texts.size());
        assertEquals("午饭25元", texts.get(0));
        assertTrue(new File(manager.getAudioPath()).isFile());
    }

    /** Only the recognised text matters here. */
    private static class RecordAnalysisListenerAdapter implements RecordManager.AnalysisTextListener {
        public void startAnalysis() { }
        public void analysisText(String text) { }
        public void prepareFail() { }
        public void prepareSuccess() { }
        public void soundValue(int volume) { }
        public void analysisFail() { }
        public void recordFail() { }
        public void recordTooShort() { }
        public void initMacFail() { }
        public void unSpeech() { }
    }
}
