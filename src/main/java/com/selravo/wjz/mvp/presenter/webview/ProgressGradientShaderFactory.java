/*
 * Builds the shader for a ShapeDrawable as a LinearGradient across the presenter's progress bar
 * bounds, not the width and height passed in; both ends use color, so the fill is uniform.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

class ProgressGradientShaderFactory extends ShapeDrawable.ShaderFactory {

    WebViewPresenter presenter;
    int color;

    @Override
    public Shader resize(int width, int height)
    {
       return new LinearGradient(presenter.getProgressBar().getLeft(), presenter.getProgressBar().getTop(), presenter.getProgressBar().getRight(), presenter.getProgressBar().getBottom(),
                color, color, Shader.TileMode.REPEAT);
    }
}
