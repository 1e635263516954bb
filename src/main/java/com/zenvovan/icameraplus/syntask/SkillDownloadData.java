/*
 * Downloads a zip archive to the app's external cache. If it was fetched, the archive goes to
 * UnzipTaskMobile, whose result is forwarded to an OnDownloadDataListener. The constructor fixes
 * the zip path, doInBackground fills it, and onPostExecute on the UI thread chooses between
 * unpacking and reporting failure.
 */
package com.zenvovan.icameraplus.syntask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

public class SkillDownloadData extends AsyncTask<String, String, String> {
    private Context context;
    private String urlDownload;
    private String fileOutput;
    /**
     * Passed on to UnzipTaskMobile, where 1 selects the background folder and any other value the
     * sticker folder.
     */
    private int type;

    /**
     * Written on the worker thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    private boolean isDownloaded;
    private OnDownloadDataListener listener;

    public SkillDownloadData(Context context, String urlDownload, int type, OnDownloadDataListener listener) {
        this.type = type;
        this.context = context;
        this.urlDownload = urlDownload;

        // The current time in milliseconds names the file, so a time value of 123456 gives
        // <external cache>/123456.zip.
        this.fileOutput = context.getExternalCacheDir() + "/" + Calendar.getInstance().getTimeInMillis() + ".zip";

        this.isDownloaded = false;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            URL url = new URL(this.urlDownload);
            URLConnection conection = url.openConnection();
            conection.setConnectTimeout(30000);
            conection.connect();
			// This first connection supplies only the size; the bytes come from a second request
			// that url.openStream opens below.
			int lenghtOfFile = conection.getContentLength();
            // A length of -1 means the server gave no size (a chunked reply): the copy runs to the
            // end of the stream. An empty reply (0) is not downloaded and ends in onFailure.
            if (lenghtOfFile != 0) {
                // The flag is set before copying, so onPostExecute goes on to unzip once the copy
                // has started.
                isDownloaded = true;
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = new FileOutputStream(this.fileOutput);
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            }
        } catch (Exception e) {
            Log.e("Error: ", e.getMessage());
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if (isDownloaded) {
            // The unzip task deletes the zip and reports success or failure through the listener
            // passed here.
            new UnzipTaskMobile(context, type, new UnzipTaskMobile.OnUnzipListener() {
                @Override
                public void onSuccess(String fileUnzip) {
                    if (listener != null) {
                        listener.onSuccess(fileUnzip);
                    }
                }

                @Override
                public void onFailure() {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }).execute(fileOutput);
        } else if (listener != null) {
            listener.onFailure();
        }
    }

    public interface OnDownloadDataListener {
        void onSuccess(String fileString);

        void onFailure();
    }
}
