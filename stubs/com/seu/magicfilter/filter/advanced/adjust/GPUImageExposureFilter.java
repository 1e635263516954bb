/*
 * Stand-in for the MagicFilter GPU filter library (not served here): each filter is computed on
 * the CPU from the bitmap's pixels (ARGB, channels as 0..1 floats); see GPUImageFilter.
 */
package com.seu.magicfilter.filter.advanced.adjust;

import com.seu.magicfilter.filter.base.gpuimage.GPUImageFilter;

/** Multiplies each channel by 2 to the power of the exposure; 0 is neutral. */
public class GPUImageExposureFilter extends GPUImageFilter {
    private final float factor;

    public GPUImageExposureFilter(float exposure) {
        this.factor = (float) Math.pow(2, exposure);
    }

    @Override
    protected void adjust(float[] rgb, float x, float y) {
        for (int c = 0; c < 3; c++) {
            rgb[c] *= factor;
        }
    }
}
