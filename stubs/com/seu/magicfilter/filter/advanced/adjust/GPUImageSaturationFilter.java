/*
 * Stand-in for the MagicFilter GPU filter library (not served here): each filter is computed on
 * the CPU from the bitmap's pixels (ARGB, channels as 0..1 floats); see GPUImageFilter.
 */
package com.seu.magicfilter.filter.advanced.adjust;

import com.seu.magicfilter.filter.base.gpuimage.GPUImageFilter;

/** Mixes between the pixel's grey (0) and its colour (1) and beyond; 1 is neutral. */
public class GPUImageSaturationFilter extends GPUImageFilter {
    private final float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void adjust(float[] rgb, float x, float y) {
        float grey = luminance(rgb);
        for (int c = 0; c < 3; c++) {
            rgb[c] = grey + (rgb[c] - grey) * saturation;
        }
    }
}
