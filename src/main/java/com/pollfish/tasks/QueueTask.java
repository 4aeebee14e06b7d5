/*
 * Adds one to the integer preference pollfish_pref_queue and then asks the request handler for a
 * registration, both on the calling thread.
 */
package com.pollfish.tasks;

import android.app.Activity;

import com.pollfish.callbacks.HostCallbacks;
import com.pollfish.core.DeviceUtils;
import com.pollfish.model.SurveyConfig;

/**
 * Counts the session in the queue preference, then asks for the registration.
 */
public class QueueTask {
    private HostCallbacks.RequestHandler requestHandler;
    private Activity activity;

    public QueueTask(SurveyConfig config, HostCallbacks.RegistrationHandler registrationHandler,
            HostCallbacks.RequestHandler requestHandler, Activity activity) {
        this.requestHandler = requestHandler;
        this.activity = activity;
    }

    public void executeTask() {
        // This is a read-then-write. For example, a stored 3 becomes 4 before the registration
        // request goes out.
        DeviceUtils.setPreferenceInt(activity, "pollfish_pref_queue",
                DeviceUtils.getPreferenceInt(activity, "pollfish_pref_queue") + 1);
        requestHandler.requestRegistration();
    }
}
