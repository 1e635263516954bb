/*
 * Stand-in for the MagicFilter GPU filter library (not served here): each filter is computed on
 * the CPU from the bitmap's pixels (ARGB, channels as 0..1 floats); see GPUImageFilter.
 */
package com.seu.magicfilter.filter.advanced;

import com.seu.magicfilter.filter.base.gpuimage.GPUImageFilter;

import java.util.ArrayList;
import java.util.List;

/** Applies its filters one after the other, in the order they were added. */
public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    public int getSize() {
        return filters.size();
    }

    @Override
    public int[] apply(int[] pixels, int width, int height) {
        for (GPUImageFilter filter : filters) {
            pixels = filter.apply(pixels, width, height);
        }
        return pixels;
    }
}
