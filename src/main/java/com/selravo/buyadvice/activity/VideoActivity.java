/*
 * Plays one video, its URL given in the BUNDLE_VIDEO_URL extra, and is reachable through the
 * "/videoPlayer" route. The URL is turned into a path by ProxyFactory before it goes to the
 * VideoView. The page closes when playback completes or the close button is tapped. It saves the
 * position on pause and seeks back to it on resume, and it requests audio focus at creation and
 * gives it up in onPause.
 */
package com.selravo.buyadvice.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.selravo.buyadvice.cache.AudioFocusManager;
import com.selravo.buyadvice.cache.ProxyFactory;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseActivity;
import com.luojilab.router.facade.annotation.RouteNode;

@RouteNode(path = "/videoPlayer", desc = "视频播放")
public class VideoActivity extends BaseActivity{

    private VideoView videoView;

    /**
     * Playback position in milliseconds saved in onPause; it starts at 0, so the first onResume
     * seeks to the start.
     */
    private int msec;

    public static final String BUNDLE_VIDEO_URL = "bundle_video_url";

    private String mVideoUrl;

    @Override
    protected int getContentView() {
        return R.layout.buyadvice_activity_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            mVideoUrl = getIntent().getStringExtra(BUNDLE_VIDEO_URL);
        }

        // finish() only schedules closing, so the rest of onCreate still runs with the empty URL.
        if (TextUtils.isEmpty(mVideoUrl)) {
            this.finish();
        }

        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                VideoActivity.this.finish();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> VideoActivity.this.finish());

        // The prepared listener is set before setVideoPath, so the first prepare hides the
        // progress bar.
        setVideoBackgroundTransparent();
        // Any exception from the proxy lookup or from setting the path is dropped, and the page
        // stays open with no video set.
        try {
            String proxyPath = ProxyFactory.getProxy(getContext()).getProxyUrl(mVideoUrl);
            videoView.setVideoPath(proxyPath);
        } catch (Exception e) {
        }
        AudioFocusManager.getInstance(getContext()).requestFocus();
    }

    private void setVideoBackgroundTransparent() {
        videoView.setOnPreparedListener(mp -> {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            // Returns true for every info code; only the first-frame code does anything.
            mp.setOnInfoListener((mediaPlayer, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // The view keeps its background until the first frame is drawn, and only then
                    // becomes transparent.
                    videoView.setBackgroundColor(Color.TRANSPARENT);
                }
                return true;
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Installs the prepared listener again, so a prepare after resuming also hides the
        // progress bar and clears the background.
        setVideoBackgroundTransparent();
        videoView.seekTo(msec);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        setVideoBackgroundTransparent();
        if (videoView != null) {
            // Saves the position that onResume seeks back to.
            msec = videoView.getCurrentPosition();
        }
        AudioFocusManager.getInstance(getContext()).abandonFocus();
    }
}
