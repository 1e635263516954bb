/*
 * Stand-in for the MagicFilter GPU filter library (not served here): each filter is computed on
 * the CPU from the bitmap's pixels (ARGB, channels as 0..1 floats); see GPUImageFilter.
 */
package com.seu.magicfilter.filter.helper;

public enum MagicFilterType {
    NONE,
    WARM,
    COOL,
    SEPIA,
    GRAYSCALE,
    VIVID,
    FADE
}
