/*
 * Stand-in for the AmniXSkinSmooth native skin-smoothing SDK (not to be had here). It works on
 * the stored bitmap's pixels in Java: smoothness blurs fine detail (a box blur whose radius grows
 * with the level, 100 per step), whiteness lightens towards white (a tenth of the way per level).
 * Level 0 leaves the pixels as they are. Each start call sets its levels; the result is always
 * made from the stored bitmap, so the calls do not compound.
 */
package com.zenvovan.icameraplus.omoshiroilib.util;

import android.graphics.Bitmap;

public class AmniXSkinSmooth {
    private static final AmniXSkinSmooth INSTANCE = new AmniXSkinSmooth();

    private Bitmap stored;
    private int smoothLevel;
    private int whiteLevel;

    public static AmniXSkinSmooth getInstance() {
        return INSTANCE;
    }

    public synchronized void storeBitmap(Bitmap bitmap, boolean recycle) {
        stored = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (recycle) {
            bitmap.recycle();
        }
    }

    public synchronized void initSdk() {
        smoothLevel = 0;
        whiteLevel = 0;
    }

    public synchronized void startFullBeauty(int smooth, int white) {
        smoothLevel = smooth;
        whiteLevel = white;
    }

    public synchronized void startSkinSmoothness(int level) {
        smoothLevel = level;
    }

    public synchronized void startSkinWhiteness(int level) {
        whiteLevel = level;
    }

    public synchronized Bitmap getBitmapAndFree() {
        if (stored == null) {
            return null;
        }
        int w = stored.getWidth();
        int h = stored.getHeight();
        int[] pixels = new int[w * h];
        stored.getPixels(pixels, 0, w, 0, 0, w, h);
        int radius = Math.max(0, smoothLevel / 100);
        if (radius > 0) {
            pixels = blur(blur(pixels, w, h, radius, 1, w), w, h, radius, w, 1);
        }
        if (whiteLevel > 0) {
            float k = Math.min(whiteLevel, 10) / 10f;
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                pixels[i] = (p & 0xff000000) | (lighten(r, k) << 16) | (lighten(g, k) << 8) | lighten(b, k);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        stored = null;
        return result;
    }

    public synchronized void unInitSdk() {
        stored = null;
    }

    private static int lighten(int c, float k) {
        return Math.round(c + (255 - c) * k);
    }

    /** A box blur along one axis: step moves along it, lineStep from one line to the next. */
    private static int[] blur(int[] src, int w, int h, int radius, int step, int lineStep) {
        int[] out = new int[src.length];
        int lines = step == 1 ? h : w;
        int length = step == 1 ? w : h;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++) {
                    int p = src[start + j * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[start + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return out;
    }
}
