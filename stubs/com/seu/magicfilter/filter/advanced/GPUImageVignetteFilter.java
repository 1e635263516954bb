/*
 * Stand-in for the MagicFilter GPU filter library (not served here): each filter is computed on
 * the CPU from the bitmap's pixels (ARGB, channels as 0..1 floats); see GPUImageFilter.
 */
package com.seu.magicfilter.filter.advanced;

import android.graphics.PointF;

import com.seu.magicfilter.filter.base.gpuimage.GPUImageFilter;

/** Blends towards the colour with the distance from the centre, from start (none) to end (all). */
public class GPUImageVignetteFilter extends GPUImageFilter {
    private final float centerX, centerY, start, end;
    private final float[] color;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        this.centerX = center.x;
        this.centerY = center.y;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    @Override
    protected void adjust(float[] rgb, float x, float y) {
        float d = (float) Math.hypot(x - centerX, y - centerY);
        float t = Math.max(0f, Math.min(1f, (d - start) / Math.max(end - start, 1e-6f)));
        for (int c = 0; c < 3; c++) {
            rgb[c] += (color[c] - rgb[c]) * t;
        }
    }
}
