/*
 * Posts, with zero delay, a task that reads the advertising id through DeviceUtils and hands it to
 * the survey handler inside a SurveyPayload whose loading flag is false.
 */
package com.pollfish.tasks;

import android.app.Activity;

import com.pollfish.callbacks.HostCallbacks;
import com.pollfish.core.DeviceUtils;
import com.pollfish.model.SurveyPayload;

/**
 * Finds the device id and hands it to the session on the main looper.
 */
public class InitTask {
    private Activity activity;
    private HostCallbacks.SurveyHandler handler;

    public InitTask(Activity activity, HostCallbacks.SurveyHandler handler, boolean allowRetry) {
        this.activity = activity;
        this.handler = handler;
    }

    public void execute() {
        DeviceUtils.runDelayed(activity, new Runnable() {
            @Override
            public void run() {
                // The id is stored in the payload's redirectUrl field.
                handler.onPayload(new SurveyPayload(DeviceUtils.getAdvertisingId(activity), false));
            }
        }, 0);
    }
}
