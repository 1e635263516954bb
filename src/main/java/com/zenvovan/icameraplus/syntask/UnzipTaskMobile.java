/*
 * Unpacks a downloaded zip into a background or sticker folder under the app's external cache and
 * then deletes the zip. It reports either the path of the archive's top folder or a failure.
 * doInBackground picks the target folder from type and runs unpackZip. onPostExecute on the UI
 * thread then cleans up and calls the listener, reading the pathZip, pathUnzip, folder and
 * isSuccess values left by the worker.
 */
package com.zenvovan.icameraplus.syntask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipTaskMobile extends AsyncTask<String, String, String> {
    private OnUnzipListener listener;
    private Context context;
    private boolean isSuccess;
    private String pathZip;
    private String pathUnzip;
    /**
     * Set from the first entry only and used in the reported path.
     */
    private String folder;
    private int type;

    UnzipTaskMobile(Context context, int type, OnUnzipListener listener) {
        this.context = context;
        this.type = type;
        this.listener = listener;
        this.isSuccess = false;
    }

    @Override
    protected String doInBackground(String... strings) {
        // Only the first parameter is read: the path of the zip to unpack.
        pathZip = strings[0];
        // Type 1 goes to cache/background, and every other type, stickers and animoji alike, goes
        // to cache/sticker.
        if (type == 1) {
            pathUnzip = context.getExternalCacheDir().getAbsolutePath() + "/background";
        } else {
            pathUnzip = context.getExternalCacheDir().getAbsolutePath() + "/sticker";
        }
        Log.d("taggggg", "doInBackground: " + pathZip);

        isSuccess = unpackZip(pathZip, pathUnzip);

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // The zip is removed whether unpacking worked or not.
        File fl = new File(pathZip);
        if (fl.exists()) {
            fl.delete();
        }

        if (listener != null) {
            if (isSuccess) {
                // With no entries the loop ends at once, unpackZip returns true, and folder is
                // still null when this path is built.
                listener.onSuccess(pathUnzip + "/" + folder);
            } else {
                listener.onFailure();
            }
        }
    }

    private boolean unpackZip(String path, String fileOutput) {
        InputStream is;
        ZipInputStream zis;
        try {

            is = new FileInputStream(path);
            zis = new ZipInputStream(new BufferedInputStream(is));
            // The trailing separator keeps a sibling such as .../sticker2 from passing the prefix
            // test for .../sticker.
            String outputDirPath = new File(fileOutput).getCanonicalPath() + File.separator;
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                byte[] buffer = new byte[1024];
                int count;
                String filename = ze.getName();
                // Reject entries that would be written outside the output directory
                if (!new File(fileOutput, filename).getCanonicalPath().startsWith(outputDirPath)) {
                    // For example, "../a.png" resolves beside the target folder and fails the
                    // check, so unpackZip returns false. Files written from earlier entries stay.
                    throw new IOException("Zip entry outside target directory: " + filename);
                }
                // The first entry's top folder becomes the folder, so "hearts/" or "hearts/a.png"
                // gives "hearts" and reports ".../sticker/hearts".
                if (folder == null) {
                    folder = filename.substring(
                            0,
                            filename.indexOf('/') > 0 ? filename.indexOf('/') : filename.length() - 1
                    );
                    Log.d("unzipdb", "folder: " + folder);
                }
                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze.isDirectory()) {
                    new File(fileOutput + "/" + filename).mkdirs();
                    continue;
                }

                // An archive may list files without entries for their folders.
                new File(fileOutput + "/" + filename).getParentFile().mkdirs();
                // An existing file with the same name is overwritten.
                FileOutputStream fout = new FileOutputStream(fileOutput + "/" + filename);

                // Lets read the ZipEntry's content and
                // Write it out
                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any I/O error, including a rejected entry, ends here and gives false.
        return false;
    }

    public interface OnUnzipListener {
        void onSuccess(String path);

        void onFailure();
    }
}
