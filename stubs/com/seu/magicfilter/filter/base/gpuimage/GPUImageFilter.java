/*
 * Stand-in for the MagicFilter GPU filter library (not served here): each filter is computed on
 * the CPU from the bitmap's pixels (ARGB, channels as 0..1 floats); see GPUImageFilter.
 */
package com.seu.magicfilter.filter.base.gpuimage;

public class GPUImageFilter {

    /** The filtered pixels of a width x height image; the given array stays as it is. */
    public int[] apply(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            rgb[0] = ((p >> 16) & 0xff) / 255f;
            rgb[1] = ((p >> 8) & 0xff) / 255f;
            rgb[2] = (p & 0xff) / 255f;
            adjust(rgb, (i % width + 0.5f) / width, (i / width + 0.5f) / height);
            out[i] = (p & 0xff000000) | (channel(rgb[0]) << 16) | (channel(rgb[1]) << 8) | channel(rgb[2]);
        }
        return out;
    }

    /** Changes one pixel's colour in place; x and y are its place in the image, 0..1. */
    protected void adjust(float[] rgb, float x, float y) {
    }

    protected static float luminance(float[] rgb) {
        return rgb[0] * 0.2125f + rgb[1] * 0.7154f + rgb[2] * 0.0721f;
    }

    protected static int channel(float v) {
        return Math.round(Math.max(0f, Math.min(1f, v)) * 255f);
    }
}
