/*
 * Stand-in for the MagicFilter GPU filter library (not served here): each filter is computed on
 * the CPU from the bitmap's pixels (ARGB, channels as 0..1 floats); see GPUImageFilter.
 */
package com.seu.magicfilter.filter.advanced.adjust;

import com.seu.magicfilter.filter.base.gpuimage.GPUImageFilter;

/** Adds the brightness to each channel; 0 is neutral. */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private final float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void adjust(float[] rgb, float x, float y) {
        for (int c = 0; c < 3; c++) {
            rgb[c] += brightness;
        }
    }
}
