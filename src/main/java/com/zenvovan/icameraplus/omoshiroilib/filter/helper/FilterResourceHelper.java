/*
 * Turns a FilterType into what a filter strip shows: a thumbnail read from the assets under the
 * type's lower-cased name, and a title built from the words of its underscore-separated name.
 */
package com.zenvovan.icameraplus.omoshiroilib.filter.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenvovan.icameraplus.utils.MethodUtils;

import java.util.Locale;

public class FilterResourceHelper {

    /** The type's thumbnail, assets filter/thumbs/<type in lower case>.png; null when missing. */
    public static Bitmap getFilterThumbFromFile(Context context, FilterType filterType) {
        return MethodUtils.getBitmapFromAssets(context,
                "filter/thumbs/" + filterType.name().toLowerCase(Locale.US) + ".png");
    }

    /** The display name: BLACK_WHITE gives "Black White". */
    public static String getSimpleName(FilterType filterType) {
        StringBuilder name = new StringBuilder();
        for (String word : filterType.name().split("_")) {
            // Each word keeps its first letter as declared and lowers the rest, with a space
            // before every word but the first, so a one-word name such as NONE gives "None".
            name.append(name.length() > 0 ? " " : "").append(word.charAt(0))
                    .append(word.substring(1).toLowerCase(Locale.US));
        }
        return name.toString();
    }
}
