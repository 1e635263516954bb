/*
 * Stand-in for the MagicFilter GPU filter library (not served here): each filter is computed on
 * the CPU from the bitmap's pixels (ARGB, channels as 0..1 floats); see GPUImageFilter.
 */
package com.seu.magicfilter.filter.advanced.adjust;

import com.seu.magicfilter.filter.base.gpuimage.GPUImageFilter;

/** Scales each channel's distance from mid grey; 1 is neutral. */
public class GPUImageContrastFilter extends GPUImageFilter {
    private final float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void adjust(float[] rgb, float x, float y) {
        for (int c = 0; c < 3; c++) {
            rgb[c] = (rgb[c] - 0.5f) * contrast + 0.5f;
        }
    }
}
