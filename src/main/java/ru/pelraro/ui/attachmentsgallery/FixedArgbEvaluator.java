package ru.pelraro.ui.attachmentsgallery;

import android.animation.TypeEvaluator;

/**
 * Interpolates ARGB colours channel by channel (the colour of the gallery background during the
 * open and close animations).
 */
public class FixedArgbEvaluator implements TypeEvaluator<Integer> {

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int start = startValue;
        int end = endValue;
        int a = channel(start >>> 24, end >>> 24, fraction);
        int r = channel((start >> 16) & 0xff, (end >> 16) & 0xff, fraction);
        int g = channel((start >> 8) & 0xff, (end >> 8) & 0xff, fraction);
        int b = channel(start & 0xff, end & 0xff, fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int channel(int start, int end, float fraction) {
        return Math.round(start + (end - start) * fraction);
    }
}
