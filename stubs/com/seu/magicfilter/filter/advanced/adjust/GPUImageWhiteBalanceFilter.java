/*
 * Stand-in for the MagicFilter GPU filter library (not served here): each filter is computed on
 * the CPU from the bitmap's pixels (ARGB, channels as 0..1 floats); see GPUImageFilter.
 */
package com.seu.magicfilter.filter.advanced.adjust;

import com.seu.magicfilter.filter.base.gpuimage.GPUImageFilter;

/**
 * Temperature in kelvin, 5000 neutral: above it warmer (more red, less blue), below it cooler.
 * Tint, 0 neutral, moves green against magenta.
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private final float warmth, tint;

    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
        this.warmth = (temperature - 5000f) / 10000f;
        this.tint = tint / 100f;
    }

    @Override
    protected void adjust(float[] rgb, float x, float y) {
        rgb[0] *= 1f + warmth;
        rgb[1] *= 1f - tint;
        rgb[2] *= 1f - warmth;
    }
}
