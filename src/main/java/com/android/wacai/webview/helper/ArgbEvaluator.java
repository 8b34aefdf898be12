/*
 * Interpolates colors for animations by splitting both ARGB ints into four 8-bit channels,
 * blending each linearly and packing them back.
 */
package com.android.wacai.webview.helper;

import android.animation.TypeEvaluator;

/**
 * Blends two ARGB colors channel by channel.
 */
public class ArgbEvaluator implements TypeEvaluator<Integer> {
    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int start = startValue;
        int end = endValue;
        // The unsigned shift keeps alpha in 0..255 even when the top bit is set.
        int a = channel(start >>> 24, end >>> 24, fraction);
        int r = channel((start >> 16) & 0xff, (end >> 16) & 0xff, fraction);
        int g = channel((start >> 8) & 0xff, (end >> 8) & 0xff, fraction);
        int b = channel(start & 0xff, end & 0xff, fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int channel(int from, int to, float fraction) {
        // Truncates toward zero: from 0 to 255 at fraction 0.5 gives 127, not 128.
        return from + (int) ((to - from) * fraction);
    }
}
