/*
 * Builds the video item from a TopResponse, the same response type TopVM reads, keeping its video
 * and cover URLs, and lets the user close it through the inherited window listener.
 */
package com.selravo.buyadvice.data.viewmodel;

import android.databinding.ObservableField;
import android.view.View;

import com.selravo.buyadvice.data.response.TopResponse;
import com.selravo.wjz.R;

/**
 * video viewmodel
 */

public class VideoVM extends BaseWindowClickItemVM<TopResponse> {
    public ObservableField<String> videoUrl = new ObservableField<>();
    public ObservableField<String> coverUrl = new ObservableField<>();

    /**
     * Passes the video URL stored by applyModel to removeVideoView; does nothing when no listener
     * is set.
     */
    public void onCloseClick() {
        if (windowListener != null) {
            windowListener.removeVideoView(videoUrl.get());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.buyadvice_item_video;
    }

    @Override
    public int sortOrder() {
        return 1;
    }

    @Override
    public int id() {
        return 1;
    }

    @Override
    public void applyModel(TopResponse model) {
        if (model != null) {
            videoUrl.set(model.getVideoUrl());
            coverUrl.set(model.getCoverUrl());
        }
    }

    @Override
    public void initView(View view, ItemVM viewModel) {

    }

}
