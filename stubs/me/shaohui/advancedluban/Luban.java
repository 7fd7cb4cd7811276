// Stand-in for AdvancedLuban's Luban (not served): scales each image down and writes it as a JPEG of at most the given size, off the main thread, answering on it.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Luban {
    public static final int THIRD_GEAR = 3;

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    /** THIRD_GEAR keeps the longer side of an image within this many pixels. */
    private static final int THIRD_GEAR_LONG_SIDE = 1280;

    private final File cacheDir;
    private final List<File> files;
    private int gear = THIRD_GEAR;
    private int maxSizeKb;

    private Luban(Context context, List<File> files) {
        this.cacheDir = new File(context.getCacheDir(), "luban_disk_cache");
        this.files = files;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, Collections.singletonList(file));
    }

    public static Luban compress(Context context, List<File> files) {
        return new Luban(context, new ArrayList<>(files));
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setMaxSize(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
        return this;
    }

    public void launch(OnCompressListener listener) {
        run(listener::onStart, out -> listener.onSuccess(out.get(0)), listener::onError);
    }

    public void launch(OnMultiCompressListener listener) {
        run(listener::onStart, listener::onSuccess, listener::onError);
    }

    private interface Result {
        void accept(List<File> files);
    }

    private interface Failure {
        void accept(Throwable e);
    }

    private void run(Runnable onStart, Result onSuccess, Failure onError) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(onStart);
        WORKER.execute(() -> {
            try {
                List<File> out = new ArrayList<>();
                for (File file : files) out.add(compressOne(file));
                main.post(() -> onSuccess.accept(out));
            } catch (Throwable e) {
                main.post(() -> onError.accept(e));
            }
        });
    }

    private File compressOne(File file) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("Not an image: " + file);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Only THIRD_GEAR scales here, halving the decode size while the longer side stays at
        // least 1280 px (a 4000 px side gives inSampleSize 2 and a 2000 px result); any other
        // gear, such as AdvancedLuban's CUSTOM_GEAR, decodes at full size in this stub.
        if (gear == THIRD_GEAR) {
            int longSide = Math.max(bounds.outWidth, bounds.outHeight);
            while (longSide / (options.inSampleSize * 2) >= THIRD_GEAR_LONG_SIDE) options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) throw new IOException("Cannot decode " + file);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (maxSizeKb > 0 && bytes.size() > maxSizeKb * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) throw new IOException("Cannot make " + cacheDir);
        File out = new File(cacheDir, System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        return out;
    }
}
