/*
 * Captures views into bitmaps and saves a bitmap as a full-quality JPEG in a LalaCamera folder
 * under the shared Pictures directory. The three capture methods all end in takeScreenShotOfView,
 * which builds a bitmap from the view's drawing cache. Saving builds a file name, writes the JPEG,
 * asks the media scanner to index the file and then hands the file to a Succesfull callback.
 */
package com.zenvovan.icameraplus.omoshiroilib.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenShot {
    private static final ScreenShot ourInstance = new ScreenShot();

    public static ScreenShot getInstance() {
        return ourInstance;
    }

    private ScreenShot() {
    }

    public Bitmap takeScreenShotOfView(View v) {

        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        // The bitmap is made from the cache before the cache is switched off again on the next
        // line.
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return b;
    }

    public Bitmap takeScreenShotOfRootView(View v) {
        // The root view covers the whole window that v sits in, so the capture holds all of that
        // window and not only v.
        return takeScreenShotOfView(v.getRootView());
    }

    public Bitmap takeScreenShotOfJustView(View v) {
        // Measuring with UNSPECIFIED lets the view take its own preferred size, and laying it out
        // at 0,0 gives it that size, so a view that was never attached or laid out can still be
        // drawn.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return takeScreenShotOfView(v);
    }

    public void saveScreenshotToPicturesFolder(Context context, Bitmap image, String filename, boolean autoName, Succesfull mSuccesfull) {
        File bitmapFile = getOutputMediaFile(filename, autoName);
        // A null file means the folder could not be created, and the callback is not called.
        if (bitmapFile == null) {
            Log.d("ContentValues", "Error creating media file, check storage permissions: ");
            return;
        }

        try (FileOutputStream fos = new FileOutputStream(bitmapFile)) {
            // 100 is the top JPEG quality.
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The scan broadcast makes the new file show up in gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(bitmapFile)));
            // The callback runs only after the write succeeded; on either caught exception it is
            // skipped and only a log line remains.
            mSuccesfull.result(bitmapFile);
        } catch (FileNotFoundException e) {
            Log.d("ContentValues", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("ContentValues", "Error accessing file: " + e.getMessage());
        }
    }

    private File getOutputMediaFile(String filename, boolean autoName) {

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator + "LalaCamera/");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
        // With autoName a time stamp is appended: "shot" becomes "shot" plus day, month, year,
        // "_", hour, minute, second and ".jpg". Without it the name is always "shot.jpg", and a
        // later save writes over the earlier file.
        String mImageName = "";
        if (autoName) {
            mImageName = filename + timeStamp + ".jpg";
        } else {
            mImageName = filename + ".jpg";
        }
        return new File(mediaStorageDir.getPath() + File.separator + mImageName);
    }

    public interface Succesfull {
        void result(File file);
    }
}
