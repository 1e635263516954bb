package com.zenvovan.icameraplus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenvovan.icameraplus.activity.EditImageActivityNew;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import catalogserver.CatalogServer;

/** Helpers shared by the tests. */
public final class TestUtil {

    private TestUtil() {
    }

    /** Runs the main looper until the condition holds (background work runs on real threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(10);
        }
    }

    /** Runs start, then the main looper until the AsyncTask that start began has ended. */
    public static <T> T afterTask(Supplier<T> start) throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = pool.getCompletedTaskCount();
        T started = start.get();
        waitFor(() -> pool.getCompletedTaskCount() > done);
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /** The catalog stand-in over the shipped packs, with the app pointed at it. */
    public static CatalogServer startCatalog(File folder) throws IOException {
        CatalogServer server = new CatalogServer(folder);
        server.start();
        System.setProperty("icameraplus.catalog.url", server.url("/document.json"));
        return server;
    }

    /** Runs the main looper 600 ms on: layout passes and animations end. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Taps the editor's tab and lets its panel slide in. */
    public static void openTab(EditImageActivityNew editor, int tab) {
        ((RecyclerView) editor.findViewById(R.id.rcvTabEdit)).getChildAt(tab).performClick();
        settle();
    }

    /** Opens the editor on the photo and waits until the photo shows. */
    public static EditImageActivityNew openEditor(File photo) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivityNew.class)
                .putExtra("path", photo.getPath());
        final EditImageActivityNew editor = Robolectric.buildActivity(EditImageActivityNew.class, intent)
                .setup().visible().get();
        waitFor(() -> shown(editor.findViewById(R.id.meshView)) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** The bitmap an ImageView shows, or null. */
    public static Bitmap shown(View view) {
        Drawable drawable = ((ImageView) view).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Writes a JPEG of the given size, left half one colour and right half another. */
    public static File writePhoto(File file, int width, int height, int left, int right) throws IOException {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = i % width < width / 2 ? left : right;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}
