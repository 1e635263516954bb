/*
 * Lists the filter types in strip order and gives each one a short label; an entry's array index
 * is its strip position.
 */
package com.zenvovan.icameraplus.tmodel;

import com.seu.magicfilter.filter.helper.MagicFilterType;

/** The editor's filter strip: entry 0 is "no filter". */
public class FilterTypeHelperCusttom {

    public static MagicFilterType[] types = {
            MagicFilterType.NONE,
            MagicFilterType.WARM,
            MagicFilterType.COOL,
            MagicFilterType.SEPIA,
            MagicFilterType.GRAYSCALE,
            MagicFilterType.VIVID,
            MagicFilterType.FADE
    };

    public static String FilterType2Name(MagicFilterType filterType) {
        // NONE, and any type not listed here, falls through to default and shows as "None".
        // GRAYSCALE is labelled "Mono".
        switch (filterType) {
            case WARM:
                return "Warm";
            case COOL:
                return "Cool";
            case SEPIA:
                return "Sepia";
            case GRAYSCALE:
                return "Mono";
            case VIVID:
                return "Vivid";
            case FADE:
                return "Fade";
            default:
                return "None";
        }
    }
}
