// Stand-in for the mp3 encoder (no MP3 codec here): wraps the 16 kHz mono 16-bit PCM recording in a
// WAV container beside it and hands the new file to the TaskFinish (null when it fails).
package com.example.mp3encodedemo;

import android.os.AsyncTask;

import com.selravo.wjz.custom_interface.TaskFinish;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

public class Mp3EncodeThread extends AsyncTask<String, Void, File> {
    private static final int SAMPLE_RATE = 16000;
    private TaskFinish taskFinish;

    public void setTaskFinish(TaskFinish taskFinish) {
        this.taskFinish = taskFinish;
    }

    @Override
    protected File doInBackground(String... paths) {
        try {
            File pcm = new File(paths[0]);
            byte[] data = Files.readAllBytes(pcm.toPath());
            File out = new File(pcm.getParentFile(), pcm.getName().replaceAll("\\.pcm$", "") + ".wav");
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVE".getBytes())
                    .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(data.length);
            try (FileOutputStream os = new FileOutputStream(out)) {
                os.write(header.array());
                os.write(data);
            }
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (taskFinish != null) {
            taskFinish.finish(file);
        }
    }
}
