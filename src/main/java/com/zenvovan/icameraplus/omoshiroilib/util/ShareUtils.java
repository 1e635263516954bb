/*
 * Both entry points wrap the file in a FileProvider content URI under the app's
 * "<package>.fileprovider" authority and grant read access to it. shareByApp aims the send at one
 * package, while shareMore lets the user pick the app.
 */
package com.zenvovan.icameraplus.omoshiroilib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.zenvovan.icameraplus.R;

import java.io.File;

/** Sends an image file to other apps as a content URI that they are granted to read. */
public class ShareUtils {

    public static void shareByApp(Context context, String packageName, String text, String path) {
        try {
            // When the target package is not installed, this shows a toast and returns without
            // starting an intent aimed at a package that can't receive it.
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, R.string.app_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = imageIntent(context, path);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(packageName);
        context.startActivity(intent);
    }

    public static void shareMore(Context context, String path) {
        context.startActivity(Intent.createChooser(imageIntent(context, path),
                context.getString(R.string.share)));
    }

    private static Intent imageIntent(Context context, String path) {
        // getUriForFile throws IllegalArgumentException when the path lies outside the provider's
        // configured roots.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The grant lets the receiving app open the content URI without storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
