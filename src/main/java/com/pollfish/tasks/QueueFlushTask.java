/*
 * Deletes each file directly inside the cache's pollfish directory on the calling thread. When
 * that directory is missing, listFiles returns null and nothing happens.
 */
package com.pollfish.tasks;

import android.app.Activity;

import java.io.File;

/**
 * Deletes the survey assets that InfoRequest cached.
 */
public class QueueFlushTask {
    private Activity activity;

    public QueueFlushTask(Activity activity) {
        this.activity = activity;
    }

    public void execute() {
        File[] files = new File(activity.getCacheDir(), "pollfish").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
