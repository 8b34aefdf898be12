/*
 * Requests and releases audio focus for media playback through one shared instance. requestFocus
 * gets the AudioManager, builds a focus-change listener and asks for focus. It stores the manager,
 * the listener and, on Android O and later, the AudioFocusRequest in fields. abandonFocus reads
 * those same fields, so it releases only what an earlier requestFocus registered.
 */
package com.selravo.buyadvice.cache;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

/**
 * 类说明：音频焦点管理
 */
public class AudioFocusManager {
    private static AudioFocusManager instance;

    /**
     * Lazy creation checked twice; only the first caller's context is kept, and later arguments
     * are ignored.
     */
    public static AudioFocusManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioFocusManager.class) {
                if (instance == null) {
                    instance = new AudioFocusManager(context);
                }
            }
        }

        return instance;
    }

    private Context context;
    private AudioManager audioManager;
    private AudioFocusRequest focusRequest;
    private AudioManager.OnAudioFocusChangeListener focusListener;

    public AudioFocusManager(Context context) {
        // Keeping the application context stops the singleton from holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    public int requestFocus() {
        // 0 is returned unchanged when context is null, which equals
        // AudioManager.AUDIOFOCUS_REQUEST_FAILED.
        int focusResult = 0;

        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            focusListener = focusChange -> {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        break;
                }
            };

            // On O and later the request asks for full gain for music media and accepts delayed
            // gain, so the result may also be AUDIOFOCUS_REQUEST_DELAYED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();

                focusRequest =
                        new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                                .setAudioAttributes(playbackAttributes)
                                .setAcceptsDelayedFocusGain(true)
                                .setOnAudioFocusChangeListener(focusListener)
                                .build();
                focusResult = audioManager.requestAudioFocus(focusRequest);
            } else {
                // Before O the older call asks for transient gain on the music stream and
                // registers the listener directly.
                focusResult = audioManager.requestAudioFocus(focusListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        }

        return focusResult;
    }

    /**
     * Does nothing unless requestFocus has set audioManager; the same SDK check picks the request
     * object or the listener that was used to ask.
     */
    public void abandonFocus() {
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (focusRequest != null) {
                    audioManager.abandonAudioFocusRequest(focusRequest);
                }
            } else {
                if (focusListener != null) {
                    audioManager.abandonAudioFocus(focusListener);
                }
            }
        }
    }
}
