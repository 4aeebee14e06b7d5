package com.pollfish.tasks;

import android.app.Activity;

import com.pollfish.callbacks.HostCallbacks;

/**
 * After the server reports a survey complete, asks for the next registration.
 */
public class ResultTask {
    private HostCallbacks.RequestHandler requestHandler;

    public ResultTask(String reason, Activity activity, HostCallbacks.RequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    /**
     * Asks for the next registration at once, on the caller's thread.
     */
    public void executeTask() {
        requestHandler.requestRegistration();
    }
}
