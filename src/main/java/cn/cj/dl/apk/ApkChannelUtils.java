/*
 * Reads or writes an APK's channel string on a new background thread and reports the channel
 * through the given callback. read finds the installed app's own APK from the context and passes
 * what ChannelReader returns to the callback. write hands a file and channel to ChannelWriter,
 * guarded by a sibling ".lock" file.
 */
package cn.cj.dl.apk;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class ApkChannelUtils {

    public static void read(final Context context, final ChannelCallback callback) {
        synchronized (ApkChannelUtils.class) {
            synchronized (ApkChannelUtils.class) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // sourceDir is the path of the installed base APK, so read always inspects
                        // the running app's own package.
                        String sourceDir = context.getApplicationInfo().sourceDir;
                        String channel = ChannelReader.doNext(new File(sourceDir));
                        // The callback runs on the worker thread, not on the caller's thread.
                        callback.onResult(channel);
                    }
                }).start();
            }
        }
    }

    public static void write(File f, final String channel, final ChannelCallback callback) {
        synchronized (ApkChannelUtils.class) {
            synchronized (ApkChannelUtils.class) {
                // With a null file no thread starts and the callback is never called.
                if (f == null) {
                    return;
                }
                String absolutePath = f.getAbsolutePath();
                // a lock file marks a write already in progress
                final File lockFile = new File(absolutePath + ".lock");
                // A write already in progress makes this call return without ever calling the
                // callback.
                if (lockFile.exists()) {
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // createNewFile fails if the lock appeared after the exists() check,
                            // so only one of two racing threads goes on.
                            if (!lockFile.createNewFile()) {
                                return;
                            }
                        } catch (IOException e) {
                            return;
                        }
                        ChannelWriter.prepareTask(f, channel);
                        callback.onResult(channel);
                        // The lock is removed only after the callback returns, so a write started
                        // from inside the callback for the same file is refused.
                        lockFile.delete();
                    }
                }).start();
            }
        }
    }

}
