package com.zenvovan.icameraplus.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MethodUtils {

    /** Deletes the file and asks the media scanner to drop it from the media store. */
    public static boolean deleteFile(Context context, String path) {
        File file = new File(path);
        boolean deleted = file.delete();
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return deleted;
    }

    public static int pxFromDp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The file names in an assets folder, sorted by name; empty when the folder is missing. */
    public static ArrayList<String> getAllFileAssets(Context context, String folder) {
        ArrayList<String> list = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(folder);
            if (names != null) {
                Arrays.sort(names);
                list.addAll(Arrays.asList(names));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The frame of that position (assets border/frame/<position>.png, clear inside) stretched to
     * width x height; null when there is no such frame.
     */
    public static Bitmap createBorder(Context context, int width, int height, int position) {
        Bitmap frame = getBitmapFromAssets(context, "border/frame/" + position + ".png");
        return frame == null ? null : Bitmap.createScaledBitmap(frame, width, height, true);
    }

    /** The image at that path in the assets; null when it is missing. */
    public static Bitmap getBitmapFromAssets(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
