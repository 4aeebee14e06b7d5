package com.pollfish.interfaces;

import com.pollfish.classes.SurveyInfo;

/**
 * Told when a survey has been received.
 */
public interface PollfishSurveyReceivedListener {
    /**
     * Forwarded from Listeners.onReceived when the activity implements this interface.
     */
    void onPollfishSurveyReceived(SurveyInfo info);
}
