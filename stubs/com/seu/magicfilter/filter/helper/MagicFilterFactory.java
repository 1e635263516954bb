/*
 * Stand-in for the MagicFilter GPU filter library (not served here): each filter is computed on
 * the CPU from the bitmap's pixels (ARGB, channels as 0..1 floats); see GPUImageFilter.
 */
package com.seu.magicfilter.filter.helper;

import android.content.Context;

import com.seu.magicfilter.filter.advanced.GPUImageFilterGroup;
import com.seu.magicfilter.filter.advanced.adjust.GPUImageBrightnessFilter;
import com.seu.magicfilter.filter.advanced.adjust.GPUImageContrastFilter;
import com.seu.magicfilter.filter.advanced.adjust.GPUImageSaturationFilter;
import com.seu.magicfilter.filter.advanced.adjust.GPUImageWhiteBalanceFilter;
import com.seu.magicfilter.filter.base.gpuimage.GPUImageFilter;

public class MagicFilterFactory {

    /** A new filter for the look; NONE leaves the pixels as they are. */
    public static GPUImageFilter initFilters(MagicFilterType type, Context context) {
        switch (type) {
            case WARM:
                return new GPUImageWhiteBalanceFilter(6500f, 0f);
            case COOL:
                return new GPUImageWhiteBalanceFilter(3500f, 0f);
            case SEPIA:
                return new GPUImageFilter() {
                    @Override
                    protected void adjust(float[] rgb, float x, float y) {
                        float r = rgb[0], g = rgb[1], b = rgb[2];
                        rgb[0] = r * 0.393f + g * 0.769f + b * 0.189f;
                        rgb[1] = r * 0.349f + g * 0.686f + b * 0.168f;
                        rgb[2] = r * 0.272f + g * 0.534f + b * 0.131f;
                    }
                };
            case GRAYSCALE:
                return new GPUImageSaturationFilter(0f);
            case VIVID:
                return group(new GPUImageSaturationFilter(1.5f), new GPUImageContrastFilter(1.2f));
            case FADE:
                return group(new GPUImageContrastFilter(0.7f), new GPUImageBrightnessFilter(0.1f));
            default:
                return new GPUImageFilter();
        }
    }

    private static GPUImageFilter group(GPUImageFilter... filters) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        for (GPUImageFilter filter : filters) {
            group.addFilter(filter);
        }
        return group;
    }
}
