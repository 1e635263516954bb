/*
 * Stand-in for the MagicFilter GPU filter library (not served here): each filter is computed on
 * the CPU from the bitmap's pixels (ARGB, channels as 0..1 floats); see GPUImageFilter.
 */
package com.seu.magicfilter.filter.advanced.adjust;

import com.seu.magicfilter.filter.base.gpuimage.GPUImageFilter;

/**
 * Shadows 0..1 (0 neutral) lift the tones below mid grey; highlights 0..1 (1 neutral) lower the
 * tones above it. The pixel's colour is scaled with its new luminance.
 */
public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    private final float shadows, highlights;

    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
    }

    @Override
    protected void adjust(float[] rgb, float x, float y) {
        float l = luminance(rgb);
        float target = l < 0.5f ? l + (0.5f - l) * shadows : 0.5f + (l - 0.5f) * highlights;
        if (l > 0f) {
            for (int c = 0; c < 3; c++) {
                rgb[c] *= target / l;
            }
        }
    }
}
