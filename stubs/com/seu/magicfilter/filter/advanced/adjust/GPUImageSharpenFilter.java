/*
 * Stand-in for the MagicFilter GPU filter library (not served here): each filter is computed on
 * the CPU from the bitmap's pixels (ARGB, channels as 0..1 floats); see GPUImageFilter.
 */
package com.seu.magicfilter.filter.advanced.adjust;

import com.seu.magicfilter.filter.base.gpuimage.GPUImageFilter;

/**
 * Pushes each pixel away from the mean of its four neighbours by the sharpness (-1..1; 0 is
 * neutral, below 0 softens).
 */
public class GPUImageSharpenFilter extends GPUImageFilter {
    private final float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public int[] apply(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        float k = sharpness * 4f;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int p = pixels[i];
                int[] n = {pixels[y * width + Math.max(x - 1, 0)], pixels[y * width + Math.min(x + 1, width - 1)],
                        pixels[Math.max(y - 1, 0) * width + x], pixels[Math.min(y + 1, height - 1) * width + x]};
                int result = p & 0xff000000;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    float mean = 0;
                    for (int q : n) {
                        mean += ((q >> shift) & 0xff) / 255f / 4f;
                    }
                    float v = ((p >> shift) & 0xff) / 255f;
                    result |= channel(v + (v - mean) * k) << shift;
                }
                out[i] = result;
            }
        }
        return out;
    }
}
