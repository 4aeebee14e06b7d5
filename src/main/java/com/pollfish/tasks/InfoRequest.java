/*
 * Copies one remote asset into the app's cache directory under pollfish/ on a new thread. When the
 * copy fails, the entry's name is first removed from the cache handler. Pending work is released
 * on the handler whether or not the copy worked.
 */
package com.pollfish.tasks;

import android.app.Activity;

import com.pollfish.callbacks.HostCallbacks;
import com.pollfish.model.ResourceEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads one survey asset into the cache (cache/pollfish/<name>) on its own thread.
 */
public class InfoRequest implements Runnable {
    private ResourceEntry entry;
    private Activity activity;
    private HostCallbacks.CacheHandler cacheHandler;

    public InfoRequest(ResourceEntry entry, Activity activity, HostCallbacks.CacheHandler cacheHandler) {
        this.entry = entry;
        this.activity = activity;
        this.cacheHandler = cacheHandler;
    }

    public void executeTask() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            File dir = new File(activity.getCacheDir(), "pollfish");
            dir.mkdirs();
            InputStream in = new URL(entry.getUrl()).openStream();
            OutputStream out = new FileOutputStream(new File(dir, entry.getName()));
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks. The loop stops at end of stream (-1) and also on a
            // zero-length read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            // Any failure, such as an unreachable URL or an unwritable file, drops the entry's
            // name from the cache handler.
            cacheHandler.remove(entry.getName());
        }
        cacheHandler.releasePending();
    }
}
