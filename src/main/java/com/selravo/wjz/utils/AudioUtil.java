/*
 * Each call creates its own MediaPlayer, prepares it synchronously and starts it, then releases it
 * when playback ends or when any setup step fails, so sounds can overlap and no player is kept.
 * setPlaying switches the window and volume-key state separately for recording playback.
 */
package com.selravo.wjz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.WindowManager;

import com.selravo.wjz.activity.MyApplication;

import java.io.IOException;

/**
 * Plays the app's short sounds: a path in assets (e.g. "sounds/key_sound.ogg") or, starting
 * with "/", a file.
 */
public class AudioUtil {

    public static void play(String path) {
        playSound(path, 1f);
    }

    public static void playAsset(String path) {
        playSound(path, 1f);
    }

    public static void playSound(String path, float volume) {
        Context context = MyApplication.getInstance().getAppContext();
        final MediaPlayer player = new MediaPlayer();
        try {
            // A leading slash means a file path; anything else is opened from assets.
            if (path.startsWith("/")) {
                player.setDataSource(path);
            } else {
                AssetFileDescriptor fd = context.getAssets().openFd(path);
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The same volume is applied to both channels; 1 is this player's full level.
            player.setVolume(volume, volume);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releasing on completion frees the player, which nothing else holds.
                    mp.release();
                }
            });
            // prepare blocks the calling thread until the sound is ready.
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            // Any failure releases the player silently; the caller gets no sign of it.
            player.release();
        }
    }

    /** While a recording plays the screen stays on and the volume keys set the media volume. */
    public static void setPlaying(Activity activity, boolean playing) {
        if (activity == null) {
            return;
        }
        if (playing) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // USE_DEFAULT_STREAM_TYPE gives the volume keys back to the system's default choice.
            activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        }
    }
}
